/*
 * Bans and unbans a Telegram user through the ban service and answers ban queries from the banned
 * list that UserConfigManager keeps for each classGuid. banUser and unbanUser call onStart at once
 * and send the request in a coroutine on the presenter's scope and context. On success they store
 * the returned bannedList on the main thread, then report the user's ban state to the callback. A
 * null reply throws ApiException, and the completion handler then reports the unchanged state with
 * that error. isUserBanned and isChatBanned only read the stored list, so they reflect the last
 * successful request.
 */
package app.appid

import api.service.BanUnitApi
import app.util.AddressCallback
import com.soldelio.api.server.SetBanRequest
import com.soldelio.api.server.UnsetBanRequest
import com.soldelio.config.bean.BannedUnitInfo
import errors.ApiException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.BanTargetType
import model.BanType
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.DialogObject
import org.telegram.messenger.MessageObject
import org.telegram.messenger.UserObject
import org.telegram.tgnet.TLRPC
import presenter.BaseChatPresenter
import presenter.CancelledException
import app.userconfig.UserConfigManager

class BanController : BaseChatPresenter() {

    /**
     * Created on first use, so getService runs only when the first request is sent.
     */
    private val service by lazy { getService(BanUnitApi::class.java) }


    fun unbanUser(classGuid: Int, banType: BanType, user: TLRPC.User, callback: AddressCallback<Boolean>?): Job {
        // Set only on the success path, on the main thread inside withContext, before the job
        // completes; the completion handler checks it so onResult is not called a second time.
        val done = Ref.BooleanRef()
        callback?.onStart()
        return scope.launch(context) {
            val request = UnsetBanRequest(banType.value, getUserId(user))
            val result = service.unsetBanUnit(request)
            if (result != null) {
                withContext(Dispatchers.Main) {
                    // The server's list replaces the stored one before the callback reads it back,
                    // so the reported Boolean comes from the new list; after an unban, true means
                    // the id is still listed.
                    UserConfigManager.getOrCreate(classGuid).setBannedList(result.bannedList)
                    callback?.onResult(isUserBanned(classGuid, banType, user), null)
                    done.element = true
                }
            } else {
                throw ApiException()
            }
        }.apply {
            // Reports the current ban state with the error unless the job was cancelled or already succeeded
            invokeOnCompletion {
                if (it !is CancelledException) {
                    if (!done.element) {
                        AndroidUtilities.runOnUIThread {
                            callback?.onResult(isUserBanned(classGuid, banType, user), it)
                        }
                    }
                }
            }
        }
    }

    fun banUser(classGuid: Int, banType: BanType, user: TLRPC.User, callback: AddressCallback<Boolean>?): Job {
        // The target type is BOT when user.bot is true and USER otherwise; a null bot flag cannot
        // reach this branch because user.bot is a Boolean field.
        val bannedUnitInfo = BannedUnitInfo(
                getUserId(user),
                getAccessHash(user),
                UserObject.getUserName(user),
                when (user.bot) {
                    true -> BanTargetType.BOT.value
                    else -> BanTargetType.USER.value
                },
                banType.value
        )
        // Plays the same role as in unbanUser, keeping success and failure reports to one call
        // each.
        val done = Ref.BooleanRef()
        callback?.onStart()
        return scope.launch(context) {
            val request = SetBanRequest(banType.value, bannedUnitInfo)
            val result = service.setBanUnit(request)
            if (result != null) {
                withContext(Dispatchers.Main) {
                    UserConfigManager.getOrCreate(classGuid).setBannedList(result.bannedList)
                    callback?.onResult(isUserBanned(classGuid, banType, user), null)
                    done.element = true
                }
            } else {
                throw ApiException()
            }
        }.apply {
            // Reports the current ban state with the error unless the job was cancelled or already succeeded
            invokeOnCompletion {
                if (it !is CancelledException) {
                    if (!done.element) {
                        AndroidUtilities.runOnUIThread {
                            callback?.onResult(isUserBanned(classGuid, banType, user), it)
                        }
                    }
                }
            }
        }
    }

    fun isUserBanned(classGuid: Int, banType: BanType, user: TLRPC.User?): Boolean {
        // A null user counts as not banned.
        if (user == null) return false
        return UserConfigManager.getOrCreate(classGuid).getBannedUserIds(banType).contains(getUserId(user))
    }

    fun isChatBanned(classGuid: Int, banType: BanType, messageObject: MessageObject?, groups: MessageObject.GroupedMessages?): Boolean {
        if (messageObject != null) {
            val dialogId = messageObject.dialogId
            val senderId = getSenderId(messageObject)
            // Only a GROUP ban in a chat dialog is checked, matched by sender id; any other
            // banType, a non-chat dialog or a null messageObject gives false.
            if (banType == BanType.GROUP && DialogObject.isChatDialog(dialogId)) {
                return UserConfigManager.getOrCreate(classGuid).getBannedUserIds(banType).contains(senderId)
            }
        }
        return false
    }

    companion object {
        /**
         * Request bodies and list lookups both take ids through these reads, so a set or unset and
         * the later check compare the same field.
         */
        fun getAccessHash(user: TLRPC.User): Long = user.access_hash
        fun getSenderId(messageObject: MessageObject): Long = messageObject.senderId
        fun getUserId(user: TLRPC.User): Long = user.id
    }

}
