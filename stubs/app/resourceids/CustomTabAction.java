// Stand-in for the tab strip library's custom indicator action (the library is served on JitPack
// only): a plain action draws nothing and leaves the indicator to the stand-in strip's navigator; a
// subclass gets the strip on each layout (config), the selected tab's bounds (onValueChanged) and
// draws its own indicator, in paint, behind the tabs.
package app.resourceids;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import tabselector.TabSelector;

public class CustomTabAction {
    public final Rect rect = new Rect();
    public final Rect margins = new Rect();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Called with the strip after each layout. */
    public void config(TabSelector parentView) {
    }

    /** Called with the selected tab's bounds. */
    public void onValueChanged(Rect value) {
    }

    public void draw(Canvas canvas) {
    }

    /** The stand-in strip is horizontal. */
    public boolean isVertical() {
        return false;
    }
}
