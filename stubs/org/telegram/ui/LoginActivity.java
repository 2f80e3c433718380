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
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.tgnet.tl.TL_account;

import app.qrlogin.ImageHolder;
import app.qrlogin.QrLoginDialog;
import app.qrlogin.QrLoginManager;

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

        // Or sign in by scanning a QR code with a device already signed in.
        TextView qr = new TextView(context);
        qr.setId(R.id.login_qr);
        qr.setText(LocaleController.getString(R.string.login_with_qr));
        qr.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlueText));
        qr.setPadding(0, AndroidUtilities.dp(16), 0, 0);
        qr.setOnClickListener(v -> showQrLogin(context));
        layout.addView(qr);

        fragmentView = layout;
        return layout;
    }

    /** The login token's QR code; another device's scan signs this one in as its user. */
    private void showQrLogin(Context context) {
        QrLoginDialog dialog = new QrLoginDialog(ConnectionsManager.getInstance(currentAccount), context) {
        };
        ImageHolder listener = new ImageHolder() {
            @Override
            public void onLoginSuccess(TLRPC.TL_auth_authorization authorization) {
                dialog.dismiss();
                signIn(authorization.user);
            }

            @Override
            public void onTimeout() {
                dialog.dismiss();
            }

            @Override
            public void onPasswordResult(TL_account.Password password) {
            }

            @Override
            public void onError(TLRPC.TL_error error) {
            }

            @Override
            public void onTimeoutStarted(boolean keepCurrent) {
            }
        };
        QrLoginManager.INSTANCE.addListener(listener);
        dialog.setOnDismissListener(d -> QrLoginManager.INSTANCE.removeListener(listener));
        dialog.show();
    }

    /** Signs the local account in with the number entered. */
    private void signIn() {
        String digits = phoneField.getText().toString().replaceAll("[^0-9]", "");
        if (digits.isEmpty() || digits.length() > 15) {
            phoneField.setError(LocaleController.getString(R.string.InvalidPhoneNumber));
            return;
        }
        TLRPC.User user = new TLRPC.TL_user();
        // The user id is the entered digits read as a number, for example 15550100 for "+1 555
        // 0100". It is not an id assigned by a server. A number of at most 15 digits always fits
        // in a long.
        user.id = Long.parseLong(digits);
        user.first_name = "+" + digits;
        user.phone = digits;
        signIn(user);
    }

    private void signIn(TLRPC.User user) {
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
