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

    private AlertDialog(Context context) {
        super(context);
    }

    /** Builds a dialog with a title, a content view and a cancel button. */
    public static class Builder {
        private final AlertDialog dialog;
        private final android.widget.LinearLayout layout;

        public Builder(Context context) {
            dialog = new AlertDialog(context);
            layout = new android.widget.LinearLayout(context);
            layout.setOrientation(android.widget.LinearLayout.VERTICAL);
            int pad = AndroidUtilities.dp(16);
            layout.setPadding(pad, pad, pad, pad);
        }

        /** The title. */
        public Builder ilii1i1(CharSequence title) {
            android.widget.TextView view = new android.widget.TextView(layout.getContext());
            view.setText(title);
            view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 20);
            layout.addView(view, 0);
            return this;
        }

        /** The content view. */
        public Builder lil111(android.view.View view) {
            layout.addView(view);
            return this;
        }

        /** The cancel button: it closes the dialog, then calls the listener if one is given. */
        public Builder iii1lli1(CharSequence text, android.content.DialogInterface.OnClickListener listener) {
            android.widget.TextView button = new android.widget.TextView(layout.getContext());
            button.setText(text);
            button.setGravity(Gravity.END);
            button.setPadding(0, AndroidUtilities.dp(12), 0, 0);
            button.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, android.content.DialogInterface.BUTTON_NEGATIVE);
                }
            });
            layout.addView(button);
            return this;
        }

        /** Creates the dialog. */
        public AlertDialog iii1ii1i() {
            dialog.setContentView(layout);
            return dialog;
        }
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
