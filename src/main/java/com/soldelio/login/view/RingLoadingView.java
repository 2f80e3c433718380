/*
 * Draws a spinning loading ring: a full-circle stroke shaded with a two-colour sweep gradient and
 * rotated by an angle. run() advances the angle every 15 ms. The loop starts on attach when
 * autoStart is set and stops on detach. Colours, stroke width and autoStart come from XML
 * attributes, and the view measures to 100 px unless given an exact size.
 */
package com.soldelio.login.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import org.telegram.messenger.R;

/**
 * <p>description:
 * 环形加载View
 */
public class RingLoadingView extends View implements Runnable {

    private final int startColor = Color.argb(0xFF, 0xB4, 0xB4, 0xB4);
    private final int endColor = Color.argb(0xFF, 0xFF, 0xFF, 0xFF);
    /**
     * Rotation in degrees, changed by 10 on each tick of run().
     */
    private int angle = 1;
    private float ringWidth;
    private float radius;
    private int viewWidth;
    private int viewHeight;
    private boolean autoStart;
    private Paint paint;
    private RectF bounds;
    private int[] gradientColors;

    public RingLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        readAttributes(context, attrs, defStyle);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setAntiAlias(true);
        // The gradient is centred at 0,0 because onDraw moves the canvas origin to the view's
        // centre before drawing.
        paint.setShader(new SweepGradient(0, 0, gradientColors, null));
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.RingLoadingView, defStyle, 0);
        gradientColors = new int[2];
        gradientColors[0] = array.getColor(R.styleable.RingLoadingView_rlv_start_color, startColor);
        gradientColors[1] = array.getColor(R.styleable.RingLoadingView_rlv_end_color, endColor);
        // Defaults to 2 dp converted to whole pixels.
        ringWidth = array.getDimensionPixelSize(R.styleable.RingLoadingView_rlv_ring_width,
                dpToPx(context, 2.0f));
        // Defaults to true, so the ring spins on attach unless the attribute turns it off.
        autoStart = array.getBoolean(R.styleable.RingLoadingView_rlv_auto_start, true);
        array.recycle();
    }

    public static int dpToPx(Context context, float dp) {
        // Adds 0.5 so the cast rounds instead of truncating; for example, 2 dp at density 2.75
        // gives 5.5 + 0.5 = 6 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void stopAnimation() {
        // Removes every pending post of this runnable, which breaks the self-reposting loop in
        // run().
        removeCallbacks(this);
    }

    /**
     * EXACTLY returns the given size, AT_MOST caps it at 100 px (for example, 60 gives 60 and 300
     * gives 100), and UNSPECIFIED returns 100.
     */
    private int measureSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        }
        if (mode == MeasureSpec.AT_MOST) {
            return Math.min(100, size);
        }
        return 100;
    }

    private void startAnimation() {
        postDelayed(this, 15);
    }

    public void setGradientColors(int startColor, int endColor) {
        gradientColors = new int[2];
        gradientColors[0] = startColor;
        gradientColors[1] = endColor;
        paint.setShader(new SweepGradient(0, 0, gradientColors, null));
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoStart)
            startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(viewWidth / 2, viewHeight / 2);
        canvas.rotate(angle, 0, 0);
        // Built once, at the first draw, from the radius in effect at that time.
        if (bounds == null) {
            bounds = new RectF(-radius, -radius, radius, radius);
        }
        canvas.drawArc(bounds, 0, 360, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Uses 80% of half the smaller side; for example, a 100 by 60 view gives 60 / 2 * 0.8 =
        // 24.
        radius = Math.min(w, h) / 2.0f * 0.8f;
    }

    @Override
    public void run() {
        // For example, from 351 a tick gives 361, and the next tick brings it back to 1; that
        // wrapping tick does not add 10. Each tick redraws and reposts itself 15 ms later until
        // stopAnimation removes it.
        if (angle >= 360) {
            angle -= 360f;
        } else {
            angle += 10f;
        }
        invalidate();
        postDelayed(this, 15);
    }

}
