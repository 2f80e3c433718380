// Stand-in for a host app component under its scrambled name: a shared instance made once from the
// Application.
package org.telegram.ui.Components;

import org.telegram.messenger.ApplicationLoader;

public class i1lil11 {
    private static i1lil11 instance;

    public static i1lil11 getInstance() {
        return instance;
    }

    public i1lil11(ApplicationLoader application) {
        instance = this;
    }
}
