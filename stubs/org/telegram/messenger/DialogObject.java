// Stand-in for the host app's DialogObject: what a dialog id stands for (users positive, groups
// and channels negative).
package org.telegram.messenger;

public class DialogObject {
    public static boolean isUserDialog(long dialogId) {
        return dialogId > 0;
    }

    /** When the emoji status ends (unix time), or 0 for one that doesn't. */
    public static int getEmojiStatusUntil(org.telegram.tgnet.TLRPC.EmojiStatus status) {
        if (status instanceof org.telegram.tgnet.TLRPC.TL_emojiStatus) {
            return ((org.telegram.tgnet.TLRPC.TL_emojiStatus) status).until;
        }
        return 0;
    }

    public static boolean isChatDialog(long dialogId) {
        return dialogId < 0;
    }

    /** Secret chats: none here. */
    public static boolean isEncryptedDialog(long dialogId) {
        return false;
    }
}
