// Stand-in for the host app's bottom sheet under its scrambled name: a dialog at the bottom of the
// screen, tied to the screen it was opened from.
package org.telegram.ui.ActionBar;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

public class iiiilii_2 extends Dialog {
    public BaseFragment relateFragment;

    public iiiilii_2(Context context, boolean needFocus) {
        super(context);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }
}
