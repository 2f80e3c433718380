/*
 * Binds a feed paging state to a ListOverlay, choosing the overlay state from the loading flag,
 * the offset and the chat taken from the fragment's feed controller. The generic setItem casts its
 * item to PagingState, so only that type may be bound.
 */
package com.soldelio.home.consult

import app.chat.messages.ConsultFeedController2
import app.ui.ListOverlay
import adapter.BaseViewHolder
import org.telegram.messenger.ChatObject

class LinkStateCallback(
    private val overlay: ListOverlay,
    private val fragment: ConsultDetailFragment
) : BaseViewHolder<Any?>(overlay) {
    fun handleData(data: ConsultFeedController2.PagingState) {
        // The item is stored on the base holder before the overlay state changes.
        super.setItem(data)
        val controller = fragment.getFeedController()
        val chat = controller?.getChat()
        // 1 while loading, 0 for an empty broadcast channel with a linked chat, otherwise -1
        overlay.setState(
            if (data.loading) {
                1
            } else if (data.offset == 0 && chat != null && ChatObject.isChannel(chat) && chat.has_link && !chat.megagroup) {
                0
            } else {
                -1
            }
        )
    }
    override fun setItem(item: Any?) {
        handleData(item as ConsultFeedController2.PagingState)
    }
}
