// Stand-in for the host app's ActionBarPopupWindow: only its menu layout type is named here.
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * This class shows nothing, unlike the host's class, which is a PopupWindow.
 */
public class ActionBarPopupWindow {
    /** A popup menu's content. */
    public static class ActionBarPopupWindowLayout extends FrameLayout {
        public ActionBarPopupWindowLayout(Context context) {
            super(context);
        }
    }
}
