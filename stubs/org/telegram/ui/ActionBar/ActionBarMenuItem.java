// Stand-in for the host app's ActionBarMenuItem: an icon in the action bar's menu. Its selected
// state is the icon's, so a selector icon shows it.
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ActionBarMenuItem extends FrameLayout {
    private final ActionBarMenu parentMenu;
    private final ImageView iconView;

    public ActionBarMenuItem(Context context, ActionBarMenu menu, int icon) {
        super(context);
        parentMenu = menu;
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        iconView.setDuplicateParentStateEnabled(true);
        if (icon != 0) {
            iconView.setImageResource(icon);
        }
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getIconView() {
        return iconView;
    }

    /** How the bar's items colour tints the icon; the stand-in's bar tints no menu icon. */
    public void setIconFilterModel(PorterDuff.Mode mode) {
    }
}
