/*
 * Resolves users by id for one account in stages. The MessagesController cache is checked on the
 * caller's thread; local MessagesStorage and a users.getUsers request follow on an IO executor.
 * needLoadList shrinks as users are found, while result collects them keyed by id. The background
 * thread blocks on a CountDownLatch until onResponse, reached through RequestCallback, counts it
 * down; the outcome is then delivered on Dispatchers.Main. Locking the result map serializes
 * cancellation with sending, so a cancel either prevents the send or finds its token.
 */
package app.appid

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import errors.ApiException
import app.util.AddressCallback as RemarkCallback
import app.util.SingleFreeExecutors
import app.util.hasFlag
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import org.telegram.messenger.MessagesController
import org.telegram.messenger.MessagesStorage
import org.telegram.tgnet.ConnectionsManager
import org.telegram.tgnet.TLObject
import org.telegram.tgnet.TLRPC
import org.telegram.tgnet.Vector

object UserLoader {

    /**
     * On an error it records a RuntimeException carrying the error code. On a Vector it adds each
     * TLRPC.User to result and needPutUsers and drops its pairs from needLoadList. Any other reply
     * records ApiException.
     */
    fun onResponse(
        pendingError: Ref.ObjectRef<Throwable?>,
        countDown: CountDownLatch,
        result: HashMap<Long, TLObject?>,
        needPutUsers: ArrayList<TLRPC.User>,
        needLoadList: ArrayList<Pair<Long, Long>>,
        response: TLObject?,
        error: TLRPC.TL_error?
    ) {
        try {
            if (error != null) {
                pendingError.element = RuntimeException("error get user: ${error.code}")
            } else if (response is Vector) {
                for (obj in (response as Vector).objects) {
                    if (obj is TLRPC.User) {
                        result.put(obj.id, obj)
                        needPutUsers.add(obj)
                        // removeIf clears every pair with that id, so an id listed twice is
                        // cleared by one returned user.
                        needLoadList.removeIf { pair ->
                            pair.first == obj.id
                        }
                    }
                }
            } else {
                pendingError.element = ApiException()
            }
        } catch (e: Throwable) { }
        // Counted down in every case, even after a throw inside the try, so the waiting loader
        // thread always wakes.
        countDown.countDown()
    }

    private fun cancelRequest(
        result: HashMap<Long, TLObject?>,
        cancel: Ref.BooleanRef,
        taskId: Ref.ObjectRef<Int?>,
        accountId: Int
    ) {
        // Shares the lock with the check-and-send in loadUsersInBackground, so a request is either
        // never sent or already has its token in taskId.
        synchronized(result) {
            cancel.element = true
            if (taskId.element != null) {
                ConnectionsManager.getInstance(accountId).cancelRequest(taskId.element!!, true)
            }
        }
    }

