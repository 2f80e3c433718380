/*
 * Renders a message group as a post footer: caption text with emoji and animated emoji, a publish
 * time, a views count and a media grid. All of these come from the group's first message and its
 * caption target. setMessageObject does the full bind and records the group, so a tap on the whole
 * view can report it. updateText and updateTranslationState later refresh only the caption, or
 * only its shimmer. One listener receives both whole-view taps and single media taps forwarded
 * from the grid, and the caption shimmer shows whether the caption's message is being translated
 * for that message's own account.
 */
package com.soldelio.home.consult.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import app.binding.ConsultMessageBinding
import com.soldelio.compat.orientation.ConstraintLayout
import com.soldelio.translate.TranslationManager
import app.chat.messages.ConsultFeedController2.MessageGroup
import org.telegram.messenger.Emoji
import org.telegram.messenger.LocaleController
import org.telegram.messenger.MessageObject
import org.telegram.messenger.R
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.Theme
import theme.ThemeAware
import app.util.formatDate
import app.util.MessageUtils.getCaptionTarget
import app.util.MessageUtils.getMessageSender
import app.util.NumberFormatUtils.dpToPxFloat

class ConsultFooterView constructor(
    context: Context
) : ConstraintLayout(context), ThemeAware {
    private val binding = ConsultMessageBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Holds the group last given to setMessageObject; a tap on the view reports nothing while it
     * is null.
     */
    private var messageObjectSet: MessageGroup? = null
    /**
     * This interface extends the grid's listener, so one implementation handles both the group
     * callback and the per-media callback.
     */
    var onMessageClickListener: OnMessageClickListener? = null

    interface OnMessageClickListener : MessageMediaGridView.OnMessageClickListener {
        fun onMessageClick(v: View, obj: MessageGroup)
    }

    companion object {
        /**
         * Reports the footer view itself, not the tapped child v, together with the stored group.
         */
        private fun handleClick(view: ConsultFooterView, v: View) {
            view.messageObjectSet?.let {
                view.onMessageClickListener?.onMessageClick(view, it)
            }
        }
    }

    init {
        binding.content.setTextSize(16.dpToPxFloat())
        binding.viewsIcon.setImageResource(R.drawable.ic_views)

        setOnClickListener { handleClick(this, it) }
        // Media taps are passed on unchanged, with the tapped child, the tapped message and its
        // group.
        binding.media.mediaClickListener = (object : MessageMediaGridView.OnMessageClickListener {
            override fun onMessageClick(v: View, obj: MessageObject, objs: MessageGroup) {
                onMessageClickListener?.onMessageClick(v, obj, objs)
            }
        })
    }

    /**
     * Only toggles the caption shimmer; text, time, views and media stay as they are. A null
     * group, or a caption target with no message, turns the shimmer off.
     */
    fun updateTranslationState(
        messageObject: MessageGroup?
    ) {
        if (messageObject == null) {
            binding.content.setShimmerEnabled(false)
            return
        }
        val target = getCaptionTarget(
            messageObject?.firstMessage,
            messageObject?.messages
        )
        val targetMessage = target?.second
        if (targetMessage == null) {
            binding.content.setShimmerEnabled(false)
            return
        }
        val translating = TranslationManager
            .getInstance(targetMessage.currentAccount)
            .translatorController
            .isTranslating(targetMessage)
        binding.content.setShimmerEnabled(translating)
    }

    /**
     * Rebinds just the caption and its shimmer for a group whose text may have changed. It does
     * not replace the stored group that clicks report.
     */
    fun updateText(
        messageObject: MessageGroup?
    ) {
        if (messageObject == null) {
            binding.content.visibility = View.GONE
            return
        }
        val target = getCaptionTarget(
            messageObject?.firstMessage,
            messageObject?.messages
        )
        val text = target?.first
        val targetMessage = target?.second

        val sender = getMessageSender(messageObject.firstMessage)
        val chat = sender as? TLRPC.Chat
        // The sender counts as a user only when it is not a chat, so a chat sender always wins and
        // at most one of the two is non-null.
        val user = if (chat == null) sender as? TLRPC.User else null
        if (text == null || text.isEmpty()) {
            binding.content.visibility = View.GONE
        } else {
            val textPaint = binding.content.getPaint()
            // Plain emoji are replaced first. Animated emoji are then placed using the entities of
            // the caption's own message, which can differ from the first message, and both passes
            // are sized to the caption's font metrics.
            val result = Emoji.replaceEmoji(text, textPaint.fontMetricsInt, false)
            val entities = targetMessage?.messageOwner?.entities
            val content = MessageObject.replaceAnimatedEmoji(result, entities, textPaint.fontMetricsInt, false)

            binding.content.setContent(content, messageObject.firstMessage, chat, user)
            binding.content.visibility = View.VISIBLE
        }

        if (targetMessage == null) {
            binding.content.setShimmerEnabled(false)
            return
        }
        val translating = TranslationManager
            .getInstance(targetMessage.currentAccount)
            .translatorController
            .isTranslating(targetMessage)
        binding.content.setShimmerEnabled(translating)
    }

    override fun applyTheme() {
        binding.content.applyTheme()
        binding.viewsIcon.colorFilter =
            PorterDuffColorFilter(Theme.getColor(Theme.iiillli), PorterDuff.Mode.SRC_IN)
        binding.viewsCount.setTextColor(Theme.getColor(Theme.iiillli))
        binding.publishTime.setTextColor(Theme.getColor(Theme.iiillli))
        binding.media.applyTheme()
    }

    fun setMessageObject(
        group: MessageGroup?
    ) {
        messageObjectSet = group
        val firstMessage = group?.firstMessage
        val target = getCaptionTarget(firstMessage, group?.messages)
        val text = target?.first
        val messageTarget = target?.second

        val sender = getMessageSender(firstMessage)
        val chat = sender as? TLRPC.Chat
        val user = if (chat == null) sender as? TLRPC.User else null

        if (text == null || text.isEmpty()) {
            binding.content.visibility = View.GONE
        } else {
            val textPaint = binding.content.getPaint()
            val result = Emoji.replaceEmoji(text, textPaint.fontMetricsInt, false)
            val entities = messageTarget?.messageOwner?.entities
            val content = MessageObject.replaceAnimatedEmoji(result, entities, textPaint.fontMetricsInt, false)
            binding.content.setContent(content, firstMessage, chat, user)
            binding.content.visibility = View.VISIBLE
        }

        // When compatByDe is true on the first message, the time label is left blank. Otherwise a
        // missing date falls back to 0 and is still formatted.
        val publishTime = if (firstMessage?.compatByDe == true) {
            ""
        } else {
            val time = firstMessage?.messageOwner?.date?.toLong() ?: 0L
            formatDate(time)
        }
        binding.publishTime.text = publishTime

        val viewsCount = firstMessage?.messageOwner?.views ?: 0
        // Counts below 1 are shown as 1, so a missing or zero views value displays as
        // formatShortNumber(1).
        binding.viewsCount.text = LocaleController.formatShortNumber(viewsCount.coerceAtLeast(1), null)

        binding.media.bindMessageSet(group, chat, user)

        // The shimmer step comes last, so the early return for a missing caption message skips
        // nothing else.
        if (messageTarget == null) {
            binding.content.setShimmerEnabled(false)
            return
        }

        val translating = TranslationManager
            .getInstance(messageTarget.currentAccount)
            .translatorController
            .isTranslating(messageTarget)
        binding.content.setShimmerEnabled(translating)
    }
}
