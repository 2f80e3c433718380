// Stand-in for the host app's ActionBarMenu: the row of item buttons at the end of an action bar.
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.ColorFilter;
import android.widget.LinearLayout;

import org.telegram.messenger.AndroidUtilities;

import java.util.function.IntConsumer;

public class ActionBarMenu extends LinearLayout {
    private final IntConsumer onItemClick;

    ActionBarMenu(Context context, IntConsumer onItemClick) {
        super(context);
        this.onItemClick = onItemClick;
    }

    public ActionBarMenuItem addItem(int id, int icon) {
        ActionBarMenuItem item = new ActionBarMenuItem(getContext());
        item.setImageResource(icon);
        item.setOnClickListener(v -> onItemClick.accept(id));
        addView(item, new LayoutParams(AndroidUtilities.dp(48), AndroidUtilities.dp(56)));
        return item;
    }

    void setItemsColorFilter(ColorFilter filter) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ActionBarMenuItem) getChildAt(i)).setColorFilter(filter);
        }
    }
}
