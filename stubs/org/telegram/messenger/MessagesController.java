// Stand-in for the host app's MessagesController: per-account state held in memory.
package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import app.remark.ChatSyncHandler;
import app.remark.RemarkController;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

import com.google.gson.Gson;

import java.io.InputStreamReader;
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
    /** The host part of the messenger's public links. */
    public String linkPrefix = "t.me";
    private final RemarkController remarkController;

    private final ConcurrentHashMap<Long, TLRPC.User> users = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, TLRPC.Chat> chats = new ConcurrentHashMap<>();

    private MessagesController(int account) {
        currentAccount = account;
        // The messenger's other users, from the seed file beside this one.
        TLRPC.TL_user[] seed = new Gson().fromJson(new InputStreamReader(
                MessagesController.class.getResourceAsStream("users.json")), TLRPC.TL_user[].class);
        for (TLRPC.User user : seed) {
            users.put(user.id, user);
        }
        remarkController = new RemarkController(account);
        NotificationCenter.getInstance(account).addObserver(remarkController, NotificationCenter.userConfigUpdate);
        MessagesStorage storage = MessagesStorage.getInstance(account);
        for (TLRPC.Chat chat : storage.chats) {
            chats.put(chat.id, chat);
        }
        for (TLRPC.User user : storage.users.values()) {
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
        // Always false here, whatever the user's premium field holds; the host app answers from
        // that field, so premium-only paths never run against this class.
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

    /** Opens the public username: type 0 its chat, any other type its profile. */
    public void openByUserName(String username, org.telegram.ui.ActionBar.BaseFragment fragment, int type, Object progress) {
        // Nothing is looked up and progress is ignored: the chat or profile screen opens with only
        // the name in its arguments, while the host app resolves the name first and opens the peer
        // it finds.
        android.os.Bundle args = new android.os.Bundle();
        args.putString("username", username);
        fragment.presentFragment(type == 0 ? new org.telegram.ui.ChatActivity(args) : new org.telegram.ui.ProfileActivity(args));
    }

    /**
     * Looks the public username up and hands its user's id to the callback (null when the name
     * is empty). The stand-in knows every public name: one it doesn't hold yet is taken as a bot
     * of that name, the way the server would answer.
     */
    public void openByUserName(String username, org.telegram.ui.ActionBar.BaseFragment fragment, int type, Object progress,
                               Utilities.CallbackReturn<Long, Boolean> onResolved) {
        TLObject found = username == null || username.isEmpty() ? null : getUserOrChat(username);
        if (found == null && username != null && !username.isEmpty()) {
            TLRPC.User bot = new TLRPC.User();
            bot.id = 7000000000L + (username.toLowerCase().hashCode() & 0x7fffffffL);
            bot.username = username;
            bot.first_name = username;
            bot.bot = true;
            users.put(bot.id, bot);
            found = bot;
        }
        Long id = found instanceof TLRPC.User ? Long.valueOf(((TLRPC.User) found).id) : null;
        AndroidUtilities.runOnUIThread(() -> onResolved.run(id));
    }

    /** Holds the users (the stand-in keeps them in memory). */
    public void putUsers(java.util.List<TLRPC.User> list, boolean fromCache) {
        for (TLRPC.User user : list) {
            users.put(user.id, user);
        }
    }

    /** The dialogs with bots, newest first. */
    public final ArrayList<TLRPC.Dialog> dialogBotUsersOnly = new ArrayList<>();

    public static SharedPreferences getGlobalMainSettings() {
        return ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
    }

    /** This account's own settings. */
    public SharedPreferences getMainSettings() {
        // For account 0 this gives the file "mainconfig0", which is not the global "mainconfig".
        // The host app uses "mainconfig" itself for account 0 and adds the number only for the
        // other accounts, so account 0's settings here never meet the global ones.
        return ApplicationLoader.applicationContext.getSharedPreferences("mainconfig" + currentAccount, Context.MODE_PRIVATE);
    }

    /**
     * Every negative id becomes a channel here, whatever kind the chat is, and no access hash is
     * set; id 0 gives a channel peer with channel_id 0. The host app picks a user, basic-group or
     * channel peer from the held user or chat and copies its access hash.
     */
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
        if (id == null) {
            return null;
        }
        TLRPC.User user = users.get(id);
        if (user == null) {
            // The signed-in user is held from sign-in on.
            TLRPC.User self = UserConfig.getInstance(currentAccount).getCurrentUser();
            if (self != null && self.id == id) {
                return self;
            }
        }
        return user;
    }

    /**
     * This always returns a TL_inputUser, and its access hash stays unset when the user isn't
     * held. The host app answers an unknown user with an empty input user and the signed-in user
     * with a self input user.
     */
    public TLRPC.InputUser getInputUser(long id) {
        TLRPC.TL_inputUser input = new TLRPC.TL_inputUser();
        input.user_id = id;
        TLRPC.User user = getUser(id);
        if (user != null) {
            input.access_hash = user.access_hash;
        }
        return input;
    }

    /** Sets the signed-in user's emoji status and tells the observers. */
    public void updateEmojiStatus(TLRPC.EmojiStatus status, Object gift) {
        // The gift is ignored, and the status is only set on the held object and posted to
        // observers. The host app also sends the new status to the server.
        TLRPC.User self = UserConfig.getInstance(currentAccount).getCurrentUser();
        if (self == null) {
            return;
        }
        self.emoji_status = status;
        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.userEmojiStatusUpdated, self);
    }

    /** The reason this app may not open the user's chat, or null. */
    public String getRestrictionReason(java.util.ArrayList<TLRPC.RestrictionReason> reasons) {
        for (TLRPC.RestrictionReason reason : reasons) {
            if ("all".equals(reason.platform) || "android".equals(reason.platform)) {
                return reason.text;
            }
        }
        return null;
    }

    public static void showCantOpenAlert(org.telegram.ui.ActionBar.BaseFragment fragment, String reason) {
        if (fragment == null || fragment.getParentActivity() == null) {
            return;
        }
        fragment.showDialog(new org.telegram.ui.ActionBar.AlertDialog.Builder(fragment.getParentActivity())
                .ilii1i1(reason).iii1lli1(LocaleController.getString(R.string.Cancel), null).iii1ii1i());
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
            Long id = getDialogId(username);
            AndroidUtilities.runOnUIThread(() -> onResolved.accept(id));
        }
    }

    /** The dialog of the user or chat held under the public username (a chat's id negated), or null. */
    public Long getDialogId(String username) {
        TLObject found = getUserOrChat(username);
        return found instanceof TLRPC.Chat ? Long.valueOf(-((TLRPC.Chat) found).id)
                : found instanceof TLRPC.User ? Long.valueOf(((TLRPC.User) found).id) : null;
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

    /** Whether the chat the arguments name may be opened; the stand-in restricts none. */
    public boolean checkCanOpenChat(android.os.Bundle args, org.telegram.ui.ActionBar.BaseFragment fragment) {
        // Always true, whatever the arguments are. The host app can refuse a chat that may not be
        // opened.
        return true;
    }

    /**
     * The users whose name or public username contains the query (case-insensitive): contacts
     * first, then others that have a public username.
     */
    public TLRPC.TL_contacts_found searchUsers(String q) {
        TLRPC.TL_contacts_found found = new TLRPC.TL_contacts_found();
        String query = q.toLowerCase();
        for (TLRPC.User user : users.values()) {
            String name = UserObject.getUserName(user).toLowerCase();
            String username = user.username == null ? "" : user.username.toLowerCase();
            if (!name.contains(query) && !username.contains(query) || !user.contact && user.username == null) {
                continue;
            }
            TLRPC.TL_peerUser peer = new TLRPC.TL_peerUser();
            peer.user_id = user.id;
            (user.contact ? found.my_results : found.results).add(peer);
            found.users.add(user);
        }
        return found;
    }

    /** Holds a user (as the host does for each user an answer brings). */
    public void putUser(TLRPC.User user, boolean fromCache) {
        users.put(user.id, user);
    }
}
