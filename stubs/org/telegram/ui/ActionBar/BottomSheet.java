// Stand-in for the host app's BottomSheet: a dialog at the bottom of the window that shows the
// custom view it is given.
package org.telegram.ui.ActionBar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import org.telegram.messenger.UserConfig;

public class BottomSheet extends Dialog {
    /** The frame over the window (bulletins show in it). */
    public final FrameLayout container;
    /** The sheet itself, at the bottom of container (a sheet may set its own before showing). */
    public android.view.ViewGroup containerView;
    protected int currentAccount = UserConfig.selectedAccount;

    /**
     * This stub ignores needFocus, so the window always keeps its default focus behaviour; the
     * host app's BottomSheet uses the flag to decide whether its window takes keyboard focus.
     */
    public BottomSheet(Context context, boolean needFocus) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new FrameLayout(context);
        containerView = new FrameLayout(context);
        container.addView(containerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(container);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (containerView.getParent() == null) {
            container.removeAllViews();
            container.addView(containerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setCustomView(View view) {
        containerView.removeAllViews();
        containerView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The stand-in adds no navigation-bar padding either way. */
    public void setApplyBottomPadding(boolean value) {
    }

    public void setBackgroundColor(int color) {
        containerView.setBackground(new ColorDrawable(color));
    }
}
