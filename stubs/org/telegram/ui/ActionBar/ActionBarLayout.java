// Stand-in for the host app's ActionBarLayout: the fragment stack. It shows the top fragment's view
// below its action bar, and drives create, resume, pause and destroy. A stack that is not the
// activity's main one (a screen's inner stack) is resumed and paused by its owner: switching its top
// hands the resumed state from the old top to the new. Under its screens it paints the theme's window
// background, as the host does, and paints it again on a day/night switch.
package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.NotificationCenter;

import java.util.ArrayList;
import java.util.List;

public class ActionBarLayout extends FrameLayout implements ParentLayout, NotificationCenter.NotificationCenterDelegate {
    public final ArrayList<BaseFragment> fragmentsStack = new ArrayList<>();
    private final boolean main;
    private boolean resumed;
    private DrawerLayoutContainer drawerLayoutContainer;
    private CharSequence connectionStatus;
    private Runnable connectionAction;

    public ActionBarLayout(Context context, boolean main) {
        super(context);
        this.main = main;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.needSetDayNightTheme);
    }

    @Override
    protected void onDetachedFromWindow() {
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.needSetDayNightTheme);
        super.onDetachedFromWindow();
    }

    /** A day/night switch: drawn again, once the theme is in use, in its colour. */
    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        invalidate();
    }

    @Override
    public List<BaseFragment> getFragmentStack() {
        return fragmentsStack;
    }

    public BaseFragment getLastFragment() {
        return fragmentsStack.isEmpty() ? null : fragmentsStack.get(fragmentsStack.size() - 1);
    }

    @Override
    public boolean presentFragment(BaseFragment fragment, boolean removeLast) {
        return presentFragment(new PresentParams(fragment).setRemoveLast(removeLast));
    }

    @Override
    public boolean presentFragment(PresentParams params) {
        BaseFragment fragment = params.fragment;
        if (fragment == null || !fragment.onFragmentCreate()) {
            return false;
        }
        fragment.setParentLayout(this);
        BaseFragment previous = getLastFragment();
        boolean live = isLive(previous);
        if (previous != null && live) {
            previous.onPause();
        }
        fragmentsStack.add(fragment);
        showTop();
        if (live) {
            fragment.onResume();
        }
        if (params.removeLast && previous != null) {
            removeFromStack(previous);
        }
        return true;
    }

    /** Whether the top fragment is resumed: the activity's, or for an inner stack, the previous top's. */
    private boolean isLive(BaseFragment previous) {
        return resumed || (!main && previous != null);
    }

    @Override
    public boolean presentFragmentAsPreview(BaseFragment fragment) {
        return presentFragment(new PresentParams(fragment));
    }

    /**
     * The menu is ignored, and the fragment opens as a normal top screen, unlike the host's stack,
     * which shows it as a preview with that menu.
     */
    @Override
    public boolean presentFragmentAsPreviewWithMenu(BaseFragment fragment, ActionBarPopupWindow.ActionBarPopupWindowLayout menu) {
        return presentFragment(new PresentParams(fragment));
    }

    /**
     * The forceWithoutAnimation, check, preview and menu options are ignored, and the switch
     * happens at once; the host's stack animates the switch unless told not to.
     */
    @Override
    public boolean presentFragmentWithOptions(BaseFragment fragment, boolean removeLast, boolean forceWithoutAnimation, boolean check, boolean preview, ActionBarPopupWindow.ActionBarPopupWindowLayout menu) {
        return presentFragment(new PresentParams(fragment).setRemoveLast(removeLast));
    }

    /**
     * The fragment becomes the shown and resumed top here, unlike the host's stack, which only
     * inserts it into the stack without presenting it.
     */
    @Override
    public boolean addFragmentToStack(BaseFragment fragment) {
        return presentFragment(new PresentParams(fragment));
    }

    @Override
    public void showFragmentAt(int index) {
        BaseFragment previous = getLastFragment();
        BaseFragment fragment = fragmentsStack.get(index);
        if (fragment == previous) {
            return;
        }
        boolean live = isLive(previous);
        if (live) {
            previous.onPause();
        }
        fragmentsStack.remove(index);
        fragmentsStack.add(fragment);
        showTop();
        if (live) {
            fragment.onResume();
        }
    }

    @Override
    public void closeLastFragment() {
        closeFragment(getLastFragment(), true, false, false, true);
    }

    /**
     * Only the fragment argument is used, and the top is closed at once, unlike the host's stack,
     * which slides it out unless told not to.
     */
    @Override
    public boolean closeFragment(BaseFragment fragment, boolean removeLast, boolean forceWithoutAnimation, boolean removedResultReceiver, boolean impl) {
        if (fragment == null || !fragmentsStack.contains(fragment)) {
            return false;
        }
        if (fragment != getLastFragment()) {
            return removeFragment(fragment, false);
        }
        if (resumed) {
            fragment.onPause();
        }
        removeFromStack(fragment);
        showTop();
        BaseFragment top = getLastFragment();
        if (top != null && resumed) {
            top.onResume();
        }
        return true;
    }

    @Override
    public boolean removeFragment(BaseFragment fragment, boolean keepSaved) {
        if (fragment == null || !fragmentsStack.contains(fragment)) {
            return false;
        }
        removeFromStack(fragment);
        return true;
    }

    /** Frees the views of the fragments below the top. */
    @Override
    public void clearLayout() {
        for (int a = 0; a < fragmentsStack.size() - 1; a++) {
            fragmentsStack.get(a).clearViews();
        }
    }

    @Override
    public void destroyLayout() {
        while (!fragmentsStack.isEmpty()) {
            removeFromStack(fragmentsStack.get(fragmentsStack.size() - 1));
        }
        removeAllViews();
    }

    @Override
    public void setFragmentStack(List<BaseFragment> stack) {
        fragmentsStack.clear();
        fragmentsStack.addAll(stack);
    }

    @Override
    public void handleBackPressed() {
        BaseFragment top = getLastFragment();
        if (top != null && top.onBackPressed() && !handleBackNavigation(top) && fragmentsStack.size() > 1) {
            closeLastFragment();
        }
    }

    /** Whether the stack takes the back press for this fragment instead of closing it. */
    public boolean handleBackNavigation(BaseFragment fragment) {
        return false;
    }

    @Override
    public void updateConnectionStatus(String title, int titleId, Runnable action) {
        CharSequence status = titleId == 0 ? title : getContext().getString(titleId);
        if (status == null && connectionStatus == null) {
            return;
        }
        connectionStatus = status;
        connectionAction = action;
        showTop();
    }

    @Override
    public DrawerLayoutContainer getDrawerLayoutContainer() {
        return drawerLayoutContainer;
    }

    @Override
    public void setDrawerLayoutContainer(DrawerLayoutContainer layout) {
        drawerLayoutContainer = layout;
    }

    @Override
    public View getView() {
        return this;
    }

    private void removeFromStack(BaseFragment fragment) {
        fragmentsStack.remove(fragment);
        fragment.onFragmentDestroy();
        fragment.clearViews();
        fragment.setParentLayout(null);
    }

    /** Puts the top fragment's action bar and view on screen, creating them the first time. */
    private void showTop() {
        removeAllViews();
        BaseFragment top = getLastFragment();
        if (top == null) {
            return;
        }
        if (top.fragmentView == null) {
            if (top.actionBar == null) {
                top.actionBar = top.createActionBar(getContext());
            }
            top.fragmentView = top.createView(getContext());
        }
        LinearLayout screen = new LinearLayout(getContext());
        screen.setOrientation(LinearLayout.VERTICAL);
        if (connectionStatus != null) {
            TextView status = new TextView(getContext());
            status.setText(connectionStatus);
            status.setTextColor(Theme.getColor(Theme.key_actionBarDefaultTitle));
            status.setBackgroundColor(Theme.getColor(Theme.key_actionBarDefault));
            status.setPadding(24, 8, 24, 8);
            Runnable action = connectionAction;
            if (action != null) {
                status.setOnClickListener(v -> action.run());
            }
            screen.addView(status, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (top.actionBar != null && top.actionBar.getAddToContainer()) {
            detach(top.actionBar);
            screen.addView(top.actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (top.fragmentView != null) {
            detach(top.fragmentView);
            screen.addView(top.fragmentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        addView(screen, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void onResume() {
        resumed = true;
        BaseFragment top = getLastFragment();
        if (top != null) {
            top.onResume();
        }
    }

    public void onPause() {
        resumed = false;
        BaseFragment top = getLastFragment();
        if (top != null) {
            top.onPause();
        }
    }

    @Override
    public Activity getParentActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
