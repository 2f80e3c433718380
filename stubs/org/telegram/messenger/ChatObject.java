// Stand-in for the host app's ChatObject: chat helpers.
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

public class ChatObject {
    /** A broadcast channel or a megagroup, as opposed to a basic group. */
    public static boolean isChannel(TLRPC.Chat chat) {
        // Only the two flags decide here; the host tests for a channel object.
        return chat != null && (chat.broadcast || chat.megagroup);
    }

    /** Whether the chat's public username is the given one (case-insensitive). */
    public static boolean hasPublicLink(TLRPC.Chat chat, String username) {
        return chat != null && chat.username != null && chat.username.equalsIgnoreCase(username);
    }

    /** Whether this account may post in the channel: only in the ones it created (none here). */
    public static boolean isCanWriteToChannel(long chatId, int account) {
        return false;
    }
}
