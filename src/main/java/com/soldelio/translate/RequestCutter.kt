/*
 * Wraps another TranslateRequestDelegate and forwards small requests unchanged. Large requests are
 * sent as separate Extent chunks, and each chunk gets a PartResponseHandler that shares one
 * countdown and one error flag. onPartResult stores each chunk's result on its Extent and, once
 * the countdown ends, calls the caller's callback with the joined results or an error.
 */
package com.soldelio.translate

import org.telegram.tgnet.RequestDelegate
import org.telegram.tgnet.TLObject
import org.telegram.tgnet.TLRPC
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

// Splits a translate request into chunks of at most chunkSize texts and merges the partial results.
class RequestCutter(
    private val chunkSize: Int,
    private val translateRequestDelegate: TranslateRequestDelegate
) : TranslateRequestDelegate {
    /**
     * Ids are only ever added. cancelRequest cancels each of them, whatever requestId it is given.
     */
    private val sentRequestIds = LinkedList<Int>()

    override fun cancelRequest(requestId: Int) {
        sentRequestIds.forEach {
            translateRequestDelegate.cancelRequest(it)
        }
    }

    override fun sendRequest(
        req: TLRPC.TL_messages_translateText,
        peer: Int?,
        callback: RequestDelegate?
    ): Int {
        // The comparison is strict, so exactly chunkSize texts take the split path and make one
        // chunk.
        if (req.text.size < chunkSize) {
            val requestId = translateRequestDelegate.sendRequest(req, peer, callback)
            sentRequestIds.add(requestId)
        } else {
            val allReq = LinkedList<TL_messages_translateText_Extent>()
            var lastOffset = 0
            // Each pass advances by chunkSize, so the loop relies on chunkSize being positive.
            // With chunkSize 10 and 25 texts, the chunks are [0,10), [10,20) and [20,25).
            var curOffset = Math.min(req.text.size, chunkSize)

            while (lastOffset < req.text.size) {
                val extent = TL_messages_translateText_Extent()
                // The subList view is copied so each chunk owns its list; only to_lang is carried
                // over from the request.
                extent.text = ArrayList(req.text.subList(lastOffset, curOffset))
                extent.to_lang = req.to_lang
                lastOffset = curOffset
                curOffset = Math.min(req.text.size, curOffset + chunkSize)
                allReq.add(extent)
            }

            // The count starts at the number of chunks and is shared by every handler of this
            // split.
            val checkCount = AtomicInteger(allReq.size)
            val haveError = Ref.BooleanRef()
            allReq.forEach {
                val requestId =
                        translateRequestDelegate.sendRequest(
                            it,
                            peer,
                            PartResponseHandler(haveError, this, checkCount, it, allReq, callback)
                        )
                sentRequestIds.add(requestId)
            }
        }
        // Both paths return 0 rather than a delegate id; cancellation relies on sentRequestIds
        // instead.
        return 0
    }

    /**
     * result holds this chunk's translations until all chunks have answered.
     */
    class TL_messages_translateText_Extent : TLRPC.TL_messages_translateText() {
        var result: ArrayList<TLRPC.TL_textWithEntities>? = null
    }

    companion object {
        // Handles one chunk's response; the delegate is called once every chunk is done or on an error.
        fun onPartResult(
            haveError: Ref.BooleanRef,
            cutter: RequestCutter,
            checkCount: AtomicInteger,
            extent: TL_messages_translateText_Extent,
            allReq: LinkedList<TL_messages_translateText_Extent>,
            delegate: RequestDelegate?,
            response: TLObject?,
            error: TLRPC.TL_error?
        ) {
            // An error cancels all sent requests and forces the count to zero, so the final block
            // runs immediately.
            if (error != null) {
                haveError.element = true
                cutter.cancelRequest(0)
                checkCount.set(0)
            } else {
                // A success that is not a translateResult leaves result null, which the final
                // check treats as an error.
                if (response is TLRPC.TL_messages_translateResult) {
                    extent.result = response.result
                }
                checkCount.decrementAndGet()
            }

            // The check uses <= so that a count forced to zero by an error also triggers the final
            // step.
            if (checkCount.get() <= 0) {
                val result = TLRPC.TL_messages_translateResult()
                if (!haveError.element) {
                    // Results are joined in chunk order, not arrival order, so they line up with
                    // the input texts: 10, 10 and then 5 for the example above.
                    allReq.forEach {
                        if (it.result == null) {
                            haveError.element = true
                        } else {
                            result.result.addAll(it.result!!)
                        }
                    }
                }
                if (haveError.element) {
                    val err = TLRPC.TL_error()
                    // The caller gets this generic error text rather than the server's error.
                    err.text = "PART ERROR"
                    delegate?.run(null, err)
                } else {
                    delegate?.run(result, null)
                }
            }
        }
    }
}
