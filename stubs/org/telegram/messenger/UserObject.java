// Stand-in for the host app's UserObject: how a user is named.
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

public class UserObject {
    /** Whether the user's public username is the given one (case-insensitive). */
    public static boolean hasPublicUsername(TLRPC.User user, String username) {
        return user != null && user.username != null && user.username.equalsIgnoreCase(username);
    }

    /** Whether the account is deleted (the stand-in's users are never deleted). */
    public static boolean isDeleted(TLRPC.User user) {
        // Only null counts here; the app also counts empty users and those flagged deleted.
        return user == null;
    }

    public static String getPublicUsername(TLRPC.User user) {
        return user == null ? null : user.username;
    }

    /** The custom emoji of the user's status, or null when the status shows none. */
    public static Long getEmojiStatusDocumentId(TLRPC.User user) {
        if (user != null && user.emoji_status instanceof TLRPC.TL_emojiStatus) {
            return ((TLRPC.TL_emojiStatus) user.emoji_status).document_id;
        }
        return null;
    }

    public static String getUserName(TLRPC.User user) {
        if (user == null) {
            // The app gives a hidden-name string here and formats the phone.
            return "";
        }
        String name = ((user.first_name == null ? "" : user.first_name) + " "
                + (user.last_name == null ? "" : user.last_name)).trim();
        return name.isEmpty() && user.phone != null ? "+" + user.phone : name;
    }

    /** The account that stands for channel comments ("Replies"); there is none here. */
    public static boolean isReplyUser(TLRPC.User user) {
        return false;
    }

    public static boolean isUserSelf(TLRPC.User user) {
        return user != null && user.id == UserConfig.getInstance(UserConfig.selectedAccount).clientUserId;
    }
}
