// Stand-in for the host app's DrawerLayoutContainer: the side drawer around the main stack. The
// stand-in has no drawer; the type is only handed between stacks.
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.widget.FrameLayout;

public class DrawerLayoutContainer extends FrameLayout {
    public DrawerLayoutContainer(Context context) {
        super(context);
    }
}
