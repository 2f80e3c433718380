// Stand-in for the host app's MessageObject: a message as the chat screens show it (its text or
// caption, its kind by type number, the account it belongs to).
package org.telegram.messenger;

import android.graphics.drawable.BitmapDrawable;

import com.soldelio.config.bean.ImageSt;

import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;

public class MessageObject {
    /** Translation flags: the consult feed's kind, and the operation that sets the flags as given. */
    public static final int MESSAGE_CONSULT_FEED_TRANSLATE = 1;
    public static final int TRANSLATABLE_OP_SET = 1 << 16;
    /** The flag that keeps a message untranslated, and the operations that add or remove flags. */
    public static final int UNTRANSLATABLE_FLAG = 2;
    public static final int TRANSLATABLE_OP_ADD = 1 << 17;
    public static final int TRANSLATABLE_OP_REMOVE = 1 << 18;

    public int currentAccount;
    public int id;
    public int stableId;
    /** The consult feed's own message made from a feed item (its title and one image), not from a chat. */
    public boolean compatByDe;
    public ImageSt imageSt;
    /** The album id that the consult feed gives its own messages. */
    public long localGroupId;
    public int repliesCount;
    public int translateFlags;
    public int audioProgressSec;
    public String vCardData;
    public ArrayList<TLRPC.PhotoSize> photoThumbs;
    public TLObject photoThumbsObject;
    public BitmapDrawable strippedThumb;
    public SvgHelper.SvgDrawable pathThumb;
    public boolean mediaExists;
    public boolean attachPathExists;
    public boolean loadingCancelled;
    public VideoEditedInfo videoEditedInfo;
    public String diceEmoji;
    public TLRPC.Document emojiAnimatedSticker;
    public Long emojiAnimatedStickerId;
    public String emojiAnimatedStickerColor = "";

    public MessageObject() {
    }

    /** A feed item's message: its title as the text, and its image when it has one. */
    public MessageObject(int account, long dialogId, int id, String title, ImageSt image) {
        currentAccount = account;
        this.id = id;
        stableId = id;
        messageText = title;
        imageSt = image;
        compatByDe = true;
        messageOwner = new TLRPC.Message();
        messageOwner.dialog_id = dialogId;
        messageOwner.id = id;
        messageOwner.message = title;
    }

    public int getId() {
        return id;
    }

    public long getGroupId() {
        return messageOwner == null ? 0 : messageOwner.grouped_id;
    }

    public boolean hasValidGroupId() {
        return getGroupId() != 0;
    }

    /** Sets, adds or removes the message's translation flags, as the operation bit says; the text
     * (or caption) shown is then the translation while the message is translated and not marked
     * untranslatable, else the original. A consult-feed message is then handed to the feed's batch
     * translator. */
    public void updateTranslation(boolean force, int flags) {
        int bits = flags & ~(TRANSLATABLE_OP_SET | TRANSLATABLE_OP_ADD | TRANSLATABLE_OP_REMOVE);
        if ((flags & TRANSLATABLE_OP_SET) != 0) {
            translateFlags = bits;
        } else if ((flags & TRANSLATABLE_OP_ADD) != 0) {
            translateFlags |= bits;
        } else if ((flags & TRANSLATABLE_OP_REMOVE) != 0) {
            translateFlags &= ~bits;
        }
        updateShownText();
        if ((translateFlags & MESSAGE_CONSULT_FEED_TRANSLATE) != 0) {
            com.soldelio.translate.TranslationManager.getInstance(currentAccount).getTranslatorController()
                    .translateMessage(this, com.soldelio.translate.TranslationManager.getTargetLanguage());
        }
    }

    /** The text (or caption) shown: the translation while the message is translated and not marked untranslatable, else the original. */
    void updateShownText() {
        if (messageOwner != null) {
            String text = isTranslated() && (translateFlags & UNTRANSLATABLE_FLAG) == 0 ? messageOwner.translatedText.text : messageOwner.message;
            if (type == 0 || type == 19) {
                messageText = text;
            } else {
                caption = text;
            }
        }
    }

    public TLRPC.Document getDocument() {
        TLRPC.MessageMedia media = getMedia(messageOwner);
        return media == null ? null : media.document;
    }

    private static TLRPC.DocumentAttribute attribute(TLRPC.Document document, Class<?> kind) {
        if (document != null) {
            for (TLRPC.DocumentAttribute attribute : document.attributes) {
                if (kind.isInstance(attribute)) {
                    return attribute;
                }
            }
        }
        return null;
    }

    public static boolean isVideoMessage(TLRPC.Message message) {
        TLRPC.MessageMedia media = getMedia(message);
        return media != null && attribute(media.document, TLRPC.TL_documentAttributeVideo.class) != null;
    }

    public static long getMessageSize(TLRPC.Message message) {
        TLRPC.MessageMedia media = getMedia(message);
        return media == null || media.document == null ? 0 : media.document.size;
    }

    /** Seconds of the video or audio. */
    public double getDuration() {
        TLRPC.DocumentAttribute attribute = attribute(getDocument(), TLRPC.TL_documentAttributeVideo.class);
        if (attribute == null) {
            attribute = attribute(getDocument(), TLRPC.TL_documentAttributeAudio.class);
        }
        return attribute == null ? 0 : attribute.duration;
    }

