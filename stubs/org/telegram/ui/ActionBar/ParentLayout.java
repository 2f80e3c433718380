// Stand-in for the host app's fragment stack interface (what BaseFragment.parentLayout is).
package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.view.View;

import java.util.List;

public interface ParentLayout {
    boolean presentFragment(BaseFragment fragment, boolean removeLast);

    void closeLastFragment();

    Activity getParentActivity();

    /** The fragments on the stack, bottom first. */
    List<BaseFragment> getFragmentStack();

    /** What to present: the fragment and how. */
    class PresentParams {
        public final BaseFragment fragment;
        public boolean removeLast;
        public boolean tabRoot;

        public PresentParams(BaseFragment fragment) {
            this.fragment = fragment;
        }

        public PresentParams setRemoveLast(boolean removeLast) {
            this.removeLast = removeLast;
            return this;
        }

        public PresentParams setTabRoot(boolean tabRoot) {
            this.tabRoot = tabRoot;
            return this;
        }
    }

    boolean presentFragment(PresentParams params);

    boolean presentFragmentAsPreview(BaseFragment fragment);

    boolean presentFragmentAsPreviewWithMenu(BaseFragment fragment, ActionBarPopupWindow.ActionBarPopupWindowLayout menu);

    boolean presentFragmentWithOptions(BaseFragment fragment, boolean removeLast, boolean forceWithoutAnimation, boolean check, boolean preview, ActionBarPopupWindow.ActionBarPopupWindowLayout menu);

    boolean addFragmentToStack(BaseFragment fragment);

    boolean closeFragment(BaseFragment fragment, boolean removeLast, boolean forceWithoutAnimation, boolean removedResultReceiver, boolean impl);

    boolean removeFragment(BaseFragment fragment, boolean keepSaved);

    void clearLayout();

    DrawerLayoutContainer getDrawerLayoutContainer();

    void setDrawerLayoutContainer(DrawerLayoutContainer layout);

    /** The stack's own view. */
    View getView();

    void setFragmentStack(List<BaseFragment> stack);

    /** Brings the fragment at the index to the top. */
    void showFragmentAt(int index);

    void handleBackPressed();

    /** Destroys every fragment on the stack. */
    void destroyLayout();

    /** Shows the connection state over the screens (null: connected, nothing shown); a tap runs the action. */
    void updateConnectionStatus(String title, int titleId, Runnable action);
}
