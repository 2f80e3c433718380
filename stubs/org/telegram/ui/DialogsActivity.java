// Stand-in for the host app's DialogsActivity (the chat list): a plain screen with its title, and
// action bar items that open Add Friend and the wallet home.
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

public class DialogsActivity extends BaseFragment {

    private String searchString;
    private DialogsFilter dialogsFilter;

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
        return fragmentView;
    }
}
