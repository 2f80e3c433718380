/*
 * Renders a message group as a reply entry: a sender title with a status badge and avatar, caption
 * text with emoji and animated emoji, a publish time and a media grid. All of these are taken from
 * the group's first message and its caption target. setMessageObject does the full bind, stores
 * the group for tap reports and ends by drawing the title. updateText and updateTranslationState
 * later refresh only the caption, or only its shimmer. Whole-view taps and single media taps both
 * reach the same ConsultFooterView.OnMessageClickListener. The premium badge check uses the
 * account selected when the view was built, while translation state uses each message's own
 * account.
 */
package com.soldelio.home.consult.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.binding.ConsultRepliesBinding
import com.soldelio.compat.orientation.ConstraintLayout
import com.soldelio.translate.TranslationManager
import app.chat.messages.ConsultFeedController2.MessageGroup
import org.telegram.messenger.Emoji
import org.telegram.messenger.LocaleController
import org.telegram.messenger.MessageObject
import org.telegram.messenger.MessagesController
import org.telegram.messenger.R
import org.telegram.messenger.UserConfig
import org.telegram.messenger.UserObject
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.Premium.liili_2
import theme.ThemeAware
import app.util.formatDate
import app.util.MessageUtils.getCaptionTarget
import app.util.MessageUtils.getMessageSender

class ConsultMessageView constructor(
    context: Context
) : ConstraintLayout(context), ThemeAware {
    /**
     * Read once at construction, so a later change of the selected account does not affect the
     * premium and self checks in updateTitle.
     */
    private val currentAccount = UserConfig.selectedAccount
    private val binding = ConsultRepliesBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Set only by setMessageObject; a tap does nothing while it is null.
     */
    private var messageObjectSet: MessageGroup? = null
    var onMessageClickListener: ConsultFooterView.OnMessageClickListener? = null

    companion object {
        /**
         * Passes this view, rather than the tapped child, along with the stored group.
         */
        private fun handleClick(view: ConsultMessageView, v: View) {
            view.messageObjectSet?.let {
                view.onMessageClickListener?.onMessageClick(view, it)
            }
        }
    }

    init {
        binding.avatar.setStrokeWidth(0f)

        setOnClickListener { handleClick(this, it) }
        // Forwards per-media taps unchanged to the same listener that handles whole-view taps.
        binding.media.mediaClickListener = (object : MessageMediaGridView.OnMessageClickListener {
            override fun onMessageClick(v: View, obj: MessageObject, objs: MessageGroup) {
                onMessageClickListener?.onMessageClick(v, obj, objs)
            }
        })
    }

    /**
     * Chooses the title, badge and avatar from the chat first, then the user, then the bare
     * message. With a null message it only blanks the name and leaves the badge and avatar as they
     * were.
     */
    private fun updateTitle(
        message: MessageObject?,
        chat: TLRPC.Chat?,
        user: TLRPC.User?
    ) {
        if (message == null) {
            binding.name.text = ""
            return
        }

        var title: String? = null
        if (chat != null) {
            title = chat.title
            if (chat.verified) {
                binding.nameState.showDefaultStatus()
                binding.nameState.visibility = View.VISIBLE
            } else {
                binding.nameState.visibility = View.GONE
            }
        } else {
            if (user != null) {
                // For a user sender, the title is a fixed string for the replies user or for the
                // current user, and the user's name otherwise.
                title = if (UserObject.isReplyUser(user)) {
                    LocaleController.getString(R.string.RepliesTitle)
                } else if (UserObject.isUserSelf(user)) {
                    LocaleController.getString(R.string.FromYou)
                } else {
                    UserObject.getUserName(user)
                }
                // Badge priority: a verified user gets the default status. Otherwise a premium
                // user who is not the current client and has a nonzero id shows their emoji
                // status, or the premium star if they have none. All others hide the badge.
                if (user.verified) {
                    binding.nameState.showDefaultStatus()
                    binding.nameState.visibility = View.VISIBLE
                } else if (MessagesController.getInstance(currentAccount).isPremiumUser(user)
                    && UserConfig.getInstance(currentAccount).clientUserId != user.id
                    && user.id != 0L
                ) {
                    val id = UserObject.getEmojiStatusDocumentId(user)
                    if (id != null) {
                        binding.nameState.setEmojiStatus(id)
                    } else {
                        binding.nameState.setEmojiStatus(liili_2.il1111().premiumStarDrawableMini)
                    }
                    binding.nameState.visibility = View.VISIBLE
                } else {
                    binding.nameState.visibility = View.GONE
                }
            } else {
                binding.nameState.visibility = View.GONE
            }
        }
        // Newlines become spaces so a multi-line chat or user name stays on one line; a null title
        // passes through as null.
        binding.name.setText(
            Emoji.replaceEmoji(
                title?.replace('\n', ' '),
                binding.name.paint.fontMetricsInt,
                false
            )
        )

        if (chat != null) {
            binding.avatar.setChat(chat)
        } else if (user != null) {
            binding.avatar.setUser(user)
        } else {
            // Neither a chat nor a user was resolved, so the avatar is drawn from the message.
            binding.avatar.setShowMessage(message)
        }
    }

    /**
     * Only toggles the caption shimmer; a null group, or a caption target without a message, turns
     * it off.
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
     * Rebinds the caption and its shimmer only; the title, time, media and stored click group are
     * unchanged.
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
        // A user is used only when the sender is not a chat, so at most one of the two is
        // non-null.
        val user = if (chat == null) sender as? TLRPC.User else null
        if (text == null || text.isEmpty()) {
            binding.content.visibility = View.GONE
        } else {
            val textPaint = binding.content.getPaint()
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
        binding.name.setTextColor(Theme.getColor(Theme.iiillli))
        binding.content.applyTheme()
        binding.media.applyTheme()
        binding.avatar.applyTheme()
        binding.publishTime.setTextColor(Theme.getColor(Theme.iiillli))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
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
            // Emoji are replaced before animated emoji. Animated emoji take their entities from
            // the caption message, not from the first message passed to setContent.
            val content = MessageObject.replaceAnimatedEmoji(result, entities, textPaint.fontMetricsInt, false)
            binding.content.visibility = View.VISIBLE
            binding.content.setContent(content, firstMessage, chat, user)
        }

        // A missing date becomes 0 and is still formatted; unlike the footer, no case leaves the
        // time blank.
        val publishTime = firstMessage?.messageOwner?.date?.toLong() ?: 0L
        binding.publishTime.text = formatDate(publishTime)

        binding.media.bindMessageSet(group, chat, user)

        // The title is drawn before the shimmer step, so the early return below cannot skip it.
        updateTitle(firstMessage, chat, user)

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
