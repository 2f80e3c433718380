/*
 * A singleton, reached through instance, that returns the host's cached bot user. When resolve is
 * set and no cached user exists, it looks the bot up by username instead, keeping the result only
 * if it is a user whose id equals botId.
 */
package bot.auth

import org.telegram.messenger.MessagesController
import org.telegram.tgnet.TLRPC

/** Finds the bot user to authorise with: the one the host holds under its id, else (resolve) under its username. */
class ActionBar private constructor() {
    fun fetchUser(account: Int, botId: Long, botName: String, resolve: Boolean, authError: BotAuthManager.AuthError?): TLRPC.User? {
        val controller = MessagesController.getInstance(account)
        val user = controller.getUser(botId)
            ?: (if (resolve) controller.getUserOrChat(botName) as? TLRPC.User else null)?.takeIf { it.id == botId }
        // Any miss, including a username that resolves to a different id, marks the AuthError with
        // setNoBotInfo before null is returned.
        if (user == null) authError?.setNoBotInfo()
        return user
    }

    companion object {
        val instance = ActionBar()
    }
}
