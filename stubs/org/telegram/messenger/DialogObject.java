// Stand-in for the host app's DialogObject: what a dialog id stands for (users positive, groups
// and channels negative).
package org.telegram.messenger;

public class DialogObject {
    public static boolean isUserDialog(long dialogId) {
        return dialogId > 0;
    }

    public static boolean isChatDialog(long dialogId) {
        return dialogId < 0;
    }

    /** Secret chats: none here. */
    public static boolean isEncryptedDialog(long dialogId) {
        return false;
    }
}
