// Stand-in for the host app's chat message cell: a message's text, with the mark the host puts on
// a token contract address (CA) in it (an 0x address of 40 hex digits or a base58 address of 32 to
// 44 characters); the chat screen hands the tapped cell to the floating CA panel.
package org.telegram.ui.Cells;

import android.content.Context;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class iii1l11l_2 extends TextView {
    private static final Pattern CA = Pattern.compile("\\b(0x[0-9a-fA-F]{40}|[1-9A-HJ-NP-Za-km-z]{32,44})\\b");

    /** The mark on the message's CA, or null when it has none. */
    public CAMarkSpan loadingCAMarkSpan;

    public static class CAMarkSpan {
        public final String text;

        CAMarkSpan(String text) {
            this.text = text;
        }
    }

    public iii1l11l_2(Context context) {
        super(context);
    }

    public void setMessageText(CharSequence message) {
        setText(message);
        Matcher matcher = CA.matcher(message == null ? "" : message);
        loadingCAMarkSpan = matcher.find() ? new CAMarkSpan(matcher.group(1)) : null;
    }
}
