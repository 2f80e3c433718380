// Stand-in for the host app's ActionBarMenu: the row of items at the end of the action bar.
package org.telegram.ui.ActionBar;

import android.widget.LinearLayout;

import org.telegram.messenger.AndroidUtilities;

public class ActionBarMenu extends LinearLayout {
    private final ActionBar parent;

    ActionBarMenu(ActionBar parent) {
        super(parent.getContext());
        this.parent = parent;
    }

    public ActionBarMenuItem addItem(int id, int icon) {
        ActionBarMenuItem item = new ActionBarMenuItem(getContext(), icon);
        item.setOnClickListener(v -> {
            if (!item.openSearchField()) {
                parent.onItemClick(id);
            }
        });
        addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, AndroidUtilities.dp(56)));
        return item;
    }

    void closeSearchField() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ActionBarMenuItem) getChildAt(i)).closeSearchField();
        }
    }
}
