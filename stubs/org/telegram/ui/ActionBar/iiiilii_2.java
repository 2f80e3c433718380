// Stand-in for the host app's bottom sheet (scrambled name iiiilii_2): a dialog that shows a screen
// (its relateFragment) over the current one.
package org.telegram.ui.ActionBar;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import org.telegram.messenger.UserConfig;

public class iiiilii_2 extends Dialog {
    /** The screen the sheet shows; the owner forwards its own pause, resume and results to it. */
    public BaseFragment relateFragment;
    public final int currentAccount = UserConfig.selectedAccount;
    protected ViewGroup containerView;

    public iiiilii_2(Context context) {
        super(context);
    }

    public iiiilii_2(Context context, boolean needFocus) {
        super(context);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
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
