/*
 * Walks a visible holder and, if its message group contains the given message, notifies the
 * adapter of a one-item change at that holder's position with payload -2. Unbound holders, holders
 * of other types and groups without the message are ignored.
 */
package com.soldelio.home.consult

import adapter.BaseViewHolder
import androidx.recyclerview.widget.RecyclerView
import app.chat.messages.ConsultFeedController2
import org.telegram.messenger.MessageObject

class MessageUpdateNotifier(
    private val message: MessageObject,
    private val recyclerView: RecyclerView
) : (RecyclerView.ViewHolder) -> Unit {
    override fun invoke(viewHolder: RecyclerView.ViewHolder) {
        when (val holder = viewHolder as? BaseViewHolder<*>) {
            null -> Unit
            else -> when (val item = holder.item) {
                null -> Unit
                else -> when (item) {
                    is ConsultFeedController2.MessageGroup -> {
                        val index = if (item.containsMessage(message)) {
                            // Returns RecyclerView.NO_POSITION, which is -1, for a view whose
                            // position is not known yet, so the index check below also filters out
                            // that case.
                            recyclerView.getChildAdapterPosition(viewHolder.itemView)
                        } else {
                            -1
                        }
                        if (index >= 0) {
                            // Payload -2 is delivered to onBindViewHolder in its payload list,
                            // which lets the adapter tell this update apart from a full rebind.
                            recyclerView.adapter?.notifyItemRangeChanged(index, 1, -2)
                        }
                    }
                    else -> Unit
                }
            }
        }
    }
}
