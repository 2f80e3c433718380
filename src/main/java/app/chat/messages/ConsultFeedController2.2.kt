package app.chat.messages

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.telegram.tgnet.TLRPC

// ---------------------------------------------------------------------
// Daten‑Container
// ---------------------------------------------------------------------



private class LoadJob {
    var messages: ArrayList<TLRPC.Message>? = null
    var error    : TLRPC.TL_error? = null
    var latch    : CountDownLatch? = null
}

class ConsultFeedController2 {

    /** liest Chat‑History */
    private suspend fun loadMessages(
        jobRef   : Ref.ObjectRef<LoadJob>,
        chat     : TLRPC.Chat,
        stateRef : Ref.IntRef
    ) {
        // The latch is set before loading starts so that loadChatMessages can count it down once
        // the result or error arrives.
        jobRef.element.latch = CountDownLatch(1)

        withContext(Dispatchers.IO) {
            loadChatMessages(
                jobRef,
                chat
            )
        }
        // null, wenn kein Latch gesetzt ist; false bei Zeitüberschreitung
        val ok = jobRef.element.latch?.await(3, TimeUnit.MINUTES)

        // A reported error is thrown ahead of the timeout check, so it wins even if the wait ran
        // out.
        jobRef.element.error?.let { throw RuntimeException(it.text ?: it.code.toString()) }
        // A null result means no latch was set and is not treated as a timeout.
        if (ok == false) throw TimeoutException("time out at load message")

        // ↓↓↓ hier: sort
        jobRef.element.messages?.apply { if (size > 1) sortWith(MessageIdComparator()) }

        // Null messages are passed on as an empty list.
        withContext(Dispatchers.IO) {
            chatLoadResult(
                stateRef,
                jobRef,
                chat,
                jobRef.element.messages ?: emptyList()
            )
        }
    }
}
