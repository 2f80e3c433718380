/*
 * Adapts a network reply to RequestDelegate. It holds one load's error slot, latch, result map and
 * user lists, and passes them with the reply to UserLoader.onResponse, which fills the collections
 * and releases the waiting loader thread.
 */
package app.appid

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import org.telegram.tgnet.RequestDelegate
import org.telegram.tgnet.TLObject
import org.telegram.tgnet.TLRPC

class RequestCallback(
    pendingError: Ref.ObjectRef<Throwable?>,
    latch: CountDownLatch,
    result: HashMap<Long, TLObject?>,
    needPutUsers: ArrayList<TLRPC.User>,
    needLoadList: ArrayList<Pair<Long, Long>>
) : RequestDelegate {
    val pendingError: Ref.ObjectRef<Throwable?>
    val latch: CountDownLatch
    val result: HashMap<Long, TLObject?>
    val needPutUsers: ArrayList<TLRPC.User>
    val needLoadList: ArrayList<Pair<Long, Long>>
    /**
     * Runs on the network callback thread, so onResponse mutates the shared collections off the
     * loader thread.
     */
    override fun run(response: TLObject?, error: TLRPC.TL_error?) {
        UserLoader.onResponse(pendingError, latch, result, needPutUsers, needLoadList, response, error)
    }

    init {
        this.pendingError = pendingError
        this.latch = latch
        this.result = result
        this.needPutUsers = needPutUsers
        this.needLoadList = needLoadList
    }
}
