// Stand-in for the host app's AnimatedEmojiDrawable: a custom emoji by its document id. The
// stand-in can't fetch emoji, so it draws a round mark in the emoji's place.
package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

public class AnimatedEmojiDrawable extends Drawable {
    private final long documentId;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AnimatedEmojiDrawable(long documentId) {
        this.documentId = documentId;
        paint.setColor(0xff3a8ee6);
    }

    /** The emoji's document id. */
    public long i1iii11l() {
        return documentId;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(getBounds().exactCenterX(), getBounds().exactCenterY(), getBounds().width() / 2f, paint);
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

    /** A drawable that shows one emoji or drawable at a time and can swap it (an emoji status). */
    public static class il1111_2 extends Drawable {
        private final View parent;
        private final int size;
        private Drawable drawable;
        private Integer color;

        public il1111_2(View parent, int size) {
            this.parent = parent;
            this.size = size;
        }

        /** The tint of what is shown. */
        public void lii11li(Integer color) {
            this.color = color;
            if (drawable != null && color != null) {
                drawable.setColorFilter(new android.graphics.PorterDuffColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN));
            }
            invalidateSelf();
        }

        /** Shows the drawable, or nothing for null. */
        public void iiili1ii(Drawable drawable, boolean animated) {
            this.drawable = drawable;
            lii11li(color);
            if (parent != null) {
                parent.invalidate();
            }
        }

        /** Shows the custom emoji of that document. */
        public void i1il1ll1(long documentId, boolean animated) {
            iiili1ii(new AnimatedEmojiDrawable(documentId), animated);
        }

        /** What is shown, or null. */
        public Drawable iillili() {
            return drawable;
        }

        /** Plays the emoji's animation once; the stand-in's marks don't move. */
        public void iiil1i1i() {
        }

        /** The parent view was attached. */
        public void ilill1li() {
        }

        /** The parent view was detached. */
        public void l11l1l() {
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.setBounds(getBounds());
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
