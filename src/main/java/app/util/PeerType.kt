/*
 * Classifies a TLObject peer as an integer code. A user is a bot or a plain user by its bot flag,
 * a chat is a supergroup or a group by megagroup, and anything else gives TYPE_UNKNOWN.
 */
package app.util

import org.telegram.tgnet.TLObject
import org.telegram.tgnet.TLRPC

object PeerType
{
    // Only this code is public, so outside callers can test for it by name.
    val TYPE_UNKNOWN = 0
    private val TYPE_USER = 1
    private val TYPE_BOT = 2
    private val TYPE_SUPERGROUP = 3
    private val TYPE_GROUP = 4
    fun getType(peer: TLObject): Int
    {
        if (peer is TLRPC.User)
        {
            return getUserType(peer)
        }
        else if (peer is TLRPC.Chat)
        {
            return getChatType(peer)
        }
        return TYPE_UNKNOWN
    }

    fun getChatType(chat: TLRPC.Chat) = if (chat.megagroup)
    {
        TYPE_SUPERGROUP
    }
    else
    {
        TYPE_GROUP
    }

    fun getUserType(user: TLRPC.User) = if (user.bot)
    {
        TYPE_BOT
    }
    else
    {
        TYPE_USER
    }
}
