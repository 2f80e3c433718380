/*
 * Per-holder callback that switches translation on every message of a bound message group and
 * widens a shared position range to include that holder. Because minPosition and maxPosition are
 * Ref.IntRef values owned by the caller, one caller can run this over many holders and then read
 * the span of all the groups it visited. Holders of other types or with no item are left alone.
 */
package com.soldelio.home.consult

import adapter.BaseViewHolder
import androidx.recyclerview.widget.RecyclerView
import app.chat.messages.ConsultFeedController2
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min
import org.telegram.messenger.MessageObject

class TranslationRangeUpdater(
    private val recyclerView: RecyclerView,
    private val minPosition: Ref.IntRef,
    private val maxPosition: Ref.IntRef,
    private val fragment: ConsultDetailFragment
) : (RecyclerView.ViewHolder) -> Unit {
    private fun applyTranslation(it: RecyclerView.ViewHolder) {
        when (val holder = it as? BaseViewHolder<*>) {
            null -> Unit
            else -> when (val item = holder.item) {
                null -> Unit
                else -> when (item) {
                    is ConsultFeedController2.MessageGroup -> {
                        item.messages.forEach {
                            it.updateTranslation(
                                false,
                                if (fragment.isAutoTranslate) {
                                    // isAutoTranslate selects the operation: the untranslatable
                                    // flag is removed when it is on and added when it is off, and
                                    // the same operation applies to every message in the group.
                                    MessageObject.UNTRANSLATABLE_FLAG or MessageObject.TRANSLATABLE_OP_REMOVE
                                } else {
                                    MessageObject.UNTRANSLATABLE_FLAG or MessageObject.TRANSLATABLE_OP_ADD
                                }
                            )
                        }
                        // A holder with no position gives -1, which min then takes. Callers
                        // therefore need minPosition to start high and maxPosition to start low.
                        // For example, from Int.MAX_VALUE and Int.MIN_VALUE, visiting positions 7
                        // and 4 leaves the range at 4 to 7.
                        val index = recyclerView.getChildAdapterPosition(it.itemView)
                        minPosition.element = min(minPosition.element, index)
                        maxPosition.element = max(maxPosition.element, index)
                    }
                    else -> Unit
                }
            }
        }
    }
    override fun invoke(viewHolder: RecyclerView.ViewHolder) {
        applyTranslation(viewHolder)
    }
}
