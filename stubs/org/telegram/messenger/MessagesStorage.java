// Stand-in for the host app's MessagesStorage (the local message database): per account, the
// messages of each dialog and the comments of each channel post, held in memory. It starts with a
// seed channel, "soldelio_news" (with its commenters), whose posts the feed's items point at, a
// seed group chat, "gem_hunters", whose messages carry token addresses and a link preview, and
// keeps what is sent, and the messages stored with their own fields (translation and the like).
package org.telegram.messenger;

import android.util.SparseArray;

import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;
import java.util.HashMap;

public class MessagesStorage {
    private static final SparseArray<MessagesStorage> instances = new SparseArray<>();

    /** A dialog, or a forum topic in it (topic 0 for the dialog itself). */
    public static class TopicKey {
        /**
         * TopicKey has no equals or hashCode here, so two keys with the same dialog and topic are
         * different keys in maps and sets. The host app's TopicKey compares by both fields.
         */
        public long dialogId;
        public long topicId;

        public static TopicKey of(long dialogId, long topicId) {
            TopicKey key = new TopicKey();
            key.dialogId = dialogId;
            key.topicId = topicId;
            return key;
        }
    }

    private final int account;
    final ArrayList<TLRPC.Chat> chats = new ArrayList<>();
    /** Messages by dialog id, and comments by "dialog id/post id"; each list ascending by id. */
    private final HashMap<String, ArrayList<MessageObject>> messages = new HashMap<>();
    /** The messages stored with their own fields (translation and the like), by dialog and id. */
    public final HashMap<Long, HashMap<Integer, TLRPC.Message>> customParams = new HashMap<>();

    private MessagesStorage(int account) {
        this.account = account;
        seed();
    }

