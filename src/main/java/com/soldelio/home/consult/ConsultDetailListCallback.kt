/*
 * Binds a MessageGroup to a ConsultFooterView in the same way as the message-view holder. setItem
 * resets each message's translation flags before passing the group to the footer, and bindItem
 * with a type refreshes part of it.
 */
package com.soldelio.home.consult

import com.soldelio.home.consult.view.ConsultFooterView
import adapter.BaseViewHolder
import app.chat.messages.ConsultFeedController2.MessageGroup
import org.telegram.messenger.MessageObject

class ConsultDetailListCallback(
    private val footerView: ConsultFooterView,
    private val fragment: ConsultDetailFragment
) : BaseViewHolder<MessageGroup>(footerView) {

    override fun bindItem(data: MessageGroup, type : Int) {
        super.bindItem(data, type)
        // Only -1 (translation state) and -2 (text) lead to a partial refresh, and other types do
        // nothing beyond super.bindItem.
        when(type) {
            -1 -> {
                footerView.updateTranslationState(data)
            }
            -2 -> {
                footerView.updateText(data)
            }
        }
    }

    override fun setItem(data: MessageGroup) {
        super.setItem(data)
        data.messages.forEach { item ->
            val untranslatable = MessageObject.UNTRANSLATABLE_FLAG or if (fragment.isAutoTranslate)
                MessageObject.TRANSLATABLE_OP_REMOVE
            else
                MessageObject.TRANSLATABLE_OP_ADD
            item.updateTranslation(false, untranslatable)

        }
        footerView.setMessageObject(data)
    }
}
