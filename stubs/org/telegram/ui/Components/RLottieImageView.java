// Stand-in for the host app's RLottieImageView (an animated-sticker image view): an image view
// that shows the image it is given.
package org.telegram.ui.Components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RLottieImageView extends AppCompatImageView {
    public RLottieImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The animation (a raw resource) at a size; the stand-in shows no frames of it. */
    public void i1i1ill(int rawRes, int width, int height) {
    }

    /** Starts the animation (the stand-in has none to play). */
    public void ll1il1i() {
    }
}
