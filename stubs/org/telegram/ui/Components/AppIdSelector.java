// Stand-in for the host app's app-id selector: only its listener, told when an app id is picked or
// the choice is reset.
package org.telegram.ui.Components;

public class AppIdSelector {
    public interface Listener {
        void onSelected();

        void onReset();
    }
}
