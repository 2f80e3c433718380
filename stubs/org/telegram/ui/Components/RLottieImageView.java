// Stand-in for the host app's RLottieImageView (an animated-sticker image view): an image view
// that shows the image it is given, or an animation's placeholder.
package org.telegram.ui.Components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RLottieImageView extends AppCompatImageView {
    private RLottieDrawable animatedDrawable;

    public RLottieImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RLottieImageView(Context context) {
        this(context, null);
    }

    /**
     * The flag is dropped here, and play and stop do nothing; the host app's view passes all three
     * to its animation drawable.
     */
    public void setAutoRepeat(boolean repeat) {
    }

    /** Shows the animation of the raw resource at the size in dp. */
    public void setAnimation(int resId, int w, int h) {
        animatedDrawable = new RLottieDrawable(resId, w, h);
        setImageDrawable(animatedDrawable);
    }

    public RLottieDrawable getAnimatedDrawable() {
        return animatedDrawable;
    }

    /** Starts the animation; the stand-in's placeholder does not move. */
    public void playAnimation() {
    }

    public void stopAnimation() {
    }

    /** The animation (a raw resource) at a size; the stand-in shows no frames of it. */
    public void i1i1ill(int rawRes, int width, int height) {
    }

    /** Starts the animation (the stand-in has none to play). */
    public void ll1il1i() {
    }
}
