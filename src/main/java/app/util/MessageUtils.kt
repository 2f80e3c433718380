/*
 * Helpers over Telegram message objects: choosing which caption and owning message apply to a
 * message or its group, converting a WebPage to and from Base64 text through NativeByteBuffer, and
 * resolving the user or chat to show as a message's sender. The functions keep no state and do not
 * depend on each other. Lookups go through the MessagesController and UserConfig of the message's
 * own account.
 */
package app.util

import android.text.TextUtils
import android.util.Base64
import org.telegram.messenger.DialogObject
import org.telegram.messenger.MessageObject
import org.telegram.messenger.MessagesController
import org.telegram.messenger.UserConfig
import org.telegram.tgnet.NativeByteBuffer
import org.telegram.tgnet.TLObject
import org.telegram.tgnet.TLRPC

/**
 * 消息相关工具类
 */
object MessageUtils {
    /**
     * Returns the caption text paired with the message that owns it, or null when none applies.
     * messages is the message's group and is null or empty for a single message.
     */
    fun getCaptionTarget(messageObject: MessageObject?, messages: MutableList<MessageObject>?): Pair<CharSequence?, MessageObject>? {
        if (messageObject == null) {
            return null
        }
        when (messageObject.type) {
            // These types return messageText instead of caption and skip every later check.
            0, 19 -> {
                return Pair(messageObject.messageText, messageObject)
            }

            16, 12, 2, 14, 17, 4, 13, 15 -> {
                // 直接走下方的通用 caption 检查
            }

            // A restricted message of type 9 falls through to the shared check below, which then
            // returns null.
            9 -> {
                if (!messageObject.isRestrictedMessage) {
                    return Pair(messageObject.caption, messageObject)
                }
            }
            else -> {
                if (messages == null || messages.isEmpty()) {

                    if (!messageObject.isRestrictedMessage) {
                        return Pair(messageObject.caption, messageObject)
                    }
                } else {
                    var obj: MessageObject? = null
                    var obj2: CharSequence? = null
                    // Keeps the first caption it finds. A second caption clears both results and
                    // stops the loop, so a group with two or more captions gets none here.
                    for (messageObject2 in messages) {
                        if (messageObject2.caption != null) {
                            if (obj2 == null) {
                                obj2 = messageObject2.caption
                                obj = messageObject2
                            } else {
                                obj2 = null
                                obj = null
                                break
                            }
                        }
                    }

                    // 仅当组内恰好一条消息带 caption 时使用该 caption
                    if (!messageObject.isRestrictedMessage && obj2 != null && obj != null) {
                        return Pair(obj2, obj)
                    }
                }
            }
        }
        // Evaluated with && before ||. It returns null for a group member unless that member is
        // music, voice or a document, and null for any sticker, restricted message or empty
        // caption. For example, a group with two captions reaches this line and yields null unless
        // the message is a voice note with its own non-empty caption.
        if (messages != null && !messages.isEmpty() && !messageObject.isMusic && !messageObject.isVoice && !messageObject.isDocument || messageObject.isAnyKindOfSticker || messageObject.isRestrictedMessage || TextUtils.isEmpty(messageObject.caption)) {
            return null
        }

        return Pair(messageObject.caption, messageObject)
    }

    /**
     * 将 Base64 字符串解码并反序列化为 TLRPC.WebPage 对象。
     * 内部使用 NativeByteBuffer 完成 Telegram 协议对象转换。
     */
    fun deserializeWebPage(data: String): TLRPC.WebPage {

        // NO_WRAP matches serializeWebPage. Malformed Base64 makes decode throw
        // IllegalArgumentException.
        val bytes = Base64.decode(data, Base64.NO_WRAP)
        val buffer = NativeByteBuffer(bytes.size)
        buffer.writeBytes(bytes)
        // writeBytes leaves the position at the end of the data, so reading without this rewind
        // would start past it.
        buffer.position(0) // 重置指针，准备读取
        // The leading 32-bit constructor value decides which WebPage subclass TLdeserialize
        // builds.
        val constructor = buffer.readInt32(true)
        return TLRPC.WebPage.TLdeserialize(
            buffer,
            constructor,
            true
        )// WebPage 完整反序列化
    }

