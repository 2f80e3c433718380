/*
 * Holder that stores a RepliesStatus as its item and shows its count in the wrapped RepliesView.
 * The generic setItem casts its item, so only that type may be bound.
 */
package com.soldelio.home.consult

import adapter.BaseViewHolder
import app.chat.cards.RepliesView
import app.chat.messages.ConsultFeedController2

class RepliesViewHolder(private val repliesView: RepliesView) : BaseViewHolder<Any?>(repliesView) {
    fun bindReplies(data: ConsultFeedController2.RepliesStatus) {
        super.setItem(data)
        repliesView.setRepliesCount(data.count)
    }

    override fun setItem(item: Any?) {
        bindReplies(item as ConsultFeedController2.RepliesStatus)
    }
}
