// Stand-in for the host app's LayoutHelper: builds layout params from sizes in dp (negative sizes
// are MATCH_PARENT / WRAP_CONTENT and pass through).
package org.telegram.ui.Components;

import android.widget.FrameLayout;

import org.telegram.messenger.AndroidUtilities;

public class LayoutHelper {
    private static int size(float size) {
        return size < 0 ? (int) size : AndroidUtilities.dp(size);
    }

    public static FrameLayout.LayoutParams createFrame(int width, float height) {
        return new FrameLayout.LayoutParams(size(width), size(height));
    }

    public static FrameLayout.LayoutParams createFrame(int width, float height, int gravity, float left, float top, float right, float bottom) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size(width), size(height), gravity);
        params.setMargins(AndroidUtilities.dp(left), AndroidUtilities.dp(top), AndroidUtilities.dp(right), AndroidUtilities.dp(bottom));
        return params;
    }

    public static android.widget.LinearLayout.LayoutParams createLinear(int width, int height) {
        return new android.widget.LinearLayout.LayoutParams(size(width), size(height));
    }

    public static android.widget.LinearLayout.LayoutParams createLinear(int width, int height, float weight) {
        return new android.widget.LinearLayout.LayoutParams(size(width), size(height), weight);
    }
}
