// Stand-in for the host app's ProfileActivity: a plain screen titled with the profile it was
// opened for (its username, or the user or chat id). Opened for the signed-in user as the settings
// screen, it lists the app's settings hub and its tabs page.
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.setting.DeSettingFragment;
import com.soldelio.setting.tab.TabShowSettingFragment;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;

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
            // A profile opened without a username is titled with its bare user or chat id, where
            // the host app shows the user's or chat's name.
            name = String.valueOf(arguments.containsKey("user_id") ? arguments.getLong("user_id") : arguments.getLong("chat_id"));
        }
        bar.setTitle(name);
        return bar;
    }

    @Override
    public View createView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        if (arguments.getLong("user_id") == UserConfig.getInstance(currentAccount).getClientUserId() && !arguments.getBoolean("my_profile")) {
            layout.addView(settingsRow(context, LocaleController.getString(R.string.app_name_de), new DeSettingFragment(null)));
            layout.addView(settingsRow(context, LocaleController.getString(R.string.setting_tabs), new TabShowSettingFragment(null)));
        }
        fragmentView = layout;
        return fragmentView;
    }

    private TextView settingsRow(Context context, String title, BaseFragment page) {
        TextView row = new TextView(context);
        row.setText(title);
        row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        row.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        row.setPadding(AndroidUtilities.dp(21), AndroidUtilities.dp(14), AndroidUtilities.dp(21), AndroidUtilities.dp(14));
        row.setOnClickListener(v -> presentFragment(page));
        return row;
    }
}