    public static boolean isGifDocument(TLRPC.Document document, boolean grouped) {
        // Any ungrouped mp4 counts as a GIF here. The host app also takes image/gif and requires
        // the document's animated attribute.
        return document != null && "video/mp4".equals(document.mime_type) && !grouped;
    }

    /** The document's preview image. */
    public static TLRPC.PhotoSize getDocumentVideoThumb(TLRPC.Document document) {
        return document == null || document.thumbs.isEmpty() ? null : document.thumbs.get(0);
    }

    public static TLRPC.InputStickerSet getInputStickerSet(TLRPC.Document document) {
        // Always null. The host app reads the set from the document's sticker attribute.
        return null;
    }

    public static boolean isAnimatedEmoji(TLRPC.Document document) {
        return document != null && "application/x-tgsticker".equals(document.mime_type);
    }

    public static boolean isTextColorEmoji(TLRPC.Document document) {
        return false;
    }

    public boolean isDice() {
        return diceEmoji != null;
    }

    public int getDiceValue() {
        // Always 0, since no dice result is kept. The host app reads the value from the message's
        // media.
        return 0;
    }

    /** An emoji sent alone, shown animated. */
    public boolean isAnimatedEmoji() {
        return type == 15;
    }

    public boolean isAnimatedAnimatedEmoji() {
        return isAnimatedEmoji() && isAnimatedEmoji(emojiAnimatedSticker);
    }

    public boolean isVideoSticker() {
        return type == 13 && getDocument() != null && "video/webm".equals(getDocument().mime_type);
    }

    /** Asks for the animated emoji's document; the stand-in has none to load. */
    public void loadAnimatedEmojiDocument() {
    }

    /** The stand-in's messages are never sent, edited or hidden behind a blur. */
    public boolean needDrawBluredPreview() {
        return false;
    }

    public boolean isSending() {
        return false;
    }

    public boolean isEditing() {
        return false;
    }

    public boolean isSendError() {
        return false;
    }

    /**
     * Always false, unlike the host app, which allows streaming for videos whose attribute marks
     * them as streamable.
     */
    public boolean canStreamVideo() {
        return false;
    }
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

    public static TLRPC.MessageMedia getMedia(MessageObject message) {
        return message == null ? null : getMedia(message.messageOwner);
    }

    public static TLRPC.MessageMedia getMedia(TLRPC.Message message) {
        return message == null ? null : message.media;
    }

    /** Sent by this account. */
    public boolean isOutOwner() {
        return messageOwner != null && messageOwner.out;
    }

    public boolean isSticker() {
        return type == 13;
    }

    public boolean isAnimatedSticker() {
        return type == 15;
    }

    /** Polls and invoices are not carried here. */
    public boolean isPoll() {
        return false;
    }

    public boolean isPublicPoll() {
        return false;
    }

    public boolean isInvoice() {
        return false;
    }

    /** Draws the text's custom emoji; none are drawn here, so the text is returned as it is. */
    public static CharSequence replaceAnimatedEmoji(CharSequence text, ArrayList<TLRPC.MessageEntity> entities,
                                                    android.graphics.Paint.FontMetricsInt fontMetrics, boolean top) {
        return text;
    }

    public static final int TYPE_POLL = 17;
    /** The language the message is shown in, once known. */
    public String language;

    public boolean isTranslated() {
        return messageOwner != null && messageOwner.translatedText != null && messageOwner.translatedToLanguage != null;
    }

    public boolean isGiveawayOrGiveawayResults() {
        return false;
    }

    /** The text that language detection reads. */
    public String getLanguageDetectorContent() {
        return messageOwner == null ? null : messageOwner.message;
    }

    /** Marks the entities' spans in the text: links and text links become clickable. */
    public static boolean addEntitiesToText(android.text.Spannable text, ArrayList<TLRPC.MessageEntity> entities, boolean out, boolean usernames, boolean photoViewer, boolean useManualParse) {
        // Only url and text-url entities get spans here. Others that the host app styles (bold,
        // mentions, code) are skipped, and the four boolean flags are ignored.
        boolean added = false;
        for (TLRPC.MessageEntity entity : entities) {
            if (entity.offset < 0 || entity.offset + entity.length > text.length()) {
                continue;
            }
            String url = entity instanceof TLRPC.TL_messageEntityTextUrl ? entity.url
                    : entity instanceof TLRPC.TL_messageEntityUrl ? text.subSequence(entity.offset, entity.offset + entity.length).toString() : null;
            if (url != null) {
                text.setSpan(new android.text.style.URLSpan(url), entity.offset, entity.offset + entity.length, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                added = true;
            }
        }
        return added;
    }

    /** The text with its custom emoji drawn; the stand-in has no emoji art, so the text is kept. */
    public static CharSequence replaceAnimatedEmoji(CharSequence text, ArrayList<TLRPC.MessageEntity> entities, android.graphics.Paint.FontMetricsInt fontMetricsInt) {
        return text;
    }
}
