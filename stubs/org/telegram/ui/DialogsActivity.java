// Stand-in for the host app's DialogsActivity (the chat list): a plain screen with its title.
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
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
        return bar;
    }

    @Override
    public View createView(Context context) {
        fragmentView = new FrameLayout(context);
        fragmentView.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        return fragmentView;
    }
}
