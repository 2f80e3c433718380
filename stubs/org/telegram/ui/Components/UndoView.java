// Stand-in for the host app's UndoView: a bar at the bottom of a screen that tells what was just
// done; iilllil(dialogs, action, count, ...) shows it, here with the count of forwarded messages.
package org.telegram.ui.Components;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class UndoView extends FrameLayout {
    private final TextView text;

    public UndoView(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        text = new TextView(context);
        text.setBackgroundColor(0xee222222);
        text.setTextColor(0xffffffff);
        addView(text);
        setVisibility(GONE);
    }

    /**
     * Ignores the action and onDismiss and never hides itself; the host app's bar hides after a
     * while.
     */
    public void iilllil(ArrayList<Long> dialogIds, int action, int count, Object infoObject, Object infoObject2, Object infoObject3, Runnable onDismiss) {
        text.setText(count + " forwarded");
        setVisibility(VISIBLE);
    }
}
