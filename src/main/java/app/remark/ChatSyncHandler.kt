/*
 * Both sync calls return their coroutine Job and report through a callback that may be null.
 * getRemarkName answers at once.
 */
package app.remark

import app.util.AddressCallback
import com.soldelio.config.bean.RemarkInfo
import kotlinx.coroutines.Job
import org.telegram.tgnet.TLRPC

/**
 * Remarks (the user's own names for chats), kept on the server and cached in the account profile.
 */
interface ChatSyncHandler {
    fun startRemarkSync(chat: TLRPC.Chat, remarkName: String?, callback: AddressCallback<Boolean>?): Job

    fun startChatSync(chat: TLRPC.Chat, callback: AddressCallback<RemarkInfo>?): Job

    fun getRemarkName(chat: TLRPC.Chat): String?
}
