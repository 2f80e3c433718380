/*
 * Keeps per-chat remark names in step between a remote label service and the account's local user
 * config. startRemarkSync pushes a name to the service and stores it locally on success, and
 * startChatSync pulls the stored remark and caches it. getRemarkName reads only the local cache.
 * Both sync methods run on the presenter's coroutine scope and call the callback hooks on the main
 * thread. Each also checks a resultNotified flag in a completion handler, so a callback that got
 * no result inside the coroutine still receives one, usually an error, followed by onFinish.
 */
package app.remark

import errors.ApiException
import presenter.BaseChatPresenter
import app.userconfig.UserConfigManager
import app.util.AddressCallback
import app.util.PeerType
import app.util.hasFlag
import com.soldelio.api.server.GetUnitInfoRequest
import com.soldelio.api.server.LabelServer
import com.soldelio.api.server.SetUnitInfoRequest
import com.soldelio.config.bean.RemarkInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.MessagesController
import org.telegram.messenger.NotificationCenter
import org.telegram.tgnet.TLRPC
import com.soldelio.config.profile.Holder

class RemarkController(val accountId: Int) : BaseChatPresenter(), ChatSyncHandler,
    NotificationCenter.NotificationCenterDelegate {

    /**
     * The service is fetched only on first use, so constructing the controller does not call
     * getService.
     */
    private val serviceHolder = lazy { getService(LabelServer::class.java) }

    private val service: LabelServer
        get() = serviceHolder.value

    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
        when (id) {
            NotificationCenter.userConfigUpdate -> {
                // The first argument is read as the update-type bit mask, and a value that is not
                // an Int would throw a ClassCastException here.
                val type = args[0] as Int
                // Remark names changed: chat titles shown through getRemarkName are redrawn.
                if (hasFlag(type, Holder.UPDATE_MARK)) {
                    NotificationCenter.getInstance(accountId).postNotificationName(NotificationCenter.updateInterfaces, MessagesController.UPDATE_MASK_NAME)
                }
            }
        }
    }

    override fun startRemarkSync(chat: TLRPC.Chat, remarkName: String?, callback: AddressCallback<Boolean>?): Job {
        val chatId = chat.id
        val chatTitle = chat.title
        val type = PeerType.getType(chat)
        // Set on the main thread just before the success path calls the callback. The completion
        // handler below reads it to decide whether the callback still needs a result.
        var resultNotified = false
        return scope.launch(context) {
            callback?.let {
                withContext(Dispatchers.Main) {
                    callback.onStart()
                }
            }
            // 请求接口
            val remarkInfo = RemarkInfo(chatId, chatTitle, type, remarkName)
            // A null response becomes an ApiException, which skips the local update and reaches
            // the completion handler as its throwable.
            val response = service.setUnitInfo(SetUnitInfoRequest(remarkInfo)) ?: throw ApiException()
            val success = response.success

            withContext(Dispatchers.Main) {
                // 本地
                if (success) {
                    // The local copy changes only when the server reports success, so a rejected
                    // name leaves the previous remark in place.
                    UserConfigManager.getOrCreate(accountId).updateRemark(
                        chatId, type, remarkInfo
                    )
                }

                // 结束
                resultNotified = true
                callback?.onResult(success, null)
                callback?.onFinish()
            }
        }.apply {
            // Runs on every ending, including exceptions and cancellation. If no result was sent,
            // it reports on the UI thread: (null, throwable) for a failure, or false for a normal
            // finish.
            invokeOnCompletion { throwable ->
                if (!resultNotified) {
                    callback?.let {
                        AndroidUtilities.runOnUIThread {
                            if (throwable == null) {
                                callback.onResult(false, null)
                            } else {
                                callback.onResult(null, throwable)
                            }
                            callback.onFinish()
                        }
                    }
                }
            }
        }
    }

    /**
     * 同步联系人备注
     */
    override fun startChatSync(chat: TLRPC.Chat, callback: AddressCallback<RemarkInfo>?): Job {
        val chatId = chat.id
        val type = PeerType.getType(chat)
        var resultNotified = false
        return scope.launch(context) {
            callback?.let {
                withContext(Dispatchers.Main) {
                    it.onStart()
                }
            }
            val response = service.getUnitInfo(
                GetUnitInfoRequest(chatId, type)
            )
            // A missing response and a response without remarkInfo are handled the same way:
            // nothing is stored, and the code falls through to the throw below.
            val remarkInfo = response?.remarkInfo
            if (remarkInfo != null) {
                withContext(Dispatchers.Main) {
                    UserConfigManager.getOrCreate(accountId).updateRemark(chatId, type, remarkInfo)

                    // 结束
                    resultNotified = true
                    callback?.onResult(remarkInfo, null)
                    callback?.onFinish()
                }
            }
            // 总是以异常结束；已通知过回调时完成处理会忽略它
            throw ApiException()
        }.apply {
            // For a run that stored no remarkInfo, throwable is the ApiException thrown above, so
            // the callback gets (null, exception) and then onFinish.
            invokeOnCompletion { throwable ->
                if (!resultNotified) {
                    callback?.let {
                        AndroidUtilities.runOnUIThread {
                            if (throwable == null) {
                                // 宽限数据
                                callback.onResult(
                                    UserConfigManager.getOrCreate(accountId).getRemarkInfo(chatId, type),
                                    null
                                )
                            } else {
                                callback.onResult(null, throwable)
                            }
                            callback.onFinish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads only the cached entry, keyed by chat id and peer type, with no network call, and
     * returns null when no entry is cached.
     */
    override fun getRemarkName(chat: TLRPC.Chat): String? {
        val remarkInfo = UserConfigManager.getOrCreate(accountId).getRemarkInfo(chat.id, PeerType.getType(chat))
        return remarkInfo?.remarkName
    }

}
