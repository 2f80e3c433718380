// Stand-in for the host app's ActionBarLayout: the fragment stack. It shows the top fragment's view
// below its action bar, and drives create, resume, pause and destroy.
package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ActionBarLayout extends FrameLayout implements ParentLayout {
    public final ArrayList<BaseFragment> fragmentsStack = new ArrayList<>();
    private boolean resumed;

    public ActionBarLayout(Context context, boolean main) {
        super(context);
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
        if (fragment == null || !fragment.onFragmentCreate()) {
            return false;
        }
        fragment.setParentLayout(this);
        BaseFragment previous = getLastFragment();
        if (previous != null && resumed) {
            previous.onPause();
        }
        fragmentsStack.add(fragment);
        showTop();
        if (resumed) {
            fragment.onResume();
        }
        if (removeLast && previous != null) {
            removeFromStack(previous);
        }
        return true;
    }

    @Override
    public void closeLastFragment() {
        BaseFragment last = getLastFragment();
        if (last == null) {
            return;
        }
        if (resumed) {
            last.onPause();
        }
        removeFromStack(last);
        showTop();
        BaseFragment top = getLastFragment();
        if (top != null && resumed) {
            top.onResume();
        }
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
        if (top.actionBar != null && top.actionBar.shouldAddToContainer()) {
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
