// Stand-in for the host app's bulletin (a short message shown over a screen) under its scrambled
// name: the stand-in shows the text as a toast.
package org.telegram.ui.Components;

import android.content.Context;
import android.widget.Toast;

import org.telegram.ui.ActionBar.BaseFragment;
import android.widget.FrameLayout;

public class i1lllll1_2 {
    private final Context context;
    private CharSequence text;
    private final FrameLayout container;

    private i1lllll1_2(Context context) {
        this.context = context;
    }

    /** A bulletin over the fragment's screen. */
    public static i1lllll1_2 illll111(BaseFragment fragment) {
        return new i1lllll1_2(fragment.getParentActivity());
    }

    /** Its error text. */
    public i1lllll1_2 i11ll(CharSequence text) {
        this.text = text;
        return this;
    }

    /** Shows it. */
    public void ll1llil() {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    private i1lllll1_2(FrameLayout container) {
        this.container = container;
    }

    public static i1lllll1_2 l11i111(FrameLayout container, Object resourcesProvider) {
        return new i1lllll1_2(container);
    }

    public i1lllll1_2 i11ll(String text) {
        this.text = text;
        return this;
    }
}
