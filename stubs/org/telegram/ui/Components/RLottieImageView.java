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
}
