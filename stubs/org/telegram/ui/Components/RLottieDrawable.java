// Stand-in for the host app's RLottieDrawable (an animation from a raw resource): it keeps the
// current frame and draws a plain placeholder, a filled circle, instead of the animation.
package org.telegram.ui.Components;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import org.telegram.messenger.AndroidUtilities;

public class RLottieDrawable extends ShapeDrawable {
    private int currentFrame;

    public RLottieDrawable(int rawRes, int w, int h) {
        super(new OvalShape());
        setIntrinsicWidth(AndroidUtilities.dp(w));
        setIntrinsicHeight(AndroidUtilities.dp(h));
        getPaint().setColor(0xff2c9077);
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    public void setCurrentFrame(int frame, boolean async) {
        currentFrame = frame;
        invalidateSelf();
    }
}
