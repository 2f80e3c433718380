// Stand-in for a host app drawable under its scrambled name: an animated emoji (drawn through its
// own ImageReceiver). Its nested il1111_2 is a slot that shows one emoji or drawable at a time, in a
// colour, at a size. The stand-in draws the drawable it is given; an emoji by id loads nothing and
// shows as a round mark.
package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.telegram.messenger.ImageReceiver;

public class li111_2 extends Drawable {
    private final ImageReceiver imageReceiver = new ImageReceiver();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long documentId;

    public li111_2() {
    }

    public li111_2(long documentId) {
        this.documentId = documentId;
        paint.setColor(0xff3a8ee6);
    }

    /** The receiver that draws this emoji. */
    public ImageReceiver illll1l1() {
        return imageReceiver;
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

    public static class il1111_2 extends Drawable {
        private final View parentView;
        private final int size;
        private Drawable drawable;
        private Integer color;

        public il1111_2(View parentView, int size) {
            this.parentView = parentView;
            this.size = size;
        }

        /** Sets the colour the emoji is drawn in. */
        public void lii11li(Integer color) {
            this.color = color;
            applyColor();
        }

        /** Shows the custom emoji with this document id. */
        public void i1il1ll1(long documentId, boolean animated) {
            iiili1ii(new li111_2(documentId), animated);
        }

        /** What is shown, or null. */
        public Drawable iillili() {
            return drawable;
        }

        /** Plays the emoji's animation once; the stand-in's marks don't move. */
        public void iiil1i1i() {
        }

        /** Shows this drawable. */
        public void iiili1ii(Drawable drawable, boolean animated) {
            // The animated flag is ignored here, so the new drawable replaces the old one at once.
            // In the host app, setting the slot with animated true fades from the old drawable to
            // the new one.
            this.drawable = drawable;
            applyColor();
            parentView.invalidate();
        }

        private void applyColor() {
            if (drawable != null && color != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }

        /** The parent view was attached. */
        public void ilill1li() {
        }

        /** The parent view was detached. */
        public void l11l1l() {
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.setBounds(getBounds());
                drawable.draw(canvas);
            }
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
