/*
 * Opens tapped media from a ConsultMessageView in PhotoViewer. It follows the same steps as the
 * single-message path in ConsultChatClickListener, but builds a PhotoPlaceProvider from the
 * message view. Taps on a whole group do nothing here.
 */
package com.soldelio.home.consult

import android.view.View
import com.soldelio.home.consult.view.ConsultFooterView
import com.soldelio.home.consult.view.ConsultMessageView
import app.chat.messages.ConsultFeedController2.MessageGroup
import org.telegram.messenger.MessageObject
import org.telegram.ui.PhotoViewer
import java.util.ArrayList

class ConsultPhotoClickListener(
    private val fragment: ConsultDetailFragment,
    private val messageView: ConsultMessageView
) : ConsultFooterView.OnMessageClickListener {

    /**
     * Group taps are ignored, and only single-message taps open the viewer.
     */
    override fun onMessageClick(view: View, messageGroup: MessageGroup) {
    }

    override fun onMessageClick(clickView: View, messageObject: MessageObject, messageGroup: MessageGroup) {
        if (messageObject.isSticker() || messageObject.isAnimatedSticker() || messageObject.compatByDe) return

        PhotoViewer.liilii().il11iill(fragment)
        val group = messageGroup.messages
        val list = ArrayList<MessageObject>()
        // Stickers and animated stickers are dropped, so a group of three photos and one sticker
        // gives the viewer three items.
        group.forEach { item ->
            if (!item.isSticker() && !item.isAnimatedSticker()) {
                list.add(item)
            }
        }
        val beans: ArrayList<MessageObject> = if (list.isEmpty()) {
            arrayListOf(messageObject)
        } else {
            ArrayList(list)
        }

        var index: Int = beans.indexOf(messageObject)
        // The index falls back to 0 when the tapped message is not in the filtered list, so the
        // viewer is never handed a negative position.
        if (index < 0) {
            index = 0
        }
        PhotoViewer.liilii().illli11(beans, index, 0, 0, 0, PhotoPlaceProvider(messageView, clickView))
    }
}