    // flags: bit 1 loads from local storage, bit 2 requests the missing users from the server
    private fun loadUsersInBackground(
        needLoadList: ArrayList<Pair<Long, Long>>,
        flags: Int,
        storage: MessagesStorage,
        result: HashMap<Long, TLObject?>,
        cancel: Ref.BooleanRef,
        taskId: Ref.ObjectRef<Int?>,
        accountId: Int,
        controller: MessagesController,
        compositeCallback: RemarkCallback<HashMap<Long, TLObject?>>
    ) {
        // Gathers users from both storage and server; at the end it is handed to putUsers.
        val list = ArrayList<TLRPC.User>(needLoadList.size)
        val pendingError: Ref.ObjectRef<Throwable?> = Ref.ObjectRef<Throwable?>()
        try {
            if (hasFlag(flags, 1)) {
                val arrayList = ArrayList<Long>(needLoadList.size)
                for (pair in needLoadList) {
                    arrayList.add(pair.first)
                }
                for (user in storage.getUsers(ArrayList<Long>(arrayList))) {
                    result.put(user.id, user)
                    list.add(user)
                    needLoadList.removeIf { pair ->
                        pair.first == user.id
                    }
                }
            }
            // Only ids still missing after the storage pass are requested, each as its user_id and
            // access_hash.
            if (needLoadList.isNotEmpty() && hasFlag(flags, 2)) {
                val request = TLRPC.TL_users_getUsers()
                for (pair in needLoadList) {
                    val inputUser = TLRPC.TL_inputUser()
                    inputUser.user_id = pair.first
                    inputUser.access_hash = pair.second
                    request.id.add(inputUser)
                }
                val pendingError2: Ref.ObjectRef<Throwable?> = Ref.ObjectRef<Throwable?>()
                val latch = CountDownLatch(1)
                val it = result
                synchronized(it) {
                    // A cancel that came first turns into an InterruptedException, which is caught
                    // below and then suppressed by the cancel check.
                    if (cancel.element) {
                        throw InterruptedException("cancel load")
                    }
                    val currentAccount = ConnectionsManager.getInstance(accountId)
                    taskId.element = currentAccount.sendRequest(
                        request,
                        RequestCallback(pendingError2, latch, result, list, needLoadList)
                    )
                }
                // Waits at most 3 minutes for onResponse; on timeout the reported error is
                // RuntimeException("timeout").
                val await = latch.await(3L, TimeUnit.MINUTES)
                if (!await) {
                    throw RuntimeException("timeout")
                }
                pendingError2.element?.let { ref: Throwable ->
                    throw ref
                }
                // The server left some ids unanswered, e.g. 3 requested and 2 returned leaves one
                // pair behind.
                if (needLoadList.isNotEmpty()) {
                    throw LoadFailedException()
                }
            }
        } catch (e2: Throwable) {
            // Failures are kept rather than thrown, so the callback still gets whatever users were
            // found alongside the error.
            pendingError.element = e2
        }
        // A cancelled load delivers nothing: neither putUsers nor any callback runs.
        synchronized(result) {
            if (cancel.element) {
                return
            }
        }
        // putUsers runs before onResult on the main thread, so the controller cache already holds
        // the users when the callback reads them.
        CoroutineScope(Dispatchers.Main).launch {
            controller.putUsers(list, false)
            compositeCallback.onResult(result, pendingError.element as Throwable?)
            compositeCallback.onFinish()
        }
    }

    // Returns a Runnable that cancels the pending load, or null when nothing has to be loaded.
    fun requestUsers(
        currentAccount: Int,
        fast: Int,
        inputIds: List<Pair<Long, Long>>,
        compositeCallback: RemarkCallback<HashMap<Long, TLObject?>>
    ): Runnable? {
        // Cached users go straight into result; ids with no cached user wait in needLoadList with
        // their access hash.
        val result: HashMap<Long, TLObject?> = HashMap<Long, TLObject?>()
        val needLoadList: ArrayList<Pair<Long, Long>> = ArrayList<Pair<Long, Long>>()
        val messagesController = MessagesController.getInstance(currentAccount)
        for (pair in inputIds) {
            val user = messagesController.getUser(pair.first)
            if (user == null) {
                needLoadList.add(pair)
            } else {
                result[pair.first] = user
            }
        }
        // Loads only if bit value 1 or 2 is set; e.g. fast = 4 with uncached users skips loading
        // and reports only the cached ones.
        if (needLoadList.isNotEmpty() && fast.and(3) != 0) {
            val taskId: Ref.ObjectRef<Int?> = Ref.ObjectRef<Int?>()
            val cancel: Ref.BooleanRef = Ref.BooleanRef()
            val cancelRunnable = Runnable {
                cancelRequest(result, cancel, taskId, currentAccount)
            }
            val messagesStorage = MessagesStorage.getInstance(currentAccount)

            SingleFreeExecutors.ioExecutor.execute(
                Runnable {
                    loadUsersInBackground(
                        needLoadList,
                        fast,
                        messagesStorage,
                        result,
                        cancel,
                        taskId,
                        currentAccount,
                        messagesController,
                        compositeCallback
                    )
                }
            )
            return cancelRunnable
        }
        // Here onResult runs synchronously on the caller's thread with no error, and onFinish is
        // not called, unlike the background path.
        compositeCallback.onResult(result, null as Throwable?)
        return null
    }

    /**
     * Reported when the server reply omits some requested users.
     */
    class LoadFailedException : RuntimeException()
}
