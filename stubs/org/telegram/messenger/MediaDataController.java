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

    public TLRPC.TL_messages_stickerSet getStickerSetByEmojiOrName(String emoji) {
        return null;
    }
}
