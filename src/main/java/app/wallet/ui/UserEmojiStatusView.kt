/*
 * UserEmojiStatusView draws a user's round avatar and bold name, with a trailing emoji-status or
 * premium drawable after the name and a small status icon pinned to the top-left. setUser stores
 * the user, fills in the avatar and name, then hands off to updateEmojiStatus to pick the trailing
 * drawable and its spacing. NotificationCenter drives the later refreshes: an emojiLoaded event
 * redraws the name, and userEmojiStatusUpdated replaces the stored user when the ids match.
 * Observers are added in init and on each attach and removed on detach. applyTheme reapplies the
 * text and status colors.
 */
package app.wallet.ui

import android.annotation.SuppressLint
import android.content.Context

import androidx.constraintlayout.widget.ConstraintLayout

import theme.ThemeAware
import app.util.NumberFormatUtils.dp

import org.telegram.messenger.MessagesController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.UserConfig
import org.telegram.messenger.UserObject
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.SimpleTextView
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Cells.i1ili1li_2
import org.telegram.ui.Components.AvatarDrawable
import org.telegram.ui.Components.BackupImageView
import org.telegram.ui.Components.Premium.liili_2
import org.telegram.ui.Components.li111_2

@SuppressLint("ViewConstructor")
class UserEmojiStatusView(context: Context) : ConstraintLayout(context), NotificationCenter.NotificationCenterDelegate,
    ThemeAware {
    /**
     * The account is read once at construction. Observer registration and the premium check keep
     * using it even if the selected account changes later.
     */
    private val accountId = UserConfig.selectedAccount
    /**
     * The 32dp avatar with a 16dp radius is drawn as a circle. It is added to this layout inside
     * its own initializer, pinned to the start and centered vertically. It gets id id1 so the name
     * can anchor to its end.
     */
    private val avatarView = BackupImageView(context).apply {
        val params = LayoutParams(32.dp, 32.dp).apply {
            topToTop = LayoutParams.PARENT_ID
            startToStart = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
        }
        id = R.id.id1
        setRoundRadius(16.dp)
        addView(this, params)
    }
    private val avatarDrawable = AvatarDrawable()
    private val nameView = SimpleTextView(context)
    private val nameDrawable = li111_2.il1111_2(nameView, 14.dp)
    /**
     * The 14dp icon is added in init with constraints only to the parent's top and left, so it
     * overlaps the avatar's corner area.
     */
    private var statusIcon = i1ili1li_2.iii1ii1i_2(context, 14, 14)

    init {
        val nameParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        nameView.apply {
            id = R.id.id2
            setFakeBold(true)
            setWidthWrapContent(true)
            setTextSize(17)
            setEllipsizeByGradient(24)
            setRightDrawable(nameDrawable)
        }
        // With constrainedWidth, an end constraint to the parent and bias 0, the name stays
        // left-aligned after the avatar. A long name is limited to the remaining width and fades
        // out instead of overflowing.
        nameParams.apply {
            constrainedWidth = true
            startToEnd = R.id.id1
            endToEnd = LayoutParams.PARENT_ID
            topToTop = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
            horizontalBias = 0f
            marginStart = 8.dp
        }
        addView(nameView, nameParams)
        // These are the same registrations made in onAttachedToWindow. onDetachedFromWindow
        // removes them.
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.emojiLoaded)
        NotificationCenter.getInstance(accountId).addObserver(this, NotificationCenter.userEmojiStatusUpdated)
        val statusParams = LayoutParams(14.dp, 14.dp).apply {
            topToTop = LayoutParams.PARENT_ID
            leftToLeft = LayoutParams.PARENT_ID
        }
        statusIcon.id = R.id.id3
        addView(statusIcon, statusParams)
        applyTheme()
    }

    private var user: TLRPC.User? = null
    /**
     * A null user clears the avatar image, the name and the name drawable. updateEmojiStatus runs
     * in both cases, so the badge always matches the stored user.
     */
    fun setUser(user: TLRPC.User?) {
        this.user = user
        user?.let {
            avatarDrawable.l1llili(it)
            avatarView.setForUserOrChat(it, avatarDrawable)
            nameView.setText(UserObject.getUserName(it))
        } ?: let {
            avatarView.setImageDrawable(null)
            nameView.setText("")
            nameDrawable.iiili1ii(null, true)
        }
        updateEmojiStatus()
    }

    fun isAvatarLoaded(): Boolean {
        return avatarView.imageReceiver.hasNotThumb()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        nameDrawable.ilill1li()
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.emojiLoaded)
        NotificationCenter.getInstance(accountId).addObserver(this, NotificationCenter.userEmojiStatusUpdated)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        nameDrawable.l11l1l()
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.emojiLoaded)
        NotificationCenter.getInstance(accountId).removeObserver(this, NotificationCenter.userEmojiStatusUpdated)
    }

    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
        if (id == NotificationCenter.emojiLoaded) {
            nameView.invalidate()
        } else if (id == NotificationCenter.userEmojiStatusUpdated) {
            // Only a TLRPC.User in the first argument with the same id as the shown user is
            // accepted. Anything else is ignored, and no other user's status can replace the
            // stored one.
            val user = args[0] as? TLRPC.User ?: return
            if (this.user?.id != user.id) return
            this.user = user
            updateEmojiStatus()
        }
    }

    override fun applyTheme() {
        nameView.setTextColor(Theme.getColor(Theme.il1l1l1i))
        updateStatusColor()
    }

    /**
     * An emoji status document id takes priority and gets 4dp padding. Otherwise a premium user
     * gets a fixed drawable from liili_2 with 6dp padding. Otherwise the drawable is cleared and
     * drawn inside the text bounds. Colors are reapplied at the end because the drawable may have
     * changed.
     */
    private fun updateEmojiStatus() {
        val user = this.user
        if (user == null) {
            nameDrawable.iiili1ii(null, true)
            return
        }
        val emojiId = UserObject.getEmojiStatusDocumentId(user)
        if (emojiId != null) {
            nameView.setDrawablePadding(4.dp)
            nameDrawable.i1il1ll1(emojiId, true)
            nameView.setRightDrawableOutside(true)
        } else if (MessagesController.getInstance(accountId).isPremiumUser(user)) {
            nameView.setDrawablePadding(6.dp)
            nameDrawable.iiili1ii(liili_2.il1111().ll1il1i, true)
            nameView.setRightDrawableOutside(true)
        } else {
            nameDrawable.iiili1ii(null, true)
            nameView.setRightDrawableOutside(false)
        }
        updateStatusColor()
    }

    /**
     * The name drawable and the status icon share one theme color key. This runs from applyTheme
     * and after every badge change.
     */
    private fun updateStatusColor() {
        nameDrawable.lii11li(Theme.getColor(Theme.illili))
        statusIcon.setColor(Theme.getColor(Theme.illili))
    }

    fun setAvatarClickListener(listener: OnClickListener?) {
        avatarView.setOnClickListener(listener)
    }

    fun setNameClickListener(listener: OnClickListener?) {
        nameView.setOnClickListener(listener)
    }
}
