// Stand-in for the host app's BaseFragment: a screen in the host's fragment stack (not an AndroidX
// fragment). The stack (ActionBarLayout) creates its view and drives its lifecycle.
package org.telegram.ui.ActionBar;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.UserConfig;

import java.util.ArrayList;

public class BaseFragment {
    protected View fragmentView;
    protected ParentLayout parentLayout;
    protected ActionBar actionBar;
    protected int currentAccount = UserConfig.selectedAccount;
    protected Bundle arguments;
    protected boolean isFinished;

    public BaseFragment() {
    }

    public BaseFragment(Bundle args) {
        arguments = args;
    }

    public View createView(Context context) {
        return null;
    }

    /** Drops the view and action bar; the stack calls it when the fragment leaves. */
    public void clearViews() {
        fragmentView = null;
        actionBar = null;
    }

    public View getFragmentView() {
        return fragmentView;
    }

    public ActionBar getActionBar() {
        return actionBar;
    }

    public boolean isLightStatusBar() {
        return false;
    }

    public ActionBar createActionBar(Context context) {
        return new ActionBar(context);
    }

    public void setParentLayout(ParentLayout layout) {
        parentLayout = layout;
    }

    public boolean onFragmentCreate() {
        return true;
    }

    public void onFragmentDestroy() {
        isFinished = true;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public boolean presentFragment(BaseFragment fragment) {
        return presentFragment(fragment, false);
    }

    public boolean presentFragment(BaseFragment fragment, boolean removeLast) {
        return parentLayout != null && parentLayout.presentFragment(fragment, removeLast);
    }

    public void finishFragment() {
        if (parentLayout != null && !isFinished) {
            parentLayout.closeLastFragment();
        }
    }

    public Activity getParentActivity() {
        return parentLayout == null ? null : parentLayout.getParentActivity();
    }

    public int getThemedColor(int key) {
        return Theme.getColor(key);
    }

    public NotificationCenter getNotificationCenter() {
        return NotificationCenter.getInstance(currentAccount);
    }

    public int getCurrentAccount() {
        return currentAccount;
    }

    public ArrayList<ThemeDescription> getThemeDescriptions() {
        return new ArrayList<>();
    }

    public boolean hasForceLightStatusBar() {
        return false;
    }

    /** A custom open or close animation, or null for the stack's own. */
    public AnimatorSet onCustomTransitionAnimation(boolean isOpen, Runnable callback) {
        return null;
    }

    public MessagesController getMessagesController() {
        return MessagesController.getInstance(currentAccount);
    }

    public Dialog showDialog(Dialog dialog) {
        dialog.show();
        return dialog;
    }
}
