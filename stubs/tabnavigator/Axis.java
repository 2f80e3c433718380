// Stand-in for the tab strip library's navigator (the library is served on JitPack only): it keeps
// the selected tab and draws the indicator bar, in the style's tabColor, under it.
package tabnavigator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import org.telegram.messenger.AndroidUtilities;

import tabconfig.StyleConfig;

public class Axis {
    private final ViewGroup parent;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StyleConfig style;
    public int selectedIndex;
    /** Whether the selected tab's text shows the selected colour. */
    public boolean textSelected;

    public Axis(ViewGroup parent) {
        this.parent = parent;
        paint.setColor(0xff3a8ee6);
    }

    public void setSelectedFlag(boolean selected) {
        textSelected = selected;
    }

    public void applyStyle(StyleConfig style) {
        paint.setColor(style.tabColor);
        this.style = style;
    }

    public void refresh() {
        parent.invalidate();
    }

    public void draw(Canvas canvas) {
        View tab = parent.getChildAt(selectedIndex);
        if (tab == null || tab.getVisibility() == View.GONE) {
            return;
        }
        float half = style != null && style.width > 0 ? style.width / 2f : AndroidUtilities.dp(8);
        float height = style != null && style.height > 0 ? style.height : AndroidUtilities.dp(3);
        float radius = style != null && style.radius > 0 ? style.radius : AndroidUtilities.dp(2);
        float center = (tab.getLeft() + tab.getRight()) / 2f;
        float bottom = tab.getBottom() - (style != null ? style.offset : 0);
        canvas.drawRoundRect(center - half, bottom - height, center + half, bottom, radius, radius, paint);
    }
}
