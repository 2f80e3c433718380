// Stand-in for the host app's BaseFragment: a screen in the host's fragment stack (not an AndroidX
// fragment). The stack (ActionBarLayout) creates its view and drives its lifecycle.
package org.telegram.ui.ActionBar;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;

import java.util.ArrayList;
import org.telegram.messenger.NotificationCenter;
import android.content.res.Configuration;
import android.content.Intent;
import org.telegram.tgnet.ConnectionsManager;
import android.app.Dialog;

public class BaseFragment {
    protected View fragmentView;
    protected ParentLayout parentLayout;
    protected ActionBar actionBar;
    protected int currentAccount = UserConfig.selectedAccount;
    protected Bundle arguments;
    protected boolean isFinished;
    /** The story viewer over the screen; the stand-in shows no stories, so it stays null. */
    protected View lastStoryViewer;
    /** The screen whose inner stack holds this one as a tab root, or null. */
    protected BaseFragment tabParent;
    protected BaseFragment parentFragment;
    /** Sheets shown over this screen; the stand-in shows none. */
    protected ArrayList<Object> sheetsStack = new ArrayList<>();
    protected boolean isPaused = true;
    /** The host's per-screen colour source; the stand-in's screens use the global theme (null). */
    protected Theme.ResourcesProvider resourceProvider;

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

    /** The screen's own colours in place of the theme's; the stand-in screens have none. */
    public Theme.ResourcesProvider getResourceProvider() {
        return null;
    }

    /** Whether the status bar shows dark icons over this screen. */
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
        isPaused = false;
    }

    public void onPause() {
        isPaused = true;
    }

    public boolean presentFragment(BaseFragment fragment) {
        return presentFragment(fragment, false);
    }

    /**
     * Presents even after this screen is finished, because allowPresentFragment is not checked,
     * unlike the host's fragment, which checks it first.
     */
    public boolean presentFragment(BaseFragment fragment, boolean removeLast) {
        return parentLayout != null && parentLayout.presentFragment(fragment, removeLast);
    }

    public void finishFragment() {
        finishFragment(true);
    }

    /** Closes this screen unless it is finished; the stand-in's stack never animates. */
    public boolean finishFragment(boolean animated) {
        if (parentLayout != null && !isFinished) {
            parentLayout.closeLastFragment();
            return true;
        }
        return false;
    }

    public Activity getParentActivity() {
        return parentLayout == null ? null : parentLayout.getParentActivity();
    }

    public int getCurrentAccount() {
        return currentAccount;
    }

    public ArrayList<ThemeDescription> getThemeDescriptions() {
        return new ArrayList<>();
    }

    public Context getContext() {
        return getParentActivity();
    }

    public boolean hasForceLightStatusBar() {
        return false;
    }

    /** A custom open or close animation, or null for the stack's own. */
    public AnimatorSet onCustomTransitionAnimation(boolean isOpen, Runnable callback) {
        return null;
    }

    public int getThemedColor(int key) {
        return Theme.getColor(key);
    }

    public MessagesController getMessagesController() {
        return MessagesController.getInstance(currentAccount);
    }

    /** Shows the dialog over this screen. */
    public android.app.Dialog showDialog(android.app.Dialog dialog) {
        if (dialog != null && getParentActivity() != null) {
            dialog.show();
        }
        return dialog;
    }

    public NotificationCenter getNotificationCenter() {
        return NotificationCenter.getInstance(currentAccount);
    }

    public boolean presentFragment(BaseFragment fragment, boolean removeLast, boolean forceWithoutAnimation) {
        return presentFragment(fragment, removeLast);
    }

    public boolean presentFragment(ParentLayout.PresentParams params) {
        return parentLayout != null && parentLayout.presentFragment(params);
    }

    public boolean presentFragmentAsPreview(BaseFragment fragment) {
        return parentLayout != null && parentLayout.presentFragmentAsPreview(fragment);
    }

    public boolean presentFragmentAsPreviewWithMenu(BaseFragment fragment, ActionBarPopupWindow.ActionBarPopupWindowLayout menu) {
        return parentLayout != null && parentLayout.presentFragmentAsPreviewWithMenu(fragment, menu);
    }

    /** Whether this screen may open another now: not once it is finished. */
    public boolean allowPresentFragment() {
        return !isFinished;
    }

    public BaseFragment getTabParent() {
        return tabParent;
    }

    public void setTabParent(BaseFragment fragment) {
        tabParent = fragment;
    }

    public void setParentFragment(BaseFragment fragment) {
        parentFragment = fragment;
    }

    /** Back pressed on this screen: true lets the stack close it. */
    public boolean onBackPressed() {
        return true;
    }

    /** Closes the top sheet if one is shown. */
    public boolean closeSheet() {
        return false;
    }

    public boolean canBeginSlide() {
        return true;
    }

    public void onBecomeFullyVisible() {
    }

    public void onBecomeFullyHidden() {
    }

    public void onTransitionAnimationEnd(boolean isOpen, boolean backward) {
    }

    public void onTransitionAnimationProgress(boolean isOpen, float progress) {
    }

    public void onRequestPermissionsResultFragment(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public int getNavigationBarColor() {
        return Theme.getColor(Theme.key_windowBackgroundWhite);
    }

    public boolean isPaused() {
        return isPaused;
    }

    public ConnectionsManager getConnectionsManager() {
        return ConnectionsManager.getInstance(currentAccount);
    }

    public void onActivityResultFragment(int requestCode, int resultCode, Intent data) {
    }

    /** Called when the screen stops being shown for good; the stand-in's stack never calls it. */
    public void ii1111() {
    }

    public Bundle getArguments() {
        return arguments;
    }

    /** Takes this screen out of the stack, wherever it is in it. */
    public void removeSelfFromStack() {
        if (parentLayout == null || isFinished) {
            return;
        }
        java.util.List<BaseFragment> stack = parentLayout.getFragmentStack();
        if (!stack.isEmpty() && stack.get(stack.size() - 1) == this) {
            finishFragment();
        } else {
            stack.remove(this);
            onFragmentDestroy();
            clearViews();
            setParentLayout(null);
        }
    }
}
