// Stand-in for the host app's fragment stack interface (what BaseFragment.parentLayout is).
package org.telegram.ui.ActionBar;

import android.app.Activity;

public interface ParentLayout {
    boolean presentFragment(BaseFragment fragment, boolean removeLast);

    void closeLastFragment();

    Activity getParentActivity();
}
