// Stand-in for the host app's ChatMessageSharedResources: drawables that chat cells share. The
// stand-in's are plain shapes: a round frame behind a live-location avatar and a red map pin.
package org.telegram.messenger;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ChatMessageSharedResources {
    private Drawable avatarLiveLocation;
    private Drawable redLocationIcon;

    /**
     * The context is unused; the host's version loads these drawables from the app's resources
     * through it.
     */
    public ChatMessageSharedResources(Context context) {
    }

    private static Drawable shape(int color, int width, int height) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setSize(AndroidUtilities.dp(width), AndroidUtilities.dp(height));
        return drawable;
    }

    /** A 62dp round frame; the avatar is drawn 5dp inside it. */
    public Drawable getAvatarLiveLocation() {
        if (avatarLiveLocation == null) {
            avatarLiveLocation = shape(0xff3a8ee6, 62, 62);
        }
        return avatarLiveLocation;
    }

    public Drawable getRedLocationIcon() {
        if (redLocationIcon == null) {
            redLocationIcon = shape(0xffe0463c, 32, 40);
        }
        return redLocationIcon;
    }
}
