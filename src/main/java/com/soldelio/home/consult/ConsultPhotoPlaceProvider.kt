/*
 * Gives PhotoViewer the on-screen placement of a tapped image. For a message, it finds that
 * message's image receiver in a MessageMediaGridView. It then fills a PhotoViewer.iillllii_2 with
 * the grid's window position, the footer's parent, the receiver and its round radius. It returns
 * null when the footer is detached, its parent is not a View, the clicked view is not a grid, or
 * no receiver matches.
 */
package com.soldelio.home.consult

import android.view.View
import com.soldelio.home.consult.view.ConsultFooterView
import com.soldelio.home.consult.view.MessageMediaGridView
import org.telegram.messenger.MessageObject
import org.telegram.tgnet.TLRPC
import org.telegram.ui.PhotoViewer

class ConsultPhotoPlaceProvider(
    private val footerView: ConsultFooterView,
    private val view: View
) : PhotoViewer.lll1ii1_2() {
    // Points the viewer's open animation at the tapped image inside the media grid.
    override fun iiliiill(messageObject: MessageObject?, location: TLRPC.FileLocation?, index: Int, needsBitmap: Boolean, flag: Boolean): PhotoViewer.iillllii_2? {
        // This local view holds the footer's parent and hides the constructor's view, which is
        // reached below as this.view.
        val view = footerView.parent
        if (view is View && this.view is MessageMediaGridView && footerView.isAttachedToWindow) {
            val images : MessageMediaGridView = this.view as MessageMediaGridView
            if (messageObject != null) {
                val imageReceiver = images.findReceiverForMessage(messageObject)
                if (imageReceiver != null) {
                    val coords = IntArray(2)
                    // coords receives the grid's window x and y. A grid at 24,310 gives l11l1l 24
                    // and iii1ii1i 310.
                    this.view.getLocationInWindow(coords)
                    val item = PhotoViewer.iillllii_2()
                    item.l11l1l = coords[0]
                    item.iii1ii1i = coords[1]
                    item.iillili = view
                    item.iiliiill = null
                    item.ilill1li = imageReceiver
                    if (needsBitmap) {
                        // The bitmap is read only when the caller asks for it through needsBitmap,
                        // and otherwise il1111 is left unset.
                        item.il1111 = imageReceiver.getBitmapSafe()
                    }
                    item.i1i1ill = imageReceiver.getRoundRadius()

                    return item
                }
            }
        }
        return null
    }

}
