// Stand-in for the host app's ActionBarMenu: the row of items at the end of an action bar.
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.ColorFilter;
import android.widget.LinearLayout;

import org.telegram.messenger.AndroidUtilities;

public class ActionBarMenu extends LinearLayout {
    final ActionBar parentActionBar;

    public ActionBarMenu(Context context, ActionBar actionBar) {
        super(context);
        parentActionBar = actionBar;
    }

    /** Adds an item with its icon (0: none); a tap calls the bar's item click with the id. */
    public ActionBarMenuItem addItem(int id, int icon) {
        ActionBarMenuItem item = new ActionBarMenuItem(getContext(), this, icon);
        item.getIconView().setColorFilter(parentActionBar.itemsColorFilter);
        item.setOnClickListener(v -> {
            if (item.isSearchField()) {
                item.iii1lill(true);
            } else {
                parentActionBar.onItemClick(id);
            }
        });
        addView(item, new LayoutParams(AndroidUtilities.dp(48), LayoutParams.MATCH_PARENT));
        return item;
    }

    void setItemsColorFilter(ColorFilter filter) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ActionBarMenuItem) getChildAt(i)).getIconView().setColorFilter(filter);
        }
    }

    /** Adds an item, as addItem. */
    public ActionBarMenuItem iillili(int id, int icon) {
        return addItem(id, icon);
    }

    void closeSearchField() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ActionBarMenuItem) getChildAt(i)).closeSearchField();
        }
    }
}