    public static MessagesStorage getInstance(int account) {
        synchronized (instances) {
            MessagesStorage storage = instances.get(account);
            if (storage == null) {
                storage = new MessagesStorage(account);
                instances.put(account, storage);
            }
            return storage;
        }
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

    /**
     * This runs at once on the caller's thread, under this object's lock. The host app queues the
     * database write on storageQueue and returns before the write is done.
     */
    public synchronized void updateMessageCustomParams(long dialogId, TLRPC.Message message) {
        HashMap<Integer, TLRPC.Message> messages = customParams.get(dialogId);
        if (messages == null) {
            customParams.put(dialogId, messages = new HashMap<>());
        }
        messages.put(message.id, message);
        // The message held for it shows what is stored: its translation, or its original once that is cleared.
        for (ArrayList<MessageObject> list : this.messages.values()) {
            for (MessageObject held : list) {
                if (held.messageOwner == message) {
                    held.updateShownText();
                }
            }
        }
    }

    /** The dialog's messages, or with a thread the post's comments, ascending by id. */
    public synchronized ArrayList<MessageObject> getMessages(long dialogId, int threadId) {
        // This answers synchronously with a copy of the held list. The host app loads messages
        // from its database on storageQueue and hands the result back through MessagesController.
        ArrayList<MessageObject> list = messages.get(threadId == 0 ? String.valueOf(dialogId) : dialogId + "/" + threadId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Stores a message at the end of its dialog, with the next id there. */
    public synchronized MessageObject putMessage(long dialogId, CharSequence text, int type, TLRPC.MessageMedia media) {
        ArrayList<MessageObject> list = messages.computeIfAbsent(String.valueOf(dialogId), k -> new ArrayList<>());
        int id = list.isEmpty() ? 1 : list.get(list.size() - 1).id + 1;
        MessageObject message = message(dialogId, id, text, type, media, 0);
        message.messageOwner.from_id = new TLRPC.TL_peerUser();
        message.messageOwner.from_id.user_id = UserConfig.getInstance(account).clientUserId;
        message.messageOwner.out = true;
        list.add(message);
        return message;
    }

    private MessageObject message(long dialogId, int id, CharSequence text, int type, TLRPC.MessageMedia media, long groupedId) {
        MessageObject message = new MessageObject();
        message.currentAccount = account;
        message.id = id;
        message.stableId = id;
        message.type = type;
        message.messageOwner = new TLRPC.Message();
        message.messageOwner.id = id;
        message.messageOwner.dialog_id = dialogId;
        message.messageOwner.peer_id = new TLRPC.TL_peerChannel();
        message.messageOwner.peer_id.channel_id = -dialogId;
        message.messageOwner.media = media;
        message.messageOwner.grouped_id = groupedId;
        message.messageOwner.date = 1765800000 + id * 600;
        message.messageOwner.views = id * 37;
        message.messageOwner.message = text == null ? null : text.toString();
        if (type == 0) {
            message.messageText = text;
        } else {
            message.caption = text;
        }
        return message;
    }

    private void add(String key, MessageObject message) {
        messages.computeIfAbsent(key, k -> new ArrayList<>()).add(message);
    }

    private static TLRPC.MessageMedia photo(int w, int h) {
        TLRPC.MessageMedia media = new TLRPC.MessageMedia();
        media.photo = new TLRPC.Photo();
        TLRPC.PhotoSize size = new TLRPC.PhotoSize();
        size.type = "x";
        size.w = w;
        size.h = h;
        media.photo.sizes.add(size);
        return media;
    }

    private void seed() {
        String[] names = {"Ann Lee", "Bo Chen", "Carla Diaz"};
        for (int i = 0; i < names.length; i++) {
            TLRPC.User user = new TLRPC.TL_user();
            user.id = 2001 + i;
            user.first_name = names[i];
            users.put(user.id, user);
        }
        TLRPC.Chat channel = new TLRPC.Chat();
        channel.id = 1001;
        channel.title = "Soldelio News";
        channel.username = "soldelio_news";
        channel.broadcast = true;
        channel.has_link = true;
        chats.add(channel);
        long dialogId = -channel.id;
        String key = String.valueOf(dialogId);
        // Every tenth id is a post a feed item points at; post 100 is an album of three photos.
        for (int id = 100; id <= 290; id += 10) {
            MessageObject post;
            if (id == 100) {
                for (int i = 0; i < 3; i++) {
                    post = message(dialogId, id + i, i == 0 ? "Bitcoin holds steady above the weekly range" : null, 1, photo(800, 600), 9100);
                    post.photoThumbs = new ArrayList<>(post.messageOwner.media.photo.sizes);
                    post.mediaExists = true;
                    post.repliesCount = 26;
                    add(key, post);
                }
                continue;
            } else if (id == 130) {
                TLRPC.MessageMedia media = new TLRPC.MessageMedia();
                media.geo = new TLRPC.GeoPoint();
                media.geo.lat = 52.52;
                media.geo._long = 13.405;
                media.title = "Meetup";
                media.address = "Alexanderplatz, Berlin";
                post = message(dialogId, id, "Five wallets compared for everyday use", 4, media, 0);
            } else if (id == 140) {
                TLRPC.MessageMedia media = new TLRPC.MessageMedia();
                media.document = new TLRPC.Document();
                media.document.mime_type = "audio/ogg";
                TLRPC.DocumentAttribute audio = new TLRPC.TL_documentAttributeAudio();
                audio.duration = 42;
                media.document.attributes.add(audio);
                post = message(dialogId, id, "Рынок стейблкоинов вырос за месяц", 2, media, 0);
            } else {
                post = message(dialogId, id, "Post " + id + " of Soldelio News", 0, null, 0);
            }
            post.repliesCount = id == 110 ? 3 : 0;
            add(key, post);
        }
        // The comments under post 100 (26) and post 110 (3), in turn from each commenter.
        int[][] threads = {{100, 26}, {110, 3}};
        for (int[] thread : threads) {
            for (int n = 1; n <= thread[1]; n++) {
                MessageObject comment = message(dialogId, n, "Comment " + n + " on post " + thread[0], 0, null, 0);
                comment.messageOwner.from_id = new TLRPC.TL_peerUser();
                comment.messageOwner.from_id.user_id = 2001 + n % names.length;
                add(dialogId + "/" + thread[0], comment);
            }
        }
        // A group chat: its members' calls (a contract address the market knows, one it doesn't),
        // texts in Russian and Chinese, and a link to a page in Russian with its preview.
        TLRPC.Chat group = new TLRPC.Chat();
        group.id = 1002;
        group.title = "Gem Hunters";
        group.username = "gem_hunters";
        group.megagroup = true;
        chats.add(group);
        TLRPC.TL_messageMediaWebPage preview = new TLRPC.TL_messageMediaWebPage();
        preview.webpage = new TLRPC.TL_webPage();
        preview.webpage.id = 77;
        preview.webpage.url = "https://news.example/stablecoins";
        preview.webpage.site_name = "News";
        preview.webpage.title = "Рынок стейблкоинов";
        preview.webpage.description = "Объём стейблкоинов вырос за месяц";
        String[] texts = {"ape into 0x6982508145454ce325ddbe47a25d4ec3d2311933 now",
                "new one: 0x1111111111111111111111111111111111111111", "Привет всем, что сегодня покупаем?",
                "我觉得这个币还会涨", preview.webpage.url};
        for (int i = 0; i < texts.length; i++) {
            MessageObject message = message(-group.id, i + 1, texts[i], 0, i == texts.length - 1 ? preview : null, 0);
            message.messageOwner.from_id = new TLRPC.TL_peerUser();
            message.messageOwner.from_id.user_id = 2001 + i % names.length;
            add(String.valueOf(-group.id), message);
        }
    }
}
