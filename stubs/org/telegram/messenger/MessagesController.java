// Stand-in for the host app's MessagesController: per-account state held in memory.
package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import app.remark.ChatSyncHandler;
import app.remark.RemarkController;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class MessagesController {
    public static final int UPDATE_MASK_NAME = 1;

    private static final SparseArray<MessagesController> instances = new SparseArray<>();

    public final int currentAccount;
    /** The language the server suggests; the local stand-in has none. */
    public String suggestedLangCode;
    /** Which static map service location messages show: -1 none, 2 the web-file maps. */
    public int mapProvider = 2;
    private final RemarkController remarkController;

    private final ConcurrentHashMap<Long, TLRPC.User> users = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, TLRPC.Chat> chats = new ConcurrentHashMap<>();

    private MessagesController(int account) {
        currentAccount = account;
        remarkController = new RemarkController(account);
        NotificationCenter.getInstance(account).addObserver(remarkController, NotificationCenter.userConfigUpdate);
        MessagesStorage storage = MessagesStorage.getInstance(account);
        for (TLRPC.Chat chat : storage.chats) {
            chats.put(chat.id, chat);
        }
        for (TLRPC.User user : storage.users) {
            users.put(user.id, user);
        }
    }

    public java.util.Collection<TLRPC.Chat> getChats() {
        return chats.values();
    }

    public java.util.Collection<TLRPC.User> getUsers() {
        return users.values();
    }

    /** Premium is a purchase: nobody has it here. */
    public boolean isPremiumUser(TLRPC.User user) {
        return false;
    }

    /** The remarks (the user's names for chats) that chat screens set and show. */
    public ChatSyncHandler getRemarkController() {
        return remarkController;
    }

    static void reset() {
        synchronized (instances) {
            instances.clear();
        }
    }

    public static MessagesController getInstance(int account) {
        synchronized (instances) {
            MessagesController controller = instances.get(account);
            if (controller == null) {
                controller = new MessagesController(account);
                instances.put(account, controller);
            }
            return controller;
        }
    }

    /** Opens the profile of the public username; the stand-in resolves every name to a profile. */
    public void openByUserName(String username, org.telegram.ui.ActionBar.BaseFragment fragment, int type, Object progress) {
        android.os.Bundle args = new android.os.Bundle();
        args.putString("username", username);
        fragment.presentFragment(new org.telegram.ui.ProfileActivity(args));
    }

    public static SharedPreferences getGlobalMainSettings() {
        return ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
    }

    /** This account's own settings. */
    public SharedPreferences getMainSettings() {
        return ApplicationLoader.applicationContext.getSharedPreferences("mainconfig" + currentAccount, Context.MODE_PRIVATE);
    }

    public TLRPC.InputPeer getInputPeer(long id) {
        TLRPC.InputPeer peer = new TLRPC.InputPeer();
        if (id > 0) {
            peer.user_id = id;
        } else {
            peer.channel_id = -id;
        }
        return peer;
    }

    public TLRPC.User getUser(Long id) {
        return id == null ? null : users.get(id);
    }

    public TLRPC.Chat getChat(Long id) {
        return id == null ? null : chats.get(id);
    }

    /** The user or chat held under the public username (case-insensitive), or null. */
    public TLObject getUserOrChat(String username) {
        for (TLRPC.Chat chat : chats.values()) {
            if (ChatObject.hasPublicLink(chat, username)) {
                return chat;
            }
        }
        for (TLRPC.User user : users.values()) {
            if (UserObject.hasPublicUsername(user, username)) {
                return user;
            }
        }
        return null;
    }

    /** Looks a public username up; the stand-in knows only what is held, and answers on the main thread. */
    public final UserNameResolver userNameResolver = new UserNameResolver();

    public class UserNameResolver {
        public void resolve(String username, Consumer<Long> onResolved) {
            TLObject found = getUserOrChat(username);
            Long id = found instanceof TLRPC.Chat ? Long.valueOf(-((TLRPC.Chat) found).id)
                    : found instanceof TLRPC.User ? Long.valueOf(((TLRPC.User) found).id) : null;
            AndroidUtilities.runOnUIThread(() -> onResolved.accept(id));
        }
    }

    /**
     * Loads a dialog's messages, or with threadMessageId the post's comments, from MessagesStorage
     * and posts messagesDidLoad (the messages at index 2, newest first; the request's classGuid at
     * index 10) after the call returns. Load type 10001 takes the count around maxId; any other
     * takes the count before maxId (0 for the newest).
     */
    public void loadMessages(long dialogId, long mergeDialogId, boolean loadInfo, int count, int maxId, int offsetDate,
                             boolean fromCache, int minDate, int classGuid, int loadType, int lastMessageId, int mode,
                             int threadMessageId, int loadIndex, int firstUnread, boolean processMessages) {
        ArrayList<MessageObject> all = MessagesStorage.getInstance(currentAccount).getMessages(dialogId, threadMessageId);
        ArrayList<MessageObject> result = new ArrayList<>();
        int end = all.size();
        if (loadType == 10001) {
            int at = 0;
            while (at < all.size() && all.get(at).id < maxId) {
                at++;
            }
            end = Math.min(all.size(), at + count / 2);
        } else if (maxId != 0) {
            end = 0;
            while (end < all.size() && all.get(end).id < maxId) {
                end++;
            }
        }
        for (int i = end - 1; i >= 0 && result.size() < count; i--) {
            result.add(all.get(i));
        }
        AndroidUtilities.runOnUIThread(() -> NotificationCenter.getInstance(currentAccount).postNotificationName(
                NotificationCenter.messagesDidLoad, dialogId, count, result, fromCache, firstUnread, lastMessageId, 0, 0,
                loadType, false, classGuid));
    }
}
