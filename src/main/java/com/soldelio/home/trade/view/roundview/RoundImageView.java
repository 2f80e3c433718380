/*
 * An image view whose corner rounding is done by a ChatSyncHandler created as an Axis. The helper
 * reads the attributes at construction and gets the new size on every size change. Every draw is
 * wrapped between the helper's preDraw and postDraw.
 */
package com.soldelio.home.trade.view.roundview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import roundhelper.Axis;
import roundhelper.ChatSyncHandler;

/**
 * An image view with the same corner rounding as RoundConstraintLayout, set by the round_*
 * attributes.
 */
public class RoundImageView extends AppCompatImageView {

    private final ChatSyncHandler roundHelper;

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        roundHelper = new Axis();
        roundHelper.init(context, attrs, this);
    }

    @Override
    public void draw(Canvas canvas) {
        // The helper acts before the normal drawing and again after it, receiving the current
        // drawable state.
        roundHelper.preDraw(canvas);
        super.draw(canvas);
        roundHelper.postDraw(canvas, getDrawableState());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        roundHelper.setSize(w, h);
    }
}
