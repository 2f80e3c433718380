/*
 * Keeps one rounded-rect Path that the view both clips to and strokes. radii holds the four corner
 * radii, and pathRadii expands them into the x,y pairs that addRoundRect takes. Every change to a
 * radius or to the size rebuilds the path. The host view must call init first, then setSize on
 * each size change, and must wrap its drawing between preDraw and postDraw, which pair a canvas
 * save with its restore.
 */
package roundhelper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.telegram.messenger.R;

/**
 * The round-corner helper of RoundConstraintLayout and RoundImageView. Radii and stroke come from
 * the round_* attributes or the setters; each setter redraws the view.
 */
public class Axis implements ChatSyncHandler {
    // Top-left, top-right, bottom-right, bottom-left.
    private final float[] radii = new float[4];
    /**
     * Each corner's radius twice, x then y, in the same corner order as radii: radii {4,4,0,0}
     * gives {4,4,4,4,0,0,0,0}.
     */
    private final float[] pathRadii = new float[8];
    private final Path path = new Path();
    /**
     * Empty until setSize runs.
     */
    private final RectF bounds = new RectF();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorStateList strokeColor;
    private float strokeWidth;
    private View view;

    @Override
    public void init(Context context, AttributeSet attrs, View view) {
        this.view = view;
        strokePaint.setStyle(Paint.Style.STROKE);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
        // round_radius is the default for any corner whose own attribute is absent; with neither
        // attribute set, the corner is square.
        float radius = array.getDimension(R.styleable.RoundView_round_radius, 0);
        radii[0] = array.getDimension(R.styleable.RoundView_round_radius_top_left, radius);
        radii[1] = array.getDimension(R.styleable.RoundView_round_radius_top_right, radius);
        radii[2] = array.getDimension(R.styleable.RoundView_round_radius_bottom_right, radius);
        radii[3] = array.getDimension(R.styleable.RoundView_round_radius_bottom_left, radius);
        strokeColor = array.getColorStateList(R.styleable.RoundView_round_stroke_color);
        strokeWidth = array.getDimension(R.styleable.RoundView_round_stroke_width, 0);
        // The TypedArray is recycled once all values are read.
        array.recycle();
        updatePath();
    }

    @Override
    public void preDraw(Canvas canvas) {
        canvas.save();
        // Everything the view draws after this is clipped to the rounded outline, until postDraw
        // restores the canvas.
        canvas.clipPath(path);
    }

    @Override
    public void postDraw(Canvas canvas, int[] drawableState) {
        // The canvas is restored first, so the stroke is not clipped by the path it traces.
        canvas.restore();
        if (strokeWidth > 0 && strokeColor != null) {
            strokePaint.setStrokeWidth(strokeWidth);
            // The colour follows the view's drawable state, such as pressed; a state the list does
            // not cover falls back to its default colour.
            strokePaint.setColor(strokeColor.getColorForState(drawableState,
                    strokeColor.getDefaultColor()));
            canvas.drawPath(path, strokePaint);
        }
    }

    @Override
    public void setSize(int width, int height) {
        // The path is built in view-local coordinates starting at 0,0.
        bounds.set(0, 0, width, height);
        updatePath();
    }

    /**
     * Sets each given corner index, then rebuilds the path and redraws; for example, setRadiusLeft
     * passes 0 and 3.
     */
    private void setRadii(float radius, int... corners) {
        for (int corner : corners) {
            radii[corner] = radius;
        }
        updatePath();
        // view is null before init, so a setter called then only updates the stored values.
        if (view != null) {
            view.invalidate();
        }
    }

    private void updatePath() {
        for (int i = 0; i < 4; i++) {
            pathRadii[i * 2] = radii[i];
            pathRadii[i * 2 + 1] = radii[i];
        }
        // addRoundRect appends to the path, so without the reset the old outlines would stay in
        // it.
        path.reset();
        path.addRoundRect(bounds, pathRadii, Path.Direction.CW);
    }

    @Override
    public void setRadius(float radius) {
        setRadii(radius, 0, 1, 2, 3);
    }

    @Override
    public void setRadiusTop(float radius) {
        setRadii(radius, 0, 1);
    }

    @Override
    public void setRadiusBottom(float radius) {
        setRadii(radius, 2, 3);
    }

    @Override
    public void setRadiusLeft(float radius) {
        setRadii(radius, 0, 3);
    }

    @Override
    public void setRadiusRight(float radius) {
        setRadii(radius, 1, 2);
    }

    @Override
    public void setRadiusTopLeft(float radius) {
        setRadii(radius, 0);
    }

    @Override
    public void setRadiusTopRight(float radius) {
        setRadii(radius, 1);
    }

    @Override
    public void setRadiusBottomLeft(float radius) {
        setRadii(radius, 3);
    }

    @Override
    public void setRadiusBottomRight(float radius) {
        setRadii(radius, 2);
    }

    @Override
    public void setStrokeColor(int color) {
        // One colour is used for every drawable state.
        strokeColor = ColorStateList.valueOf(color);
        if (view != null) {
            view.invalidate();
        }
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        if (view != null) {
            view.invalidate();
        }
    }
}
