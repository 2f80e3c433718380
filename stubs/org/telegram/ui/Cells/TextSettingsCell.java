// Stand-in for the host app's TextSettingsCell: a settings row with a title and a value.
package org.telegram.ui.Cells;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds only the title view and no setters; the host's cell also has a value view, a divider and
 * methods to fill them.
 */
public class TextSettingsCell extends LinearLayout {
    public final TextView textView;

    public TextSettingsCell(Context context) {
        super(context);
        textView = new TextView(context);
        addView(textView);
    }
}
