// Stand-in for the host app's bottom sheet (scrambled name iiiilii_2): a dialog that shows a screen
// (its relateFragment) over the current one.
package org.telegram.ui.ActionBar;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

public class iiiilii_2 extends Dialog {
    /** The screen the sheet shows; the owner forwards its own pause, resume and results to it. */
    public BaseFragment relateFragment;

    public iiiilii_2(Context context) {
        super(context);
    }

    public iiiilii_2(Context context, boolean needFocus) {
        super(context);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }
}
