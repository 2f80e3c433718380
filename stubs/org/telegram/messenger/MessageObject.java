// Stand-in for the host app's MessageObject: a message as the chat screens show it (its text or
// caption, its kind by type number, the account it belongs to).
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

public class MessageObject {
    public int currentAccount;
    /** The kind of message as this project's callers test it: 0 text, 2 voice, 9 document, 13 and 15 stickers, 14 music. */
    public int type;
    public TLRPC.Message messageOwner;
    public CharSequence messageText;
    public CharSequence caption;
    public boolean isRestrictedMessage;
    /** A voice message's waveform samples. */
    public byte[] waveform;

    public boolean isVoice() {
        return type == 2;
    }

    public boolean isDocument() {
        return type == 9;
    }

    public boolean isMusic() {
        return type == 14;
    }

    public boolean isAnyKindOfSticker() {
        return type == 13 || type == 15;
    }

    /** Forwarded from a channel that is a megagroup. */
    public boolean isSavedFromMegagroup() {
        TLRPC.MessageFwdHeader fwd = messageOwner == null ? null : messageOwner.fwd_from;
        if (fwd == null || fwd.saved_from_peer == null || fwd.saved_from_peer.channel_id == 0) {
            return false;
        }
        TLRPC.Chat chat = MessagesController.getInstance(currentAccount).getChat(fwd.saved_from_peer.channel_id);
        return chat != null && chat.megagroup;
    }

    /** The dialog id of a peer: a user's id, or a group's or channel's id negated. */
    static long peerDialogId(TLRPC.Peer peer) {
        if (peer == null) {
            return 0;
        }
        if (peer.user_id != 0) {
            return peer.user_id;
        }
        return -(peer.chat_id != 0 ? peer.chat_id : peer.channel_id);
    }

    public long getDialogId() {
        return getDialogId(messageOwner);
    }

    /** The dialog id of whoever sent it. */
    public long getSenderId() {
        return getFromChatId(messageOwner);
    }

    /** An album: messages sent together. */
    public static class GroupedMessages {
    }

    public static long getDialogId(TLRPC.Message message) {
        return message.dialog_id != 0 ? message.dialog_id : peerDialogId(message.peer_id);
    }

    /** The sender's dialog id; a message with no sender is from its own dialog (a channel post). */
    public static long getFromChatId(TLRPC.Message message) {
        return message.from_id != null ? peerDialogId(message.from_id) : peerDialogId(message.peer_id);
    }

    /** The advertiser's photo of a sponsored message. */
    public TLRPC.Photo sponsoredPhoto;
    public boolean sponsored;

    public boolean isSponsored() {
        return sponsored;
    }

    /** The geo image last asked for, and the one last loaded, for a location message's map. */
    public ImageLocation lastGeoWebFileSet;
    public ImageLocation lastGeoWebFileLoaded;

    public static TLRPC.MessageMedia getMedia(TLRPC.Message message) {
        return message == null ? null : message.media;
    }

    /** Sent by this account. */
    public boolean isOutOwner() {
        return messageOwner != null && messageOwner.out;
    }
}
