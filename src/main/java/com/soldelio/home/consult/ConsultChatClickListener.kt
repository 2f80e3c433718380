/*
 * Handles taps in a consult footer view. A tap on a whole group opens that group's chat at its
 * first message. A tap on a single message opens it in PhotoViewer, along with the group's other
 * non-sticker messages. The group path also needs a chat from the fragment's feed controller, and
 * the tap is ignored without one.
 */
package com.soldelio.home.consult

import android.os.Bundle
import android.view.View
import com.soldelio.home.consult.view.ConsultFooterView
import app.chat.messages.ConsultFeedController2.MessageGroup
import org.telegram.messenger.MessageObject
import org.telegram.ui.ChatActivity
import org.telegram.ui.PhotoViewer
import java.util.ArrayList

class ConsultChatClickListener(
    private val fragment: ConsultDetailFragment,
    private val footerView: ConsultFooterView
) : ConsultFooterView.OnMessageClickListener {
    override fun onMessageClick(view: View, messageGroup: MessageGroup) {
        // A group with no first message, or whose first message has compatByDe set, leads to no
        // navigation.
        val firstMessage = messageGroup.firstMessage ?: return
        if (firstMessage.compatByDe) return

        val feedController = fragment.getFeedController()
        val chat = feedController?.getChat() ?: return

        val args = Bundle().apply {
            putLong("chat_id", chat.id)
            putInt("message_id", firstMessage.id)
        }
        fragment.presentFragment(ChatActivity(args))
    }

    override fun onMessageClick(clickView: View, messageObject: MessageObject, messageGroup: MessageGroup) {
        if (messageObject.isSticker() || messageObject.isAnimatedSticker() || messageObject.compatByDe) return

        PhotoViewer.liilii().il11iill(fragment)
        val group = messageGroup.messages
        val list = ArrayList<MessageObject>()
        group.forEach { item ->
            if (!item.isSticker() && !item.isAnimatedSticker()) {
                list.add(item)
            }
        }
        // If every message in the group is a sticker, the viewer still gets a one-item list
        // holding only the tapped message.
        val beans: ArrayList<MessageObject> = if (list.isEmpty()) {
            arrayListOf(messageObject)
        } else {
            ArrayList(list)
        }

        var index: Int = beans.indexOf(messageObject)
        // The tapped message may not be in the filtered list, for example when it is missing from
        // messageGroup.messages, and then the viewer opens at the first item.
        if (index < 0) {
            index = 0
        }
        // The clicked view goes to ConsultPhotoPlaceProvider, which uses it to find where the
        // tapped image sits on screen.
        PhotoViewer.liilii().illli11(beans, index, 0, 0, 0, ConsultPhotoPlaceProvider(footerView, clickView))
    }
}
