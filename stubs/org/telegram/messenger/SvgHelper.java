// Stand-in for the host app's SvgHelper: SVG pictures drawn in a theme colour. The stand-in renders
// no SVG: a picture is a plain fill of its colour.
package org.telegram.messenger;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import org.telegram.ui.ActionBar.Theme;

public class SvgHelper {

    /** The picture at a size in a colour; null for an empty size. */
    public static Bitmap getBitmap(int resId, int width, int height, int color) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        // resId is ignored: one flat fill of color, where the app's helper renders the SVG
        // resource at this size.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** A placeholder picture filled with a theme key's colour at an alpha. */
    public static class SvgDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int colorKey;
        private float colorAlpha;
        private int alpha = 255;

        public SvgDrawable(int colorKey, float colorAlpha) {
            this.colorKey = colorKey;
            this.colorAlpha = colorAlpha;
        }

        /** Keeps the picture's aspect and centres it; a plain fill has none to keep. */
        public void setAspectCenter(boolean value) {
        }

        public void setColorKey(int key, Object resourcesProvider) {
            colorKey = key;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            paint.setColor(Theme.i11l1i1(Theme.getColor(colorKey), Math.min(1f, colorAlpha) * alpha / 255f));
            // A flat rectangle; the app's drawable draws its SVG paths.
            canvas.drawRect(getBounds(), paint);
        }

        @Override
        public void setAlpha(int alpha) {
            this.alpha = alpha;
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
}
