// Stand-in for the host app's gift sheet: a dialog naming the collectible gift it shows.
package org.telegram.ui.Stars;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.tl.TL_stars;

public class StarGiftSheet extends Dialog {
    public StarGiftSheet(Context context, int account, long dialogId, Object resourcesProvider) {
        super(context);
    }

    /** The owned gift to show. */
    public StarGiftSheet llii11l(TL_stars.TL_starGiftUnique gift, Object options) {
        TextView view = new TextView(getContext());
        int pad = AndroidUtilities.dp(24);
        view.setPadding(pad, pad, pad, pad);
        view.setText("Gift " + gift.id);
        setContentView(view);
        return this;
    }

    /** Opens it on the gift's wearing page; the stand-in has one page. */
    public StarGiftSheet llllli1() {
        return this;
    }
}
