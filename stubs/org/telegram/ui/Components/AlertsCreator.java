// Stand-in for the host app's AlertsCreator: its ready-made message dialogs.
package org.telegram.ui.Components;

import android.content.Context;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;

public class AlertsCreator {
    /**
     * Unlike the app's version, adds no OK button and gives no default title for null.
     */
    public static AlertDialog.Builder createSimpleAlert(Context context, String title, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(text);
        return builder;
    }

    /** Shows the message with an OK button over the screen, if it is still shown. */
    public static void showSimpleAlert(BaseFragment fragment, String title, String text) {
        if (fragment == null || fragment.getParentActivity() == null) {
            return;
        }
        createSimpleAlert(fragment.getParentActivity(), title, text).setPositiveButton(LocaleController.getString(R.string.OK), null).show();
    }
}
