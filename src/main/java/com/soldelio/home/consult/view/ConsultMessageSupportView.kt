/*
 * Shows one message group as a single child view chosen by its content: classifyMessage maps the
 * group to a TYPE_ index, and bindMessageSet hides every other slot and binds the group to the
 * view at that index. Child views are created lazily the first time their type is needed, themed,
 * appended to this LinearLayout and cached in messageViews, so later binds reuse them. The media
 * click listener is held here and reaches the grid view whether the grid exists before or after
 * the listener is set.
 */
package com.soldelio.home.consult.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import app.chat.cards.ContactCell
import app.chat.cards.ContentCardList
import app.chat.cards.DocumentCardList
import app.chat.cards.LocationCell
import app.chat.cards.NotSupportTextView
import app.chat.messages.ConsultFeedController2
import app.util.NumberFormatUtils
import app.util.RecyclerViewUtils

import theme.ThemeAware

import org.telegram.tgnet.TLRPC

class ConsultMessageSupportView constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs), ThemeAware {

    /**
     * Each constant is both the classification result and the slot index into messageViews, so
     * every value must stay below that array's size of 8.
     */
    companion object {
        private const val TYPE_DOCUMENT = 0
        private const val TYPE_MEDIA = 1
        private const val TYPE_CONTACT = 2
        private const val TYPE_LOCATION = 3
        private const val TYPE_OTHER = 5
        private const val TYPE_TEXT = 6
        private const val TYPE_UNSUPPORTED = 7
    }

    /**
     * One slot per type, null until that type is first shown; a non-null slot only ever holds the
     * view class created for its index, which the casts in bindMessageSet rely on.
     */
    private val messageViews = arrayOfNulls<View>(8)

    var mediaClickListener: MessageMediaGridView.OnMessageClickListener? = null
        set(value) {
            // Also updates a grid view that already exists; a grid created later reads this field
            // in bindMessageSet, so the listener may be set at any time.
            field = value
            (messageViews[TYPE_OTHER] as? MessageMediaGridView)?.onMessageClickListener = value
        }

