// Stand-in for the host app's UserObject: user helpers.
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

public class UserObject {
    /** Whether the user's public username is the given one (case-insensitive). */
    public static boolean hasPublicUsername(TLRPC.User user, String username) {
        return user != null && user.username != null && user.username.equalsIgnoreCase(username);
    }
}
