// Stand-in for the host app's user row cell (scrambled name liillli_2): an avatar, the name and a
// line below it.
package org.telegram.ui.Cells;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;

public class liillli_2 extends FrameLayout {
    private final BackupImageView avatar;
    private final TextView nameView;
    private final TextView statusView;

    public liillli_2(Context context, Object resourcesProvider) {
        super(context);
        avatar = new BackupImageView(context, null);
        avatar.setRoundRadius(AndroidUtilities.dp(23));
        addView(avatar, new LayoutParams(AndroidUtilities.dp(46), AndroidUtilities.dp(46), Gravity.CENTER_VERTICAL | Gravity.START));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        nameView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        statusView = new TextView(context);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        statusView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayText));
        texts.addView(nameView);
        texts.addView(statusView);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
        params.leftMargin = AndroidUtilities.dp(68);
        addView(texts, params);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setMinimumHeight(AndroidUtilities.dp(64));
        int pad = AndroidUtilities.dp(10);
        setPadding(pad, 0, pad, 0);
    }

    /** Shows the user with the name and status given (the user's own name when name is null). */
    public void ill111li(TLObject object, Object encryptedChat, CharSequence name, CharSequence status, boolean drawCount, boolean savedMessages) {
        TLRPC.User user = (TLRPC.User) object;
        avatar.setUser(user, new AvatarDrawable(user));
        nameView.setText(name != null ? name : org.telegram.messenger.UserObject.getUserName(user));
        statusView.setText(status);
    }
}
