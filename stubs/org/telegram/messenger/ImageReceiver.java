// Stand-in for the host app's ImageReceiver: draws an image into given coordinates with rounded
// corners for its parent view. The stand-in loads no files: it shows the placeholder drawable it is
// given (a user's or chat's avatar drawable, or the thumb of an image).
package org.telegram.messenger;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.telegram.tgnet.TLObject;

public class ImageReceiver {
    private final RectF coords = new RectF();
    private final int[] roundRadius = new int[4];
    private final Path clipPath = new Path();
    private Drawable drawable;
    private View parentView;

    public void setAllowLoadingOnAttachedOnly(boolean value) {
    }

    public void setParentView(View view) {
        parentView = view;
    }

    public boolean onAttachedToWindow() {
        return drawable != null;
    }

    public void onDetachedFromWindow() {
    }

    public void setImageCoords(float x, float y, float width, float height) {
        coords.set(x, y, x + width, y + height);
    }

    public void setRoundRadius(int radius) {
        roundRadius[0] = roundRadius[1] = roundRadius[2] = roundRadius[3] = radius;
    }

    /** The corner radii: top-left, top-right, bottom-right, bottom-left. */
    public int[] getRoundRadius() {
        return roundRadius;
    }

    private void setDrawable(Drawable value) {
        drawable = value;
        if (parentView != null) {
            parentView.invalidate();
        }
    }

    public void setForUserOrChat(TLObject object, Drawable avatarDrawable) {
        setDrawable(avatarDrawable);
    }

    public void setForUserOrChat(TLObject object, Drawable avatarDrawable, Object parent, boolean animationEnabled, int videoThumbIsSame, boolean forceNoVideo) {
        setDrawable(avatarDrawable);
    }

    public void setImage(ImageLocation location, String filter, Drawable thumb, String ext, Object parent, int cacheType) {
        setDrawable(thumb);
    }

    public void clearImage() {
        setDrawable(null);
    }

    public boolean draw(Canvas canvas) {
        if (drawable == null) {
            return false;
        }
        float r = roundRadius[0];
        canvas.save();
        clipPath.reset();
        clipPath.addRoundRect(coords, r, r, Path.Direction.CW);
        canvas.clipPath(clipPath);
        drawable.setBounds((int) coords.left, (int) coords.top, (int) coords.right, (int) coords.bottom);
        drawable.draw(canvas);
        canvas.restore();
        return true;
    }
}
