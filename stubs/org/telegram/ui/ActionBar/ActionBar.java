// Stand-in for the host app's ActionBar: the bar at the top of a screen with its title, a back
// button (item -1) once given an image, and a menu of items at its end.
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

/**
 * Lays out a title, an optional back button and an end menu inside a plain FrameLayout, taking its
 * colours from the default theme; unlike the app's ActionBar, it has no action mode and draws no
 * shadow or pressed state.
 */
public class ActionBar extends FrameLayout {
    final TextView titleView;
    private ImageView backButton;
    /** The items' colour as a filter, kept for the back button and the items added later. */
    android.graphics.ColorFilter itemsColorFilter;
    private ActionBarMenu menu;
    private ActionBarMenuOnItemClick actionBarMenuOnItemClick;
    private int backgroundColor;
    private boolean addToContainer = true;
    private boolean castShadows = true;

    /** What the back button (id -1) and the menu items call with their id. */
    public static class ActionBarMenuOnItemClick {
        public void onItemClick(int id) {
        }
    }

    /**
     * The resources provider is ignored and colours come from the default theme, whereas the app's
     * ActionBar keeps the provider and reads its colours through it.
     */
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

    /** The menu, as createMenu. */
    public ActionBarMenu illlllil() {
        return createMenu();
    }

    /**
     * Empty in this stub, while the app's ActionBar stores this flag to decide whether an overlay
     * title may be shown.
     */
    public void setAllowOverlayTitle(boolean value) {
    }

    /** Closes the open search field of the menu, if any. */
    public void closeSearchField() {
        if (menu != null) {
            menu.closeSearchField();
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    /** Whether the bar draws under the status bar; the stand-in's screens have none. */
    public boolean getOccupyStatusBar() {
        return false;
    }

    /** Whether the bar draws a shadow below itself; the stand-in draws none either way. */
    public void setCastShadows(boolean value) {
        castShadows = value;
    }

    public boolean getCastShadows() {
        return castShadows;
    }

    public void setActionBarMenuOnItemClick(ActionBarMenuOnItemClick listener) {
        actionBarMenuOnItemClick = listener;
    }

    public ActionBarMenuOnItemClick getActionBarMenuOnItemClick() {
        return actionBarMenuOnItemClick;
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
            backButton.setColorFilter(itemsColorFilter);
            addView(backButton, new LayoutParams(AndroidUtilities.dp(56), AndroidUtilities.dp(56), Gravity.START | Gravity.CENTER_VERTICAL));
            titleView.setPadding(AndroidUtilities.dp(64), 0, AndroidUtilities.dp(16), 0);
        }
        backButton.setImageResource(resId);
    }

    /** The colour of the back button and the title. */
    public void setItemsColor(int color, boolean isActionMode) {
        ii1l1111(color, isActionMode);
    }

    /** The pressed colour of the items; the stand-in draws no pressed state. */
    public void setItemsBackgroundColor(int color, boolean isActionMode) {
    }

    /** The bar's item menu at its end, made on first use. */
    public ActionBarMenu createMenu() {
        if (menu == null) {
            menu = new ActionBarMenu(getContext(), this);
            addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, AndroidUtilities.dp(56), Gravity.END | Gravity.CENTER_VERTICAL));
        }
        return menu;
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        super.setBackgroundColor(color);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /** The bar background's alpha (0 to 255), applied to its colour. */
    public void setBackgroundAlpha(int alpha, boolean animated) {
        super.setBackgroundColor(androidx.core.graphics.ColorUtils.setAlphaComponent(backgroundColor, alpha));
    }

    /** The items' press background colour (the stand-in draws none). */
    public void iillllll(int color, boolean isActionMode) {
    }

    /** The items' colour: back button, title and menu icons. */
    public void ii1l1111(int color, boolean isActionMode) {
        // An action-mode colour is dropped here, since this stub has no action mode, whereas the
        // app's ActionBar keeps that colour for its action-mode items.
        if (isActionMode) {
            return;
        }
        titleView.setTextColor(color);
        android.graphics.PorterDuffColorFilter filter = new android.graphics.PorterDuffColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN);
        itemsColorFilter = filter;
        if (backButton != null) {
            backButton.setColorFilter(filter);
        }
        if (menu != null) {
            menu.setItemsColorFilter(filter);
        }
    }

    /** False when the screen puts the bar into its own layout instead of the stack's. */
    public void setAddToContainer(boolean value) {
        addToContainer = value;
    }

    public boolean getAddToContainer() {
        return addToContainer;
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }
}
