// Stand-in for the host app's emoji-status picker: a short list of statuses to pick from (three
// custom emoji and "no status"); a pick goes to il1liii. The popup window that holds it is ill111li_2.
package org.telegram.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_stars;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;

public class SelectAnimatedEmojiDialog extends LinearLayout {
    /** The custom emoji offered (document ids). */
    public static final long[] STATUSES = {5001L, 5002L, 5003L};

    private Long selected;

    public SelectAnimatedEmojiDialog(BaseFragment fragment, Context context, boolean includeEmpty, Integer horizontalOffset,
                                     int type, Theme.ResourcesProvider resourcesProvider) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Theme.getColor(Theme.iliiiill));
        int pad = AndroidUtilities.dp(12);
        setPadding(pad, pad, pad, pad);
        if (includeEmpty) {
            addOption("No status", null);
        }
        for (long id : STATUSES) {
            addOption("Status " + id, id);
        }
    }

    private void addOption(String text, Long documentId) {
        TextView option = new TextView(getContext());
        option.setText(text);
        option.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        option.setTextColor(Theme.getColor(Theme.l11l11i));
        option.setPadding(0, AndroidUtilities.dp(8), 0, AndroidUtilities.dp(8));
        option.setOnClickListener(v -> il1liii(v, documentId, null, null, null));
        addView(option);
    }

    /** A status was picked: a custom emoji (or null for none), the gift it stands for, and when it ends. */
    protected void il1liii(View view, Long documentId, TLRPC.Document document, TL_stars.TL_starGiftUnique gift, Integer until) {
    }

    public void setExpireDateHint(int date) {
    }

    /** Marks the current status among the options. */
    public void setSelected(Long documentId) {
        selected = documentId;
    }

    /** Which list state to save (recent statuses); the stand-in saves none. */
    public void setSaveState(int state) {
    }

    /** The drawable the picker animates from; the stand-in doesn't animate. */
    public void ii1iil1l(Drawable drawable, View view) {
    }

    /** The popup window that holds a picker. */
    public static class ill111li_2 extends PopupWindow {
        public ill111li_2(View content, int width, int height) {
            super(content, width, height);
            setFocusable(true);
        }

        /** Dims what lies behind; the stand-in doesn't. */
        public void iii1ii1i() {
        }
    }
}
