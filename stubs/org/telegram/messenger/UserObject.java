// Stand-in for the host app's UserObject: how a user is named.
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

public class UserObject {
    /** Whether the user's public username is the given one (case-insensitive). */
    public static boolean hasPublicUsername(TLRPC.User user, String username) {
        return user != null && user.username != null && user.username.equalsIgnoreCase(username);
    }

    /** The custom emoji of the user's emoji status, or null; the stand-in's users set none. */
    public static Long getEmojiStatusDocumentId(TLRPC.User user) {
        return null;
    }

    public static String getUserName(TLRPC.User user) {
        if (user == null) {
            return "";
        }
        String name = ((user.first_name == null ? "" : user.first_name) + " "
                + (user.last_name == null ? "" : user.last_name)).trim();
        return name.isEmpty() && user.phone != null ? "+" + user.phone : name;
    }
}
