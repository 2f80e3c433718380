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
}