    /**
     * 将 TLRPC.WebPage 对象序列化为 Base64 字符串。
     */
    fun serializeWebPage(webPage: TLRPC.WebPage): String {
        // Sized from objectSize so the whole object fits. After the rewind, reading up to limit
        // returns the written bytes.
        val buffer = NativeByteBuffer(webPage.objectSize)
        webPage.serializeToStream(buffer)
        buffer.position(0)
        val bytes = buffer.readData(buffer.limit(), true)
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    fun getMessageSender(messageObject: MessageObject?): TLObject? {
        if (messageObject == null) {
            return null
        }
        val account = messageObject.currentAccount
        val messagesController = MessagesController.getInstance(account)

        var fromObject: TLObject? = null
        val message = messageObject.messageOwner
        val fwdFrom = message.fwd_from
        val clientUserId = UserConfig.getInstance(account).getClientUserId()

        // 处理转发消息
        if (fwdFrom != null && fwdFrom.from_id is TLRPC.TL_peerChannel && MessageObject.getDialogId(
                message
            ) == clientUserId
        ) {
            fromObject = messagesController.getChat(fwdFrom.from_id.channel_id)
        } else if (fwdFrom != null && fwdFrom.saved_from_peer != null) {
            if (fwdFrom.saved_from_peer.user_id != 0L) {
                fromObject = if (fwdFrom.from_id is TLRPC.TL_peerUser
                ) messagesController.getUser((fwdFrom.from_id as TLRPC.TL_peerUser).user_id)
                else messagesController.getUser(fwdFrom.saved_from_peer.user_id)
            } else if (fwdFrom.saved_from_peer.channel_id != 0L) {
                if (messageObject.isSavedFromMegagroup() && fwdFrom.from_id is TLRPC.TL_peerUser
                ) {
                    fromObject = messagesController.getUser((fwdFrom.from_id as TLRPC.TL_peerUser).user_id)
                } else {
                    fromObject = messagesController.getChat(fwdFrom.saved_from_peer.channel_id)
                }
            } else if (fwdFrom.saved_from_peer.chat_id != 0L) {
                fromObject = if (fwdFrom.from_id is TLRPC.TL_peerUser
                ) messagesController.getUser((fwdFrom.from_id as TLRPC.TL_peerUser).user_id)
                else messagesController.getChat(fwdFrom.saved_from_peer.chat_id)
            }
        } else if (fwdFrom != null && fwdFrom.from_id is TLRPC.TL_peerUser && (fwdFrom.imported || MessageObject.getDialogId(
                message
            ) == clientUserId)
        ) {
            fromObject = messagesController.getUser((fwdFrom.from_id as TLRPC.TL_peerUser).user_id)
        } else if (fwdFrom != null && !TextUtils.isEmpty(fwdFrom.from_name) && (fwdFrom.imported || MessageObject.getDialogId(
                message
            ) == clientUserId)
        ) {
            // Only a name is available here, so a new TL_user carrying just first_name is
            // returned.
            val user = TLRPC.TL_user()
            user.first_name = fwdFrom.from_name
            fromObject = user
        } else {
            val chatId = MessageObject.getFromChatId(message)
            if (DialogObject.isUserDialog(chatId) && !message.post) {
                fromObject = messagesController.getUser(chatId)
            } else if (DialogObject.isChatDialog(chatId)) {
                // The id is negated before the chat lookup, since chat dialog ids carry the
                // opposite sign.
                fromObject = messagesController.getChat(-chatId)
            } else if (message.post) {
                fromObject = messagesController.getChat(message.peer_id.channel_id)
            }
        }

        // Null when no branch matched or when the controller returned nothing for the id.
        return fromObject
    }
}
