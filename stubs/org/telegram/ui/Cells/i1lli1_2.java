// Stand-in for the host app's chat cell helpers: placing a drawable at a point at its own size.
package org.telegram.ui.Cells;

import android.graphics.drawable.Drawable;

public class i1lli1_2 {
    /** Sets the drawable's bounds to its intrinsic size with the top-left corner at (x, y). */
    public static void l1lll(Drawable drawable, float x, float y) {
        int left = (int) x;
        int top = (int) y;
        drawable.setBounds(left, top, left + drawable.getIntrinsicWidth(), top + drawable.getIntrinsicHeight());
    }
}
