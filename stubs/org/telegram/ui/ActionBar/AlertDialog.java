// Stand-in for the host app's AlertDialog, in its spinner form (a progress dialog).
package org.telegram.ui.ActionBar;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.telegram.messenger.AndroidUtilities;

public class AlertDialog extends Dialog {
    public static final int ALERT_TYPE_SPINNER = 3;

    private boolean dismissed;

    public AlertDialog(Context context, int progressStyle) {
        super(context);
        FrameLayout content = new FrameLayout(context);
        int pad = AndroidUtilities.dp(24);
        content.setPadding(pad, pad, pad, pad);
        content.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(content);
    }

    public void setCanCancel(boolean value) {
        setCancelable(value);
        setCanceledOnTouchOutside(value);
    }

    /** Shows the dialog after the delay, unless it was dismissed before then. */
    public void showDelayed(long delay) {
        AndroidUtilities.runOnUIThread(() -> {
            if (!dismissed) {
                show();
            }
        }, delay);
    }

    @Override
    public void dismiss() {
        dismissed = true;
        if (isShowing()) {
            super.dismiss();
        }
    }
}
