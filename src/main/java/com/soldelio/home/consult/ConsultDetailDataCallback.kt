/*
 * Binds a MessageGroup to a ConsultMessageView. A full bind sets each message's translation flags
 * from the fragment's isAutoTranslate setting, then hands the group to the view. Partial binds
 * refresh only the translation state or only the text.
 */
package com.soldelio.home.consult

import com.soldelio.home.consult.view.ConsultMessageView
import adapter.BaseViewHolder
import app.chat.messages.ConsultFeedController2.MessageGroup
import org.telegram.messenger.MessageObject

class ConsultDetailDataCallback(
    private val messageView: ConsultMessageView,
    private val fragment: ConsultDetailFragment
) : BaseViewHolder<MessageGroup>(messageView) {

    override fun bindItem(data: MessageGroup, type : Int) {
        super.bindItem(data, type)
        // Type -1 refreshes only the translation state and -2 only the text, while any other type
        // stops after the base bind.
        when(type) {
            -1 -> {
                messageView.updateTranslationState(data)
            }
            -2 -> {
                messageView.updateText(data)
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
        messageView.setMessageObject(data)
    }
}
