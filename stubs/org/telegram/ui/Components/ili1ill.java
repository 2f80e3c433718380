// Stand-in for the host app's loading drawable: fills the path it is given with a translucent
// shimmer colour until told to disappear.
package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class ili1ill extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path;
    private boolean disappeared;

    /** Sets the colours: the first is the fill, the others the shimmer's steps. */
    public void ii1lii11(int color1, int color2, int color3, int color4) {
        paint.setColor(color2);
        invalidateSelf();
    }

    /** Sets the path to fill. */
    public void i1lli1(Path path) {
        this.path = path;
    }

    /** Sets the corner radius in dp; the stand-in fills the path as it is. */
    public void iillli1l(float radiusDp) {
    }

    /** Starts disappearing: the fill is gone at once. */
    public void ilill1li() {
        disappeared = true;
        invalidateSelf();
    }

    /** Whether it is disappearing. */
    public boolean iii1ii1i() {
        // Always false, since disappearing here is instant; the host app's drawable fades out, and
        // this is true meanwhile.
        return false;
    }

    /** Whether it has disappeared. */
    public boolean iillili() {
        return disappeared;
    }

    /** Shows the fill again. */
    public void ll1il1i() {
        disappeared = false;
        invalidateSelf();
    }

    /** Shows the fill again after the path changed. */
    public void i1iii11l() {
        ll1il1i();
    }

    @Override
    public void draw(Canvas canvas) {
        if (path != null && !disappeared) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
