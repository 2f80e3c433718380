// Stand-in for the host app's link path: the outline of a text range, filled in by
// Layout.getSelectionPath, offset to where the layout is drawn.
package org.telegram.ui.Components;

import android.graphics.Path;
import android.text.Layout;

public class ilii1li extends Path {
    private float x;
    private float y;

    /** Sets the layout the path outlines, drawn at x, y (the start offset is not used here). */
    public void iiliiill(Layout layout, int start, float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void addRect(float left, float top, float right, float bottom, Direction dir) {
        super.addRect(left + x, top + y, right + x, bottom + y, dir);
    }
}
