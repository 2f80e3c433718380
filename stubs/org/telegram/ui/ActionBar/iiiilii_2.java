// Stand-in for the host app's bottom sheet: a full-screen dialog over the current screen that shows
// the view the sheet puts in containerView at its bottom; Back dismisses it.
package org.telegram.ui.ActionBar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.telegram.messenger.UserConfig;

public class iiiilii_2 extends Dialog {
    public final int currentAccount = UserConfig.selectedAccount;
    protected ViewGroup containerView;

    public iiiilii_2(Context context, boolean needFocus) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Whether a swipe down dismisses the sheet. */
    public boolean canDismissWithSwipe() {
        return true;
    }

    /** The dim colour behind the sheet. */
    public void setBackgroundColor(int color) {
        getWindow().setBackgroundDrawable(new ColorDrawable(color));
    }

    @Override
    public void show() {
        if (containerView != null && containerView.getParent() == null) {
            setContentView(containerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM));
        }
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        super.show();
    }
}
