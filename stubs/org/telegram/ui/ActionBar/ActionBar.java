// Stand-in for the host app's ActionBar: the bar at the top of a screen with its title.
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;

public class ActionBar extends FrameLayout {
    private final TextView titleView;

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

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    private ImageView backButton;
    private ActionBarMenu menu;
    private ActionBarMenuOnItemClick actionBarMenuOnItemClick;

    /** What the back button (id -1) and the menu items call with their id. */
    public static class ActionBarMenuOnItemClick {
        public void onItemClick(int id) {
        }
    }

    public void setActionBarMenuOnItemClick(ActionBarMenuOnItemClick listener) {
        actionBarMenuOnItemClick = listener;
    }

    void onItemClick(int id) {
        if (actionBarMenuOnItemClick != null) {
            actionBarMenuOnItemClick.onItemClick(id);
        }
    }

    /** Shows the back button at the start of the bar; a tap is item -1. */
    public void setBackButtonImage(int resId) {
        if (backButton == null) {
            backButton = new ImageView(getContext());
            backButton.setScaleType(ImageView.ScaleType.CENTER);
            backButton.setOnClickListener(v -> onItemClick(-1));
            addView(backButton, new LayoutParams(AndroidUtilities.dp(56), AndroidUtilities.dp(56), Gravity.START | Gravity.CENTER_VERTICAL));
            titleView.setPadding(AndroidUtilities.dp(64), 0, AndroidUtilities.dp(16), 0);
        }
        backButton.setImageResource(resId);
    }

    /** Whether the bar draws a shadow below itself; the stand-in draws none either way. */
    public void setCastShadows(boolean value) {
    }

    /** The bar's item menu at its end, made on first use. */
    public ActionBarMenu createMenu() {
        if (menu == null) {
            menu = new ActionBarMenu(getContext(), this);
            addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, AndroidUtilities.dp(56), Gravity.END | Gravity.CENTER_VERTICAL));
        }
        return menu;
    }
}
