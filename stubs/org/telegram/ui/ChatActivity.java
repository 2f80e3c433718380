// Stand-in for the host app's ChatActivity: a plain screen titled with the chat it was opened for
// (the user's name, the public username, or the id); the stand-in holds no messages.
package org.telegram.ui;

import android.os.Bundle;

import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;

public class ChatActivity extends TitledScreen {
    public ChatActivity(Bundle args) {
        super(args);
    }

    @Override
    String title() {
        String title = arguments.getString("username");
        if (title == null) {
            long userId = arguments.getLong("user_id");
            TLRPC.User user = MessagesController.getInstance(currentAccount).getUser(userId);
            title = userId == UserConfig.getInstance(currentAccount).getClientUserId() ? "Saved Messages"
                    : user != null ? UserObject.getUserName(user) : String.valueOf(userId);
        }
        return title;
    }
}
