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
