// Stand-in for the host app's motion background: a gradient of four colours with a tinted pattern
// bitmap over it, the pattern shown at its intensity (percent) times its alpha.
package org.telegram.ui.Components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;

public class iiiii11 extends Drawable {
    private final int[] colors = new int[4];
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint patternPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private View parentView;
    private Bitmap patternBitmap;
    private int intensity = 100;
    private float patternAlpha = 1f;
    private boolean rounded;
    private int roundRadius;
    /** Where the gradient's motion stands (0..1); the stand-in's gradient does not move. */
    public float progress;

    public void ill111li(View view) {
        parentView = view;
    }

    private void update() {
        invalidateSelf();
        if (parentView != null) {
            parentView.invalidate();
        }
    }

    /** The pattern's alpha, 0 to 1. */
    public void iilllil(float alpha) {
        patternAlpha = alpha;
        update();
    }

    /** Rounds the corners with the radius l11lill sets. */
    public void l1llili(boolean value) {
        rounded = value;
        update();
    }

    public void l11lill(int radius) {
        roundRadius = radius;
        update();
    }

    public int ii11l1ii() {
        return intensity;
    }

    public void i11ll(int value) {
        intensity = value;
        update();
    }

    /** Sets the pattern bitmap and its intensity. */
    public void lil111(int intensity, Bitmap bitmap, boolean animated) {
        this.intensity = intensity;
        patternBitmap = bitmap;
        update();
    }

    public void il1li1l1(int c1, int c2, int c3, int c4) {
        colors[0] = c1;
        colors[1] = c2;
        colors[2] = c3;
        colors[3] = c4;
        backgroundPaint.setShader(null);
        update();
    }

    /** The pattern colour that suits the background: dark over light colours, light over dark. */
    public int iiliiill() {
        float brightness = 0;
        for (int color : colors) {
            brightness += AndroidUtilities.computePerceivedBrightness(color) / colors.length;
        }
        return brightness > 0.5f ? 0xff000000 : 0xffffffff;
    }

    /** Tints the pattern in the colour. */
    public void ll1li1l(int color) {
        patternPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        update();
    }

    private void clip(Canvas canvas) {
        if (rounded) {
            rect.set(getBounds());
            clipPath.reset();
            clipPath.addRoundRect(rect, roundRadius, roundRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
    }

    /** Draws the gradient. */
    public void iii1ii1i(Canvas canvas) {
        Rect b = getBounds();
        if (backgroundPaint.getShader() == null && !b.isEmpty()) {
            // A straight diagonal gradient through the four colours; the host app's drawable
            // blends them from four moving points.
            backgroundPaint.setShader(new LinearGradient(b.left, b.top, b.right, b.bottom, colors, null, Shader.TileMode.CLAMP));
        }
        canvas.save();
        clip(canvas);
        canvas.drawRect(b, backgroundPaint);
        canvas.restore();
    }

    /** Draws the pattern over the gradient. */
    public void ll1il1i(Canvas canvas) {
        if (patternBitmap == null) {
            return;
        }
        patternPaint.setAlpha((int) (255 * intensity / 100f * patternAlpha));
        canvas.save();
        clip(canvas);
        canvas.drawBitmap(patternBitmap, null, getBounds(), patternPaint);
        canvas.restore();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        backgroundPaint.setShader(null);
    }

    @Override
    public void draw(Canvas canvas) {
        iii1ii1i(canvas);
        ll1il1i(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        backgroundPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
