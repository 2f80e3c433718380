// Stand-in for the host app's ActionBar: the bar at the top of a screen with its title and, once
// given an image, a back button (reported to the item-click listener as id -1).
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
    private ActionBarMenuOnItemClick itemClick;
    private boolean addToContainer = true;
    private Integer itemColor;

    /** Listens for taps on the bar's items; the back button is id -1. */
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

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setCastShadows(boolean castShadows) {
    }

    public void setBackButtonImage(int resId) {
        if (backButton == null) {
            backButton = new ImageView(getContext());
            backButton.setScaleType(ImageView.ScaleType.CENTER);
            backButton.setOnClickListener(v -> {
                if (itemClick != null) {
                    itemClick.onItemClick(-1);
                }
            });
            addView(backButton, new LayoutParams(AndroidUtilities.dp(54), AndroidUtilities.dp(56), Gravity.START | Gravity.CENTER_VERTICAL));
            titleView.setPadding(AndroidUtilities.dp(64), 0, AndroidUtilities.dp(16), 0);
        }
        backButton.setImageResource(resId);
        if (itemColor != null) {
            backButton.setColorFilter(itemColor);
        }
    }

    public void setActionBarMenuOnItemClick(ActionBarMenuOnItemClick listener) {
        itemClick = listener;
    }

    /** False when the screen places the bar in its own layout. */
    public void setAddToContainer(boolean value) {
        addToContainer = value;
    }

    public boolean shouldAddToContainer() {
        return addToContainer;
    }

    /** The items' press highlight colour, in action mode or not. */
    public void iillllll(int color, boolean actionMode) {
    }

    /** The items' icon colour, in action mode or not. */
    public void ii1l1111(int color, boolean actionMode) {
        if (!actionMode) {
            itemColor = color;
            if (backButton != null) {
                backButton.setColorFilter(color);
            }
        }
    }
}
