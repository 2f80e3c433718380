// Stand-in for the host app's MessagesStorage: the account's stored messages, held in memory.
package org.telegram.messenger;

import android.util.SparseArray;

import org.telegram.tgnet.TLRPC;

import java.util.HashMap;

public class MessagesStorage {
    private static final SparseArray<MessagesStorage> instances = new SparseArray<>();

    /** The messages stored with their own fields (translation and the like), by dialog and id. */
    public final HashMap<Long, HashMap<Integer, TLRPC.Message>> customParams = new HashMap<>();

    public static synchronized MessagesStorage getInstance(int account) {
        MessagesStorage storage = instances.get(account);
        if (storage == null) {
            storage = new MessagesStorage();
            instances.put(account, storage);
        }
        return storage;
    }

    public synchronized void updateMessageCustomParams(long dialogId, TLRPC.Message message) {
        HashMap<Integer, TLRPC.Message> messages = customParams.get(dialogId);
        if (messages == null) {
            customParams.put(dialogId, messages = new HashMap<>());
        }
        messages.put(message.id, message);
    }
}
