/*
 * Tells the photo viewer where a message's image sits on screen inside a ConsultMessageView. It
 * answers only when the message view is attached and has a parent View, the given view is a
 * MessageMediaGridView, and a message is passed. The grid supplies the image receiver for that
 * message, and the result carries the receiver, its round radius, the parent view and, when
 * needBitmap is set, its bitmap. Any other case, or a missing receiver, returns null.
 */
package com.soldelio.home.consult

import android.view.View
import com.soldelio.home.consult.view.ConsultMessageView
import com.soldelio.home.consult.view.MessageMediaGridView
import org.telegram.messenger.MessageObject
import org.telegram.tgnet.TLRPC
import org.telegram.ui.PhotoViewer

class PhotoPlaceProvider(
    private val consultMessageView: ConsultMessageView,
    private val view: View
) : PhotoViewer.lll1ii1_2() {
    override fun iiliiill(
        obj: MessageObject?,
        location: TLRPC.FileLocation?,
        index: Int,
        needBitmap: Boolean,
        needPreview: Boolean
    ): PhotoViewer.iillllii_2? {
        val parent = consultMessageView.parent
        return when {
            parent is View && view is MessageMediaGridView && consultMessageView.isAttachedToWindow && obj != null -> {
                (view as MessageMediaGridView).findReceiverForMessage(obj)?.let { receiver ->
                    val coordinates = intArrayOf(0, 0)
                    // These are the window coordinates of the whole grid, not of the single
                    // receiver inside it.
                    view.getLocationInWindow(coordinates)
                    PhotoViewer.iillllii_2().apply {
                        l11l1l = coordinates[0]
                        iii1ii1i = coordinates[1]
                        iillili = parent as View
                        iiliiill = null
                        ilill1li = receiver
                        if (needBitmap) {
                            il1111 = receiver.bitmapSafe
                        }
                        i1i1ill = receiver.roundRadius
                    }
                }
            }
            else -> null
        }
    }
}
