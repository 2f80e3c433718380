// Stand-in for the host app's ProfileActivity: a plain screen titled with the profile it was
// opened for (its username, or the user or chat id).
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;

public class ProfileActivity extends BaseFragment {
    public ProfileActivity(Bundle args) {
        super(args);
    }

    @Override
    public ActionBar createActionBar(Context context) {
        ActionBar bar = super.createActionBar(context);
        String name = arguments.getString("username");
        if (name == null) {
            name = String.valueOf(arguments.containsKey("user_id") ? arguments.getLong("user_id") : arguments.getLong("chat_id"));
        }
        bar.setTitle(name);
        return bar;
    }

    @Override
    public View createView(Context context) {
        fragmentView = new FrameLayout(context);
        fragmentView.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        return fragmentView;
    }
}
