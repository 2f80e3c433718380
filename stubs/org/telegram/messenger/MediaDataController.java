// Stand-in for the host app's MediaDataController: sticker sets and attachment-menu bots per
// account. The stand-in holds none.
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

    /** The bots added to the attachment menu; the stand-in's account has added none. */
    private final TLRPC.TL_attachMenuBots attachMenuBots = new TLRPC.TL_attachMenuBots();

    public TLRPC.TL_attachMenuBots getAttachMenuBots() {
        return attachMenuBots;
    }

    /** Saves the attachment-menu bots; the stand-in holds them in memory only. */
    public void updateAttachMenuBotsInCache() {
    }

    public TLRPC.TL_messages_stickerSet getStickerSetByEmojiOrName(String emoji) {
        return null;
    }
}
