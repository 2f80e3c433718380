// Stand-in for the host app's SendMessagesHelper: sends a text, or forwards messages, to a dialog;
// here they are stored at the end of that dialog in MessagesStorage.
package org.telegram.messenger;

import android.util.SparseArray;

import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;

public class SendMessagesHelper {
    private static final SparseArray<SendMessagesHelper> instances = new SparseArray<>();
    private final int account;

    private SendMessagesHelper(int account) {
        this.account = account;
    }

    public static SendMessagesHelper getInstance(int account) {
        synchronized (instances) {
            SendMessagesHelper helper = instances.get(account);
            if (helper == null) {
                helper = new SendMessagesHelper(account);
                instances.put(account, helper);
            }
            return helper;
        }
    }

    /** What to send: a text to a dialog (the other parts a message can carry are not used here). */
    public static class SendMessageParams {
        public String message;
        public long peer;

        public static SendMessageParams of(String message, long peer, Object replyToMsg, Object replyToTopMsg, Object webPage,
                                           boolean searchLinks, ArrayList<TLRPC.MessageEntity> entities, Object replyMarkup,
                                           Object params, boolean notify, int scheduleDate, Object sendAnimationData,
                                           boolean updateStickersOrder) {
            // Only message and peer are kept; the app's params also carry the reply, entities,
            // markup and schedule.
            SendMessageParams result = new SendMessageParams();
            result.message = message;
            result.peer = peer;
            return result;
        }
    }

    public void sendMessage(SendMessageParams params) {
        MessagesStorage.getInstance(account).putMessage(params.peer, params.message, 0, null);
    }

    /** Forwards the messages to the dialog: each is stored there as a copy, with its media. */
    public int sendMessage(ArrayList<MessageObject> messages, long peer, boolean forwardFromMyName, boolean hideCaption,
                           boolean notify, int scheduleDate, long topicId) {
        for (MessageObject message : messages) {
            CharSequence text = message.type == 0 ? message.messageText : message.caption;
            // Stored directly; the flags, schedule and topic are ignored, unlike the app's forward
            // request.
            MessagesStorage.getInstance(account).putMessage(peer, text, message.type, message.messageOwner.media);
        }
        return 0;
    }
}
