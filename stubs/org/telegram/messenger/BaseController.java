// Stand-in for the host app's BaseController: the base of per-account controllers, giving them the
// account's other controllers and its own key-value store.
package org.telegram.messenger;

import storage.StorageHolder;

public class BaseController {
    protected final int currentAccount;

    public BaseController(int num) {
        currentAccount = num;
    }

    public MessagesController getMessagesController() {
        return MessagesController.getInstance(currentAccount);
    }

    public MessagesStorage getMessagesStorage() {
        return MessagesStorage.getInstance(currentAccount);
    }

    public NotificationCenter getNotificationCenter() {
        return NotificationCenter.getInstance(currentAccount);
    }

    /** The project's per-account store. */
    public StorageHolder.Storage getDePreferenceProvider() {
        return StorageHolder.INSTANCE.getStorage(currentAccount);
    }
}
