// Stand-in for the host app's DialogObject: what a dialog id says about its peer.
package org.telegram.messenger;

public class DialogObject {
    /** Chats and channels have negative dialog ids; users positive ones. */
    public static boolean isChatDialog(long dialogId) {
        return dialogId < 0;
    }
}
