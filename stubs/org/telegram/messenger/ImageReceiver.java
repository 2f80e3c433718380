// Stand-in for the host app's ImageReceiver: draws an image into given coordinates with rounded
// corners for its parent view. The stand-in loads no files: it shows the placeholder drawable it is
// given (a user's or chat's avatar drawable, or the thumb of an image). An image asked for by
// location or url counts as loaded at once (with no fade), its thumb drawn in its place.
package org.telegram.messenger;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.telegram.tgnet.TLObject;

public class ImageReceiver {
    private final RectF coords = new RectF();
    private final int[] roundRadius = new int[4];
    private final Path clipPath = new Path();
    private Drawable drawable;
    private View parentView;
    private boolean imageSet;
    private float alpha = 1f;
    private Object parentObject;
    private boolean visible = true;
    private ColorFilter colorFilter;
    /** How many times an animated file plays; the stand-in shows still images only. */
    public int animatedFileDrawableRepeatMaxCount;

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
        imageSet = false;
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
        parentObject = parent;
        setDrawable(thumb);
        imageSet = location != null;
    }

    /** Loads the location; a message parent records it as its last loaded geo image. */
    public void setImage(ImageLocation location, String filter, ImageLocation thumbLocation, String thumbFilter, Drawable thumb, Object parent, int cacheType) {
        setImage(location, filter, thumb, null, parent, cacheType);
        if (location != null && parent instanceof MessageObject) {
            ((MessageObject) parent).lastGeoWebFileLoaded = location;
        }
    }

    public void setImage(String url, String filter, Drawable thumb, String ext, long size) {
        setDrawable(thumb);
        imageSet = url != null;
    }

    /** Whether the image itself (not only its thumb) is shown. */
    public boolean hasNotThumb() {
        return imageSet;
    }

    public boolean isCrossfadingWithOldImage() {
        return false;
    }

    public float getCurrentAlpha() {
        return 1f;
    }

    public void setAlpha(float value) {
        alpha = value;
    }

    public void setCrossfadeWithOldImage(boolean value) {
    }

    /**
     * Crossfade settings are ignored, so a new drawable replaces the old one at once, with no
     * fade.
     */
    public void setCrossfadeDuration(int duration) {
    }

    public void setCrossfadeByScale(float scale) {
    }

    public float getImageX() {
        return coords.left;
    }

    public float getImageY() {
        return coords.top;
    }

    public float getImageWidth() {
        return coords.width();
    }

    public float getImageHeight() {
        return coords.height();
    }

    public void setImage(ImageLocation location, String filter, Drawable thumb, long size, String ext, Object parent, int cacheType) {
        setImage(location, filter, thumb, ext, parent, cacheType);
    }

    /**
     * thumbLocation, thumbFilter and size are dropped. Only whether location is set counts, and
     * the thumb drawable is shown in its place.
     */
    public void setImage(ImageLocation location, String filter, ImageLocation thumbLocation, String thumbFilter, Drawable thumb, long size, String ext, Object parent, int cacheType) {
        setImage(location, filter, thumb, ext, parent, cacheType);
    }

    /**
     * mediaLocation and thumbLocation are dropped here, while the host app loads the media first.
     * Only location's presence marks the image as set.
     */
    public void setImage(ImageLocation mediaLocation, String mediaFilter, ImageLocation location, String filter, ImageLocation thumbLocation, String thumbFilter, Drawable thumb, long size, String ext, Object parent, int cacheType) {
        setImage(location, filter, thumb, ext, parent, cacheType);
    }

    /** The object the image was set for (a message). */
    public Object getParentObject() {
        return parentObject;
    }

    public void setImageBitmap(Drawable value) {
        setDrawable(value);
    }

    public void setImageBitmap(Bitmap bitmap) {
        setDrawable(bitmap == null ? null : new BitmapDrawable(null, bitmap));
    }

    public void setVisible(boolean value, boolean invalidate) {
        visible = value;
        if (invalidate && parentView != null) {
            parentView.invalidate();
        }
    }

    public boolean getVisible() {
        return visible;
    }

    public void setColorFilter(ColorFilter filter) {
        colorFilter = filter;
    }

    /** How an animation repeats; the stand-in's images are still. */
    public void setAutoRepeat(int value) {
    }

    /** The part of a video to play, in seconds; the stand-in plays none. */
    public void setMediaStartEndTime(long startTime, long endTime) {
    }

    public void clearImage() {
        setDrawable(null);
    }

    public boolean draw(Canvas canvas) {
        if (drawable == null || !visible) {
            return false;
        }
        // Only the first radius is used for all four corners. Per-corner radii, which the host app
        // draws, have no effect on the clip.
        float r = roundRadius[0];
        canvas.save();
        clipPath.reset();
        clipPath.addRoundRect(coords, r, r, Path.Direction.CW);
        canvas.clipPath(clipPath);
        drawable.setBounds((int) coords.left, (int) coords.top, (int) coords.right, (int) coords.bottom);
        drawable.setAlpha((int) (alpha * 255));
        drawable.setColorFilter(colorFilter);
        drawable.draw(canvas);
        canvas.restore();
        return true;
    }

    /** The bitmap drawn now, or null when it is not a bitmap. */
    public Bitmap getBitmapSafe() {
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }
}