    /**
     * Call on each rebind; at most one child ends up visible. A null group leaves activeType null,
     * so every existing child is hidden and nothing is created. chat and user are only passed on
     * to the location cell.
     */
    fun bindMessageSet(
        messageObjectSet: ConsultFeedController2.MessageGroup?,
        chat: TLRPC.Chat?,
        user: TLRPC.User?
    ) {
        val activeType = messageObjectSet?.let { classifyMessage(it) }
        for (index in messageViews.indices) {
            val view = messageViews[index]
            if (activeType == null || activeType != index) {
                view?.visibility = View.GONE
                continue
            }
            when (index) {
                TYPE_DOCUMENT -> {
                    // Reuse the cached view or build one; a new view is themed on creation because
                    // it was not a child when applyTheme last ran.
                    val cardListView = (view ?: DocumentCardList(context).also {
                        it.applyTheme()
                        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                        messageViews[index] = it
                    }) as DocumentCardList
                    cardListView.visibility = View.VISIBLE
                    // Document and content lists take the whole messages list, while the contact
                    // and location cells bind only firstMessage.
                    cardListView.bindMessages(messageObjectSet?.messages)
                }
                TYPE_MEDIA -> {
                    val cardListView = (view ?: ContentCardList(context).also {
                        it.applyTheme()
                        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                        messageViews[index] = it
                    }) as ContentCardList
                    cardListView.visibility = View.VISIBLE
                    cardListView.bindMessages(messageObjectSet?.messages)
                }
                TYPE_CONTACT -> {
                    val cell = (view ?: ContactCell(context).also {
                        it.setPadding(
                            NumberFormatUtils.dpToPx(10),
                            NumberFormatUtils.dpToPx(10),
                            NumberFormatUtils.dpToPx(10),
                            NumberFormatUtils.dpToPx(10)
                        )
                        it.applyTheme()
                        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                        it.setMaxWidth(NumberFormatUtils.dpToPx(230))
                        messageViews[index] = it
                    }) as ContactCell
                    cell.visibility = View.VISIBLE
                    cell.bindMessage(messageObjectSet?.firstMessage)
                }
                TYPE_LOCATION -> {
                    val cell = (view ?: LocationCell(context).also {
                        it.setPadding(0, 0, 0, NumberFormatUtils.dpToPx(10))
                        it.applyTheme()
                        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                        it.setMapMaxWidth(NumberFormatUtils.dpToPx(230))
                        messageViews[index] = it
                    }) as LocationCell
                    cell.visibility = View.VISIBLE
                    cell.bindLocation(messageObjectSet?.firstMessage, chat, user)
                }
                TYPE_OTHER -> {
                    val mediaView = (view ?: MessageMediaGridView(context).also {
                        // The grid takes the current listener at creation; later changes arrive
                        // through the mediaClickListener setter.
                        it.onMessageClickListener = mediaClickListener
                        it.applyTheme()
                        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                        messageViews[index] = it
                    }) as MessageMediaGridView
                    mediaView.visibility = View.VISIBLE
                    mediaView.setMessageObject(messageObjectSet)
                }
                // Text messages get no view of their own here.
                TYPE_UNSUPPORTED -> {
                    // The placeholder gets no message data; it is only made visible.
                    val textView = (view ?: NotSupportTextView(context).also {
                        it.applyTheme()
                        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                        messageViews[index] = it
                    }) as NotSupportTextView
                    textView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Checks run in order and the first match wins, and all but hasOtherContent look only at
     * firstMessage. Example: a group whose first message has type 0 and whose second has type 8
     * fails the first four checks, then hasOtherContent sees type 8, which is outside its list,
     * and returns true, so the group maps to TYPE_OTHER instead of TYPE_TEXT. A null firstMessage
     * makes every single-message check false, so only hasOtherContent can keep such a group from
     * TYPE_UNSUPPORTED.
     */
    private fun classifyMessage(messageObjectSet: ConsultFeedController2.MessageGroup): Int {
        return when {
            isFileMessage(messageObjectSet) -> TYPE_DOCUMENT
            isVoiceMessage(messageObjectSet) -> TYPE_MEDIA
            isContactMessage(messageObjectSet) -> TYPE_CONTACT
            isLocationMessage(messageObjectSet) -> TYPE_LOCATION
            hasOtherContent(messageObjectSet) -> TYPE_OTHER
            isTextMessage(messageObjectSet) -> TYPE_TEXT
            else -> TYPE_UNSUPPORTED
        }
    }

    private fun isVoiceMessage(messageObject: ConsultFeedController2.MessageGroup?): Boolean {
        val type = messageObject?.firstMessage?.type ?: return false
        return type == 2 || type == 14
    }

    private fun isFileMessage(messageObject: ConsultFeedController2.MessageGroup?): Boolean {
        return messageObject?.firstMessage?.type == 9
    }

    private fun isTextMessage(messageObject: ConsultFeedController2.MessageGroup): Boolean {
        val type = messageObject.firstMessage?.type ?: return false
        return type == 0 || type == 19
    }

    private fun isContactMessage(messageObject: ConsultFeedController2.MessageGroup?): Boolean {
        return messageObject?.firstMessage?.type == 12
    }

    private fun isLocationMessage(messageObject: ConsultFeedController2.MessageGroup?): Boolean {
        return messageObject?.firstMessage?.type == 4
    }

    /**
     * True if any message in the group qualifies: a type outside the listed set always does, and a
     * listed type does only when compatByDe is true and imageSt has a non-empty url. An empty list
     * gives false.
     */
    private fun hasOtherContent(messageObject: ConsultFeedController2.MessageGroup?): Boolean {
        val messages = messageObject?.messages ?: return false
        return messages.any { child ->
            when (child.type) {
                0, 16, 12, 2, 14, 17, 9, 4, 19 -> child.compatByDe && !child.imageSt?.url.isNullOrEmpty()
                else -> true
            }
        }
    }

    /**
     * Delegates theming of the children already added to RecyclerViewUtils.
     */
    override fun applyTheme() {
        RecyclerViewUtils.applyThemeToChildren(this)
    }
}
