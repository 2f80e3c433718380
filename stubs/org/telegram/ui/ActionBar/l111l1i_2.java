// Stand-in for the host app's chat text paints (scrambled name l111l1i_2): the paint of message
// text, whose font metrics emoji are sized by.
package org.telegram.ui.ActionBar;

import android.text.TextPaint;

import org.telegram.messenger.AndroidUtilities;

public class l111l1i_2 {
    public static final TextPaint il11l1l = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

    static {
        il11l1l.setTextSize(AndroidUtilities.dp(16));
    }
}
