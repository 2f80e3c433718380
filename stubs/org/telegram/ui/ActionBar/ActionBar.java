// Stand-in for the host app's ActionBar: the bar at the top of a screen with its title.
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;

public class ActionBar extends FrameLayout {
    private final TextView titleView;
    private int backgroundColor;
    private int itemsColor;
    private int itemsBackgroundColor;

    public ActionBar(Context context) {
        super(context);
        setMinimumHeight(AndroidUtilities.dp(56));
        setBackgroundColor(Theme.getColor(Theme.key_actionBarDefault));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        titleView.setTextColor(Theme.getColor(Theme.key_actionBarDefaultTitle));
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, AndroidUtilities.dp(56), Gravity.CENTER_VERTICAL));
        titleView.setPadding(AndroidUtilities.dp(16), 0, AndroidUtilities.dp(16), 0);
    }

    /** What the bar's back button (id -1) and menu items report. */
    public static class ActionBarMenuOnItemClick {
        public void onItemClick(int id) {
        }
    }

    private ActionBarMenuOnItemClick menuOnItemClick;
    private ActionBarMenu menu;

    public void setActionBarMenuOnItemClick(ActionBarMenuOnItemClick listener) {
        menuOnItemClick = listener;
    }

    /** A back button at the start of the bar: it reports id -1. */
    public void setBackButtonImage(int resource) {
        android.widget.ImageView back = new android.widget.ImageView(getContext());
        back.setImageResource(resource);
        back.setOnClickListener(v -> {
            if (menuOnItemClick != null) {
                menuOnItemClick.onItemClick(-1);
            }
        });
        addView(back, new LayoutParams(AndroidUtilities.dp(56), AndroidUtilities.dp(56), Gravity.START));
        titleView.setPadding(AndroidUtilities.dp(64), 0, AndroidUtilities.dp(16), 0);
    }

    public void setAllowOverlayTitle(boolean value) {
    }

    public ActionBarMenu createMenu() {
        if (menu == null) {
            menu = new ActionBarMenu(this);
            addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, AndroidUtilities.dp(56), Gravity.END));
        }
        return menu;
    }

    /** Closes the open search field of the menu, if any. */
    public void closeSearchField() {
        if (menu != null) {
            menu.closeSearchField();
        }
    }

    void onItemClick(int id) {
        if (menuOnItemClick != null) {
            menuOnItemClick.onItemClick(id);
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        super.setBackgroundColor(color);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /** The pressed colour of the bar's buttons. */
    public void iillllll(int color, boolean actionMode) {
        itemsBackgroundColor = color;
    }

    /** The colour of the bar's buttons. */
    public void ii1l1111(int color, boolean actionMode) {
        itemsColor = color;
    }
}
