// Stand-in for the host app's MediaDataController: sticker sets per account. The stand-in holds
// none.
package org.telegram.messenger;

import android.util.SparseArray;

import org.telegram.tgnet.TLRPC;

public class MediaDataController {
    private static final SparseArray<MediaDataController> instances = new SparseArray<>();

    public static synchronized MediaDataController getInstance(int account) {
        MediaDataController controller = instances.get(account);
        if (controller == null) {
            controller = new MediaDataController();
            instances.put(account, controller);
        }
        return controller;
    }

    /** The entities of typed text: its link spans become text links. */
    public java.util.ArrayList<TLRPC.MessageEntity> getEntities(CharSequence[] message, boolean allowStrike) {
        java.util.ArrayList<TLRPC.MessageEntity> entities = new java.util.ArrayList<>();
        if (message[0] instanceof android.text.Spanned) {
            android.text.Spanned spanned = (android.text.Spanned) message[0];
            for (android.text.style.URLSpan span : spanned.getSpans(0, spanned.length(), android.text.style.URLSpan.class)) {
                TLRPC.TL_messageEntityTextUrl entity = new TLRPC.TL_messageEntityTextUrl();
                entity.offset = spanned.getSpanStart(span);
                entity.length = spanned.getSpanEnd(span) - entity.offset;
                entity.url = span.getURL();
                entities.add(entity);
            }
        }
        return entities;
    }

    public TLRPC.TL_messages_stickerSet getStickerSetByEmojiOrName(String emoji) {
        return null;
    }
}
