// Stand-in for the host app's AlertDialog: a progress dialog (the spinner form) or a message with
// buttons and content views, made by its Builder.
package org.telegram.ui.ActionBar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;

public class AlertDialog extends Dialog {
    public static final int ALERT_TYPE_SPINNER = 3;

    private boolean dismissed;

    public AlertDialog(Context context, int progressStyle) {
        super(context);
        // Styles other than ALERT_TYPE_SPINNER get no content view here; the Builder supplies its
        // own.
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

    private AlertDialog(Context context) {
        super(context);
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

    /** Builds a message dialog: a title, a message, and buttons that close it after their action. */
    public static class Builder {
        private final AlertDialog dialog;
        private final LinearLayout content;
        private final LinearLayout buttons;

        public Builder(Context context) {
            dialog = new AlertDialog(context, 0);
            content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            int pad = org.telegram.messenger.AndroidUtilities.dp(24);
            content.setPadding(pad, pad, pad, pad / 2);
            buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            content.addView(buttons);
            dialog.setContentView(content);
        }

        private void addText(CharSequence text, float size) {
            TextView view = new TextView(content.getContext());
            view.setText(text);
            view.setTextSize(size);
            content.addView(view, content.getChildCount() - 1);
        }

        /**
         * Each call adds another text line above the buttons, so a second title shows as well,
         * unlike the host's dialog, which keeps a single title.
         */
        public Builder setTitle(CharSequence title) {
            addText(title, 20);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            addText(message, 16);
            return this;
        }

        /** An animation above the message; the stand-in shows none. */
        public Builder setTopAnimation(int resId, int size, boolean autoRepeat, int backgroundColor) {
            return this;
        }

        private Builder addButton(CharSequence text, int which, OnButtonClickListener listener) {
            Button button = new Button(content.getContext());
            button.setText(text);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                dialog.dismiss();
            });
            buttons.addView(button);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnButtonClickListener listener) {
            return addButton(text, DialogInterface.BUTTON_POSITIVE, listener);
        }

        public Builder setNegativeButton(CharSequence text, OnButtonClickListener listener) {
            return addButton(text, DialogInterface.BUTTON_NEGATIVE, listener);
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dialog.setOnDismissListener(listener);
            return this;
        }

        public AlertDialog create() {
            return dialog;
        }

        /** The title. */
        public Builder ilii1i1(CharSequence title) {
            return setTitle(title);
        }

        /** A content view under the title. */
        public Builder lil111(android.view.View view) {
            content.addView(view, content.getChildCount() - 1);
            return this;
        }

        /** The cancel button: it closes the dialog, then calls the listener if one is given. */
        public Builder iii1lli1(CharSequence text, DialogInterface.OnClickListener listener) {
            return addButton(text, DialogInterface.BUTTON_NEGATIVE, listener == null ? null : listener::onClick);
        }

        /** The dialog's background colour. */
        public Builder iiili1ii(int color) {
            content.setBackgroundColor(color);
            return this;
        }

        /** Creates the dialog. */
        public AlertDialog iii1ii1i() {
            return create();
        }

        public AlertDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
