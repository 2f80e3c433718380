// Stand-in for the host app's FlagSecureReason: while attached and its condition holds, the window
// is marked secure (no screenshots, hidden in recents).
package org.telegram.messenger;

import android.view.Window;
import android.view.WindowManager;

/**
 * This reason clears the flag even while another reason on the same window still holds it, unlike
 * the host app.
 */
public class FlagSecureReason {
    public interface Condition {
        boolean run();
    }

    private final Window window;
    private final Condition condition;
    private boolean attached;

    public FlagSecureReason(Window window, Condition condition) {
        this.window = window;
        this.condition = condition;
    }

    public void attach() {
        attached = true;
        invalidate();
    }

    public void detach() {
        attached = false;
        invalidate();
    }

    public void invalidate() {
        if (window == null) {
            return;
        }
        if (attached && condition.run()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
