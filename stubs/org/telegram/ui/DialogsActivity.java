// Stand-in for the host app's DialogsActivity (the chat list): a plain screen with its title, and
// action bar items that open Add Friend and the wallet home. It lists the account's Saved Messages,
// chats and users (MessagesController); a tapped row opens that chat, or as a chat picker (with a
// delegate) is handed to the delegate.
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.soldelio.home.dialogs.AddFriendFragment;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import com.soldelio.home.wallet.DeWalletFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.DialogsFilter;
import android.widget.LinearLayout;
import android.widget.TextView;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import java.util.ArrayList;

public class DialogsActivity extends BaseFragment {

    private String searchString;
    private DialogsFilter dialogsFilter;
    private ililiiii_2 delegate;

    public DialogsActivity(Bundle args) {
        super(args);
    }

    /** The search the list opens with. */
    public void setSearchString(String text) {
        searchString = text;
    }

    public void setDialogsFilter(DialogsFilter filter) {
        dialogsFilter = filter;
    }

    @Override
    public ActionBar createActionBar(Context context) {
        ActionBar bar = super.createActionBar(context);
        bar.setTitle(LocaleController.getString(R.string.Chats));
        bar.createMenu().addItem(R.id.dialogs_add_friend, R.drawable.ic_add_username).setId(R.id.dialogs_add_friend);
        bar.createMenu().addItem(R.id.dialogs_wallet, R.drawable.ic_setting_wallet).setId(R.id.dialogs_wallet);
        bar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == R.id.dialogs_add_friend) {
                    presentFragment(new AddFriendFragment());
                } else if (id == R.id.dialogs_wallet) {
                    // The wallet home is a screen of the home tabs: it stays above the tab bar.
                    DeWalletFragment wallet = new DeWalletFragment();
                    wallet.setTabParent(getTabParent());
                    presentFragment(wallet);
                }
            }
        });
        return bar;
    }

    @Override
    public View createView(Context context) {
        fragmentView = new FrameLayout(context);
        fragmentView.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        android.widget.ScrollView scroll = new android.widget.ScrollView(context);
        scroll.addView(rows);
        ((FrameLayout) fragmentView).addView(scroll);
        // The rows are Saved Messages followed by every cached chat and user, in the controller's
        // order. The host's chat list instead shows the account's dialogs, sorted by their last
        // message. The search string and filter are stored but never applied to these rows.
        addRow(rows, org.telegram.messenger.UserConfig.getInstance(currentAccount).clientUserId, "Saved Messages");
        for (TLRPC.Chat chat : getMessagesController().getChats()) {
            addRow(rows, -chat.id, chat.title);
        }
        for (TLRPC.User user : getMessagesController().getUsers()) {
            addRow(rows, user.id, UserObject.getUserName(user));
        }
        return fragmentView;
    }

    /** Gets the chats picked: ili1llii(picker, chats, message, ...). */
    public interface ililiiii_2 {
        boolean ili1llii(DialogsActivity fragment, ArrayList<MessagesStorage.TopicKey> dids, CharSequence message,
                         boolean param, boolean notify, int scheduleDate, TopicsFragment topicsFragment);
    }

    public void setDelegate(ililiiii_2 delegate) {
        this.delegate = delegate;
    }

    private void addRow(LinearLayout rows, long dialogId, String name) {
        TextView row = new TextView(rows.getContext());
        int pad = AndroidUtilities.dp(16);
        row.setPadding(pad, pad, pad, pad);
        row.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        row.setText(name);
        row.setOnClickListener(v -> {
            if (delegate == null) {
                Bundle args = new Bundle();
                args.putLong(dialogId > 0 ? "user_id" : "chat_id", Math.abs(dialogId));
                presentFragment(new ChatActivity(args));
                return;
            }
            ArrayList<MessagesStorage.TopicKey> dids = new ArrayList<>();
            dids.add(MessagesStorage.TopicKey.of(dialogId, 0));
            delegate.ili1llii(this, dids, null, false, true, 0, null);
        });
        rows.addView(row);
    }
}
