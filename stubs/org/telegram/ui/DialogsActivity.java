// Stand-in for the host app's DialogsActivity (the chat list): a plain screen with its title. As a
// chat picker (with a delegate) it lists the account's chats and users (MessagesController), and a
// tapped row is handed to the delegate.
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;

public class DialogsActivity extends BaseFragment {
    /** Gets the chats picked: ili1llii(picker, chats, message, ...). */
    public interface ililiiii_2 {
        boolean ili1llii(DialogsActivity fragment, ArrayList<MessagesStorage.TopicKey> dids, CharSequence message,
                         boolean param, boolean notify, int scheduleDate, TopicsFragment topicsFragment);
    }

    private ililiiii_2 delegate;

    public void setDelegate(ililiiii_2 delegate) {
        this.delegate = delegate;
    }

    public DialogsActivity(Bundle args) {
        super(args);
    }

    @Override
    public ActionBar createActionBar(Context context) {
        ActionBar bar = super.createActionBar(context);
        bar.setTitle(LocaleController.getString(R.string.Chats));
        return bar;
    }

    @Override
    public View createView(Context context) {
        fragmentView = new FrameLayout(context);
        fragmentView.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        if (delegate != null) {
            LinearLayout rows = new LinearLayout(context);
            rows.setOrientation(LinearLayout.VERTICAL);
            ((FrameLayout) fragmentView).addView(rows);
            addRow(rows, org.telegram.messenger.UserConfig.getInstance(currentAccount).clientUserId, "Saved Messages");
            for (TLRPC.Chat chat : getMessagesController().getChats()) {
                addRow(rows, -chat.id, chat.title);
            }
            for (TLRPC.User user : getMessagesController().getUsers()) {
                addRow(rows, user.id, UserObject.getUserName(user));
            }
        }
        return fragmentView;
    }

    private void addRow(LinearLayout rows, long dialogId, String name) {
        TextView row = new TextView(rows.getContext());
        int pad = AndroidUtilities.dp(16);
        row.setPadding(pad, pad, pad, pad);
        row.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        row.setText(name);
        row.setOnClickListener(v -> {
            ArrayList<MessagesStorage.TopicKey> dids = new ArrayList<>();
            dids.add(MessagesStorage.TopicKey.of(dialogId, 0));
            delegate.ili1llii(this, dids, null, false, true, 0, null);
        });
        rows.addView(row);
    }
}
