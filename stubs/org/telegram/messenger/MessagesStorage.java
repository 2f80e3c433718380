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

    /** Where the storage work runs. */
    public final DispatchQueue storageQueue = new DispatchQueue("storageQueue");
    /** The stored users and their full infos ("about" and the like), by id. */
    public final java.util.concurrent.ConcurrentHashMap<Long, TLRPC.User> users = new java.util.concurrent.ConcurrentHashMap<>();
    public final java.util.concurrent.ConcurrentHashMap<Long, TLRPC.UserFull> userInfos = new java.util.concurrent.ConcurrentHashMap<>();

    /** The stored users among the ids. */
    public java.util.ArrayList<TLRPC.User> getUsers(java.util.ArrayList<Long> ids) {
        return held(users, ids);
    }

    /** The stored full infos of the users among the ids. */
    public java.util.ArrayList<TLRPC.UserFull> loadUserInfos(java.util.Set<Long> ids) {
        return held(userInfos, ids);
    }

    private static <T> java.util.ArrayList<T> held(java.util.Map<Long, T> stored, Iterable<Long> ids) {
        java.util.ArrayList<T> result = new java.util.ArrayList<>();
        for (Long id : ids) {
            if (stored.containsKey(id)) {
                result.add(stored.get(id));
            }
        }
        return result;
    }

    public synchronized void updateMessageCustomParams(long dialogId, TLRPC.Message message) {
        HashMap<Integer, TLRPC.Message> messages = customParams.get(dialogId);
        if (messages == null) {
            customParams.put(dialogId, messages = new HashMap<>());
        }
        messages.put(message.id, message);
    }
}
