/*
 * Draws a check box whose whole look comes from one progress value between 0 and 1, animated by a
 * ValueAnimator when setChecked asks for it. onDraw derives everything from the view's smaller
 * side: the stroke width, the radius, the unchecked ring or arc, the growing filled circle and the
 * fading tick. The colour and ring setters invalidate, so the next draw uses them. Duration and
 * scale extend take effect on the next animation or draw.
 */
package com.soldelio.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import org.telegram.ui.ActionBar.Theme;

/**
 * A round check box. It does not toggle by itself: the owner calls setChecked, and isChecked
 * reports the state. Colours are theme keys read at each draw, so a redraw follows the theme.
 */
public class CheckBoxDe extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path checkPath = new Path();
    private ValueAnimator animator;
    private boolean checked;
    // 0 shows the unchecked state, 1 the checked one; animated in between.
    private float progress;
    /**
     * Zero by default, so the circle grows straight to full size without overshoot.
     */
    private float checkScaleExtend;
    private boolean drawUnchecked;
    private int drawBackgroundAsArc;
    private long duration = 200;
    /**
     * -1 means no theme key; color() then returns a fixed fallback.
     */
    private int backgroundKey = -1;
    private int borderKey = -1;
    private int checkKey = -1;

    public CheckBoxDe(Context context) {
        this(context, null);
    }

    public CheckBoxDe(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked, boolean animated) {
        // Any running animation is cancelled first, so a reversed call starts from wherever
        // progress stopped rather than from an end.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        this.checked = checked;
        float target = checked ? 1f : 0f;
        // Animates only when asked, with a positive duration and an actual change. Checking at
        // progress 0.4, mid-animation, runs from 0.4 to 1 over the full duration.
        if (animated && duration > 0 && progress != target) {
            animator = ValueAnimator.ofFloat(progress, target);
            animator.setDuration(duration);
            // Each frame stores the value and redraws; progress changes only here and in the
            // branch below.
            animator.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            progress = target;
            invalidate();
        }
    }

    /**
     * Theme keys: the fill of the checked circle, the ring of the unchecked one and the tick.
     */
    public void setColors(int backgroundKey, int borderKey, int checkKey) {
        this.backgroundKey = backgroundKey;
        this.borderKey = borderKey;
        this.checkKey = checkKey;
        invalidate();
    }

    public float getCheckScaleExtend() {
        return checkScaleExtend;
    }

    /**
     * How far the circle swells past its size halfway through the check animation, e.g. 0.3 for
     * 30%.
     */
    public void setCheckScaleExtend(float checkScaleExtend) {
        this.checkScaleExtend = checkScaleExtend;
    }

    public boolean getDrawUnchecked() {
        return drawUnchecked;
    }

    /**
     * Whether the unchecked state draws its ring; when false an unchecked box draws nothing.
     */
    public void setDrawUnchecked(boolean drawUnchecked) {
        this.drawUnchecked = drawUnchecked;
        invalidate();
    }

    public int getDrawBackgroundAsArc() {
        return drawBackgroundAsArc;
    }

    /**
     * A non-zero value draws the unchecked ring as an arc that closes into the filled circle as
     * the box checks; zero switches between ring and circle.
     */
    public void setDrawBackgroundAsArc(int drawBackgroundAsArc) {
        this.drawBackgroundAsArc = drawBackgroundAsArc;
        invalidate();
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    private int color(int key, int fallback) {
        return key < 0 ? fallback : Theme.getColor(key);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All geometry comes from the smaller side, centred in the view. For 48px the stroke is 4
        // and the radius is 20.
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float stroke = Math.max(1f, size / 12f);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f - stroke;
        strokePaint.setStrokeWidth(stroke);
        // The ring disappears once progress reaches 1. In arc mode the sweep starts at the top,
        // goes clockwise and shrinks: at progress 0.25 it covers 270 degrees.
        if (drawUnchecked && progress < 1f) {
            strokePaint.setColor(color(borderKey, 0xff8a8a8a));
            if (drawBackgroundAsArc != 0) {
                float sweep = 360f * (1f - progress);
                canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, -90f, sweep,
                        false, strokePaint);
            } else {
                canvas.drawCircle(cx, cy, radius, strokePaint);
            }
        }
        if (progress <= 0f) {
            return;
        }
        // The scale runs from 0 to 1 with a sine bump in between. With extend 0.3 at progress 0.5,
        // the scale is 0.5 + 0.3 = 0.8; at progress 1 the bump is 0 and the scale is 1.
        float scale = progress + checkScaleExtend * (float) Math.sin(Math.PI * progress);
        fillPaint.setColor(color(backgroundKey, 0xff3a8ee6));
        // The fill radius adds half a stroke, so at full scale it reaches the outer edge of the
        // ring.
        canvas.drawCircle(cx, cy, (radius + stroke / 2f) * scale, fillPaint);
        checkPath.reset();
        // The tick is three points placed relative to the radius: a short stroke down, then a
        // longer one up to the right.
        checkPath.moveTo(cx - radius * 0.45f, cy);
        checkPath.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
        checkPath.lineTo(cx + radius * 0.5f, cy - radius * 0.3f);
        strokePaint.setColor(color(checkKey, 0xffffffff));
        // The alpha is set after setColor because setColor replaces it. The tick fades in with
        // progress.
        strokePaint.setAlpha((int) (255 * progress));
        canvas.drawPath(checkPath, strokePaint);
    }
}
