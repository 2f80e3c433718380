/*
 * A ConstraintLayout whose rounding and stroke are delegated to a helper object. The helper reads
 * the XML attributes in the constructor and gets the new size on every size change. During drawing
 * its preDraw runs before the layout and its children are drawn, and its postDraw runs after,
 * receiving the current drawable state. The public setters forward directly to the helper.
 */
package com.soldelio.home.trade.view.roundview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import roundhelper.ChatSyncHandler;
import roundhelper.Axis;

public class RoundConstraintLayout extends ConstraintLayout {

    private final ChatSyncHandler roundHelper;

    public RoundConstraintLayout(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr.
        this(context, attrs, -1);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        roundHelper = new Axis();
        roundHelper.init(context, attrs, this);
    }

    @Override
    public void draw(Canvas canvas) {
        // An exception from any of the three steps is printed and the rest of that frame's drawing
        // is skipped, instead of propagating out of draw.
        try {
            roundHelper.preDraw(canvas);
            super.draw(canvas);
            roundHelper.postDraw(canvas, getDrawableState());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Called after super so the helper always holds the latest width and height before the
        // next draw.
        roundHelper.setSize(w, h);
    }

    public void setRadius(float radius) {
        roundHelper.setRadius(radius);
    }

    public void setRadiusBottom(float radius) {
        roundHelper.setRadiusBottom(radius);
    }

    public void setRadiusBottomLeft(float radius) {
        roundHelper.setRadiusBottomLeft(radius);
    }

    public void setRadiusBottomRight(float radius) {
        roundHelper.setRadiusBottomRight(radius);
    }

    public void setRadiusLeft(float radius) {
        roundHelper.setRadiusLeft(radius);
    }

    public void setRadiusRight(float radius) {
        roundHelper.setRadiusRight(radius);
    }

    public void setRadiusTop(float radius) {
        roundHelper.setRadiusTop(radius);
    }

    public void setRadiusTopLeft(float radius) {
        roundHelper.setRadiusTopLeft(radius);
    }

    public void setRadiusTopRight(float radius) {
        roundHelper.setRadiusTopRight(radius);
    }

    public void setStrokeColor(int color) {
        roundHelper.setStrokeColor(color);
    }

    public void setStrokeWidth(float strokeWidth) {
        roundHelper.setStrokeWidth(strokeWidth);
    }

}
