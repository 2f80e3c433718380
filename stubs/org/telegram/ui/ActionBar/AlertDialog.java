// Stand-in for the host app's AlertDialog: a progress dialog (the spinner form) or a message with
// a button, made by its Builder.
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
        if (progressStyle != ALERT_TYPE_SPINNER) {
            return;
        }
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

    public interface OnButtonClickListener {
        void onClick(AlertDialog dialog, int which);
    }

    /** Builds a message dialog: a title, a message and a button that closes it after its action. */
    public static class Builder {
        private final AlertDialog dialog;
        private final android.widget.LinearLayout content;

        public Builder(Context context) {
            dialog = new AlertDialog(context, 0);
            content = new android.widget.LinearLayout(context);
            content.setOrientation(android.widget.LinearLayout.VERTICAL);
            int pad = AndroidUtilities.dp(24);
            content.setPadding(pad, pad, pad, pad);
            dialog.setContentView(content);
        }

        private void addText(CharSequence text) {
            android.widget.TextView view = new android.widget.TextView(content.getContext());
            view.setText(text);
            content.addView(view);
        }

        public Builder setTitle(CharSequence title) {
            addText(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            addText(message);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnButtonClickListener listener) {
            android.widget.Button button = new android.widget.Button(content.getContext());
            button.setText(text);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(dialog, -1);
                }
                dialog.dismiss();
            });
            content.addView(button);
            return this;
        }

        public AlertDialog create() {
            return dialog;
        }
    }
}
