/*
 * Callback attached to each chunk request by RequestCutter. It passes the chunk's response or
 * error, with the error flag, countdown, chunk list and caller's delegate shared by all chunks of
 * one split, to RequestCutter.onPartResult.
 */
package com.soldelio.translate

import org.telegram.tgnet.RequestDelegate
import org.telegram.tgnet.TLObject
import org.telegram.tgnet.TLRPC
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

internal class PartResponseHandler(
    val haveError: Ref.BooleanRef,
    val cutter: RequestCutter,
    val checkCount: AtomicInteger,
    val extent: RequestCutter.TL_messages_translateText_Extent,
    val allRequests: LinkedList<RequestCutter.TL_messages_translateText_Extent>,
    val delegate: RequestDelegate?
) : RequestDelegate {
    override fun run(response: TLObject?, error: TLRPC.TL_error?) {
        RequestCutter.onPartResult(
            haveError,
            cutter,
            checkCount,
            extent,
            allRequests,
            delegate,
            response,
            error
        )
    }
}
