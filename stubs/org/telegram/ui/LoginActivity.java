// Stand-in for the host app's LoginActivity. Signing in is a plain stand-in: a phone number entered
// signs a local account in, with no code or server check, and the account's first screen opens.
package org.telegram.ui;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;

public class LoginActivity extends BaseFragment {
    private EditText phoneField;

    public LoginActivity() {
    }

    /** Signs an account in into the given slot. */
    public LoginActivity(int account) {
        currentAccount = account;
    }

    @Override
    public ActionBar createActionBar(Context context) {
        ActionBar bar = super.createActionBar(context);
        bar.setTitle(LocaleController.getString(R.string.YourPhone));
        return bar;
    }

    @Override
    public View createView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = AndroidUtilities.dp(24);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));

        TextView hint = new TextView(context);
        hint.setText(LocaleController.getString(R.string.StartText));
        hint.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayText));
        hint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        layout.addView(hint);

        phoneField = new EditText(context);
        phoneField.setId(R.id.login_phone);
        phoneField.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneField.setHint(LocaleController.getString(R.string.PhoneNumberHint));
        phoneField.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        layout.addView(phoneField);

        Button next = new Button(context);
        next.setId(R.id.login_next);
        next.setText(LocaleController.getString(R.string.Next));
        next.setOnClickListener(v -> signIn());
        layout.addView(next);

        fragmentView = layout;
        return layout;
    }

    /** Signs the local account in with the number entered. */
    private void signIn() {
        String digits = phoneField.getText().toString().replaceAll("[^0-9]", "");
        if (digits.isEmpty() || digits.length() > 15) {
            phoneField.setError(LocaleController.getString(R.string.InvalidPhoneNumber));
            return;
        }
        TLRPC.User user = new TLRPC.TL_user();
        user.id = Long.parseLong(digits);
        user.first_name = "+" + digits;
        user.phone = digits;
        UserConfig.selectedAccount = currentAccount;
        UserConfig config = UserConfig.getInstance(currentAccount);
        config.setCurrentUser(user);
        config.saveConfig(false);
        Activity activity = getParentActivity();
        if (activity instanceof LaunchActivity) {
            ((LaunchActivity) activity).onSignedIn(currentAccount);
        }
    }
}
