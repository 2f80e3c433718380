// Stand-in for a host app component under its scrambled name: a shared instance made once from the
// Application.
package org.telegram.ui.Components;

import org.telegram.messenger.ApplicationLoader;

import java.util.ArrayList;

public class i1lil11 {
    private static i1lil11 instance;
    private final ArrayList<ilill1li_2> listeners = new ArrayList<>();
    /** Counts the changes of the shared state; nothing here changes it. */
    public int version;

    /** A listener of the shared state's changes. */
    public interface ilill1li_2 {
        void ilill1li();

        void l11l1l();
    }

    public static i1lil11 getInstance() {
        return instance;
    }

    public i1lil11(ApplicationLoader application) {
        instance = this;
    }

    public void addListener(ilill1li_2 listener) {
        listeners.add(listener);
    }
}
