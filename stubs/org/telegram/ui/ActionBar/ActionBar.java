// Stand-in for the host app's ActionBar: the bar at the top of a screen with its title.
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;

public class ActionBar extends FrameLayout {
    private final TextView titleView;

    private ImageView backButton;
    private ActionBarMenu menu;
    private int itemsColor;
    private boolean castShadows = true;
    public ActionBarMenuOnItemClick actionBarMenuOnItemClick;

    /** What a tap on the back button (id -1) or a menu item (its id) tells. */
    public static class ActionBarMenuOnItemClick {
        public void onItemClick(int id) {
        }
    }

    /** The items at the end of the bar, each an icon with its id. */
    public class ActionBarMenu extends LinearLayout {
        ActionBarMenu(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        /** Adds an item; the menu is created the first time (illlllil). */
        public ImageView iillili(int id, int icon) {
            ImageView item = new ImageView(getContext());
            item.setImageResource(icon);
            item.setScaleType(ImageView.ScaleType.CENTER);
            item.setContentDescription(String.valueOf(id));
            item.setOnClickListener(v -> click(id));
            addView(item, new LinearLayout.LayoutParams(AndroidUtilities.dp(48), AndroidUtilities.dp(56)));
            return item;
        }
    }

    public ActionBar(Context context, Theme.ResourcesProvider resourcesProvider) {
        this(context);
    }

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

    private void click(int id) {
        if (actionBarMenuOnItemClick != null) {
            actionBarMenuOnItemClick.onItemClick(id);
        }
    }

    /** The menu at the end of the bar (made on first use). */
    public ActionBarMenu illlllil() {
        if (menu == null) {
            menu = new ActionBarMenu(getContext());
            addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, AndroidUtilities.dp(56), Gravity.END | Gravity.TOP));
        }
        return menu;
    }

    /** A back button (it reports id -1) with this icon. */
    public void setBackButtonImage(int icon) {
        if (backButton == null) {
            backButton = new ImageView(getContext());
            backButton.setScaleType(ImageView.ScaleType.CENTER);
            backButton.setContentDescription("back");
            backButton.setOnClickListener(v -> click(-1));
            addView(backButton, new LayoutParams(AndroidUtilities.dp(56), AndroidUtilities.dp(56), Gravity.START | Gravity.TOP));
            titleView.setPadding(AndroidUtilities.dp(64), 0, AndroidUtilities.dp(16), 0);
        }
        backButton.setImageResource(icon);
    }

    public boolean getOccupyStatusBar() {
        return false;
    }

    public int getBackgroundColor() {
        Drawable background = getBackground();
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
    }

    public void setCastShadows(boolean value) {
        castShadows = value;
    }

    public boolean getCastShadows() {
        return castShadows;
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /** The colour of the back button and menu icons. */
    public void setItemsColor(int color, boolean isActionMode) {
        itemsColor = color;
        if (backButton != null) {
            backButton.setColorFilter(color);
        }
    }

    /** The stand-in draws no item press background. */
    public void setItemsBackgroundColor(int color, boolean isActionMode) {
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }
}
