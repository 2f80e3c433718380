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
    private ImageView backButton;
    private ActionBarMenu menu;
    private ActionBarMenuOnItemClick menuOnItemClick;
    private boolean addToContainer = true;

    /** Tells the screen which item was tapped: -1 is the back button. */
    public static class ActionBarMenuOnItemClick {
        public void onItemClick(int id) {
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

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setBackButtonImage(int resId) {
        if (backButton == null) {
            backButton = new ImageView(getContext());
            backButton.setScaleType(ImageView.ScaleType.CENTER);
            backButton.setOnClickListener(v -> {
                if (menuOnItemClick != null) {
                    menuOnItemClick.onItemClick(-1);
                }
            });
            addView(backButton, new LayoutParams(AndroidUtilities.dp(54), AndroidUtilities.dp(56), Gravity.START | Gravity.TOP));
            titleView.setPadding(AndroidUtilities.dp(64), 0, AndroidUtilities.dp(16), 0);
        }
        backButton.setImageResource(resId);
    }

    public void setActionBarMenuOnItemClick(ActionBarMenuOnItemClick listener) {
        menuOnItemClick = listener;
    }

    /** The item buttons at the end of the bar; item taps go to the menu listener. */
    public ActionBarMenu createMenu() {
        if (menu == null) {
            menu = new ActionBarMenu(getContext(), id -> {
                if (menuOnItemClick != null) {
                    menuOnItemClick.onItemClick(id);
                }
            });
            addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, AndroidUtilities.dp(56), Gravity.END | Gravity.TOP));
        }
        return menu;
    }

    /** The items' press background colour (the stand-in draws none). */
    public void iillllll(int color, boolean isActionMode) {
    }

    /** The items' colour: back button, title and menu icons. */
    public void ii1l1111(int color, boolean isActionMode) {
        if (isActionMode) {
            return;
        }
        titleView.setTextColor(color);
        android.graphics.PorterDuffColorFilter filter = new android.graphics.PorterDuffColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN);
        if (backButton != null) {
            backButton.setColorFilter(filter);
        }
        if (menu != null) {
            menu.setItemsColorFilter(filter);
        }
    }

    public void setCastShadows(boolean value) {
    }

    /** False when the screen puts the bar into its own layout instead of the stack's. */
    public void setAddToContainer(boolean value) {
        addToContainer = value;
    }

    public boolean getAddToContainer() {
        return addToContainer;
    }

    /** The stand-in's screens don't draw under the status bar. */
    public boolean getOccupyStatusBar() {
        return false;
    }
}
