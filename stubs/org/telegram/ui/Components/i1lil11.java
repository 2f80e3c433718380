// Stand-in for a host app component under its scrambled name: a shared instance made once from the
// Application; it tells its listeners when the network connection comes back or is lost.
package org.telegram.ui.Components;

import org.telegram.messenger.ApplicationLoader;

import java.util.ArrayList;

public class i1lil11 {
    private static i1lil11 instance;

    public static i1lil11 getInstance() {
        return instance;
    }

    public i1lil11(ApplicationLoader application) {
        instance = this;
    }

    /** A network listener: l11l1l when the connection comes back, ilill1li when it is lost. */
    public interface ilill1li_2 {
        void l11l1l();

        void ilill1li();
    }

    private final ArrayList<ilill1li_2> listeners = new ArrayList<>();
    /** Counts the changes of the shared state; nothing here changes it. */
    public int version;

    public void addListener(ilill1li_2 listener) {
        listeners.add(listener);
    }

    public void removeListener(ilill1li_2 listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners that the connection came back (true) or was lost (false). */
    public void notifyConnection(boolean connected) {
        for (ilill1li_2 listener : new ArrayList<>(listeners)) {
            if (connected) {
                listener.l11l1l();
            } else {
                listener.ilill1li();
            }
        }
    }
}
