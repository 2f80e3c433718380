// Stand-in for the host app's fragment stack interface (what BaseFragment.parentLayout is).
package org.telegram.ui.ActionBar;

import android.app.Activity;

import java.util.List;

public interface ParentLayout {
    boolean presentFragment(BaseFragment fragment, boolean removeLast);

    void closeLastFragment();

    Activity getParentActivity();

    /** The fragments on the stack, bottom first. */
    List<BaseFragment> getFragmentStack();
}
