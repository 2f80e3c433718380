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

    /** A dialog showing a custom view (Builder). */
    private AlertDialog(Context context, android.view.View view, int backgroundColor) {
        super(context);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout content = new FrameLayout(context);
        content.setBackgroundColor(backgroundColor);
        content.addView(view);
        setContentView(content);
    }

    /** Builds a dialog around a custom view. */
    public static class Builder {
        private final Context context;
        private android.view.View view;
        private int backgroundColor = 0xffffffff;

        public Builder(Context context) {
            this.context = context;
        }

        /** The custom view. */
        public Builder lil111(android.view.View view) {
            this.view = view;
            return this;
        }

        /** The dialog's background colour. */
        public Builder iiili1ii(int color) {
            backgroundColor = color;
            return this;
        }

        public AlertDialog create() {
            return new AlertDialog(context, view, backgroundColor);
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
