/*
 * A ConstraintLayout header shows a user's round avatar, their name with an emoji-status drawable
 * beside it, their public username, their phone number and an arrow that tracks an expanded flag.
 * setUser fills these views and then calls updateStatus, which picks what appears next to the
 * name. While the view is attached, NotificationCenter events redraw that drawable or replace the
 * user when the same user's status changes. Clicks on the avatar, name, username and phone go
 * through companion functions to the Callbacks in onAvatarTransactionsCall; a click on the root
 * toggles expanded, and a click on the name's right drawable opens a single emoji-status picker
 * popup whose choice is sent through the host fragment's MessagesController.
 */
package app.accounts

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams as ConstraintLayoutParams
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID

import com.soldelio.compat.orientation.ConstraintLayout

import app.util.NumberFormatUtils.dpToPx

import app.status.StatusMapper

import theme.ThemeAware

import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.DialogObject
import org.telegram.messenger.MessagesController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.SharedConfig
import org.telegram.messenger.UserConfig
import org.telegram.messenger.UserObject
import org.telegram.tgnet.TLRPC
import org.telegram.tgnet.tl.TL_stars.TL_starGiftUnique
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ActionBar.l1111il_2
import org.telegram.ui.Cells.i1ili1li_2
import org.telegram.ui.Components.AvatarDrawable
import org.telegram.ui.Components.BackupImageView
import org.telegram.ui.Components.li111_2
import org.telegram.ui.Components.Premium.liili_2
import org.telegram.ui.SelectAnimatedEmojiDialog
import org.telegram.ui.Stars.StarGiftSheet
import org.telegram.ui.Stars.iiiliiil_2

/**
 * accountId is read once at construction, so this view keeps the same MessagesController and
 * per-account NotificationCenter even if the selected account changes later.
 */
class UserStatusView(context: Context) :
    ConstraintLayout(context),
    ThemeAware,
    NotificationCenter.NotificationCenterDelegate {

    /**
     * The host implements this; getFragment must return non-null or showEmojiPicker returns
     * without opening anything.
     */
    interface Callbacks {
        fun onAvatarClick(user: TLRPC.User?)
        fun onNameClick(user: TLRPC.User?)
        fun onUserInfoClick(user: TLRPC.User?)
        fun onExpandChanged(expanded: Boolean)
        fun getFragment(): BaseFragment?
    }

    /**
     * Every forwarding handler null-checks this, so while it is null the avatar, name, username
     * and phone clicks do nothing, and the picker cannot open.
     */
    var onAvatarTransactionsCall: Callbacks? = null

    private val avatarView = BackupImageView(context)
    private val accountId = UserConfig.selectedAccount
    private val nameView = l1111il_2(context)
    private val avatarDrawable = AvatarDrawable()
    private val emojiStatusDrawable = li111_2.il1111_2(nameView, dpToPx(20))
    private val usernameView = TextView(context)
    private val phoneView = TextView(context)
    private val arrowView = ImageView(context)
    /**
     * Starts true to match the arrow's initial 180-degree rotation set in init.
     */
    private var expanded = true
    private val dotView = i1ili1li_2.iii1ii1i_2(context, 20, 60)
    /**
     * Holds the running arrow animation so that a new toggle can cancel it before starting
     * another.
     */
    private var rotationAnimator: ObjectAnimator? = null

    private var user: TLRPC.User? = null
    /**
     * Non-null while the picker is showing; showEmojiPicker uses it to refuse a second popup.
     */
    private var popup: SelectAnimatedEmojiDialog.ill111li_2? = null

    init {
        // Avatar is 64dp square with a 32dp radius, which makes it a circle, and is centred
        // vertically at the start edge.
        var layoutParams = ConstraintLayoutParams(dpToPx(64), dpToPx(64))
        avatarView.id = R.id.id1
        avatarView.setRoundRadius(dpToPx(32))
        layoutParams.topToTop = PARENT_ID
        layoutParams.startToStart = PARENT_ID
        layoutParams.bottomToBottom = PARENT_ID
        addView(avatarView, layoutParams)
        // -2 is WRAP_CONTENT; name, username and phone all span from the avatar's end to the
        // arrow's start, and constrainedWidth with horizontalBias 0 keeps them left-aligned and
        // cut off before the arrow instead of overlapping it.
        layoutParams = ConstraintLayoutParams(-2, -2)
        nameView.id = R.id.id2
        nameView.setFakeBold(true)
        nameView.setWidthWrapContent(true)
        nameView.setTextSize(24)
        nameView.setMaxLines(1)
        nameView.setEllipsizeByGradient(24)
        nameView.setTextColor(Theme.getColor(Theme.l11l11i))
        nameView.iiliiill(emojiStatusDrawable)
        layoutParams.constrainedWidth = true
        layoutParams.startToEnd = R.id.id1
        layoutParams.endToStart = R.id.id5
        layoutParams.horizontalBias = 0f
        layoutParams.marginStart = dpToPx(12)
        layoutParams.marginEnd = dpToPx(8)
        layoutParams.topToTop = PARENT_ID
        // Name, username and phone are linked top to bottom into one packed vertical chain, so the
        // block stays centred as a group when username or phone is GONE.
        layoutParams.bottomToTop = R.id.id3
        layoutParams.verticalChainStyle = ConstraintLayoutParams.CHAIN_PACKED
        addView(nameView, layoutParams)
        layoutParams = ConstraintLayoutParams(-2, -2)
        usernameView.id = R.id.id3
        usernameView.setMaxLines(1)
        usernameView.setEllipsize(TextUtils.TruncateAt.END)
        usernameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(15).toFloat())
        usernameView.setTextColor(Theme.getColor(Theme.iiillli))
        usernameView.setVisibility(View.GONE)
        layoutParams.constrainedWidth = true
        layoutParams.startToEnd = R.id.id1
        layoutParams.endToStart = R.id.id5
        layoutParams.horizontalBias = 0f
        layoutParams.marginStart = dpToPx(12)
        layoutParams.marginEnd = dpToPx(8)
        layoutParams.topMargin = dpToPx(3)
        layoutParams.topToBottom = R.id.id2
        layoutParams.bottomToTop = R.id.id4
        addView(usernameView, layoutParams)
        layoutParams = ConstraintLayoutParams(-2, -2)
        phoneView.id = R.id.id4
        phoneView.setMaxLines(1)
        phoneView.setEllipsize(TextUtils.TruncateAt.END)
        phoneView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(15).toFloat())
        phoneView.setTextColor(Theme.getColor(Theme.iiillli))
        phoneView.setVisibility(GONE)
        layoutParams.constrainedWidth = true
        layoutParams.startToEnd = R.id.id1
        layoutParams.endToStart = R.id.id5
        layoutParams.horizontalBias = 0f
        layoutParams.marginStart = dpToPx(12)
        layoutParams.marginEnd = dpToPx(8)
        layoutParams.topToBottom = R.id.id3
        layoutParams.bottomToBottom = PARENT_ID
        addView(phoneView, layoutParams)
        // The arrow is pinned to the end edge and starts rotated 180 degrees, the expanded
        // position used by setExpanded.
        layoutParams = ConstraintLayoutParams(dpToPx(24), dpToPx(24))
        arrowView.id = R.id.id5
        arrowView.setScaleType(ImageView.ScaleType.FIT_CENTER)
        arrowView.setImageResource(R.drawable.ic_tab_setting_folder)
        arrowView.setColorFilter(
            PorterDuffColorFilter(Theme.getColor(Theme.l11l11i), PorterDuff.Mode.SRC_IN)
        )
        arrowView.setRotation(180f)
        layoutParams.topToTop = PARENT_ID
        layoutParams.bottomToBottom = PARENT_ID
        layoutParams.endToEnd = PARENT_ID
        addView(arrowView, layoutParams)
        // The 20dp dot sits at the parent's top-left corner, over the avatar area.
        layoutParams = ConstraintLayoutParams(dpToPx(20), dpToPx(20))
        dotView.setId(R.id.id6)
        layoutParams.topToTop = PARENT_ID
        layoutParams.leftToLeft = PARENT_ID
        addView(dotView, layoutParams)
        // Each listener passes this view to a companion handler rather than capturing state
        // directly.
        setOnClickListener { onRootClicked(this) }
        avatarView.setOnClickListener { onAvatarClicked(this) }
        nameView.setOnClickListener { onNameClicked(this) }
        nameView.setRightDrawableOnClick { onArrowClicked(this) }
        usernameView.setOnClickListener { onUsernameClicked(this) }
        phoneView.setOnClickListener { onPhoneClicked(this) }
    }

    private fun applyAccentColor() {
        val accentColor = Theme.getColor(Theme.illili)
        emojiStatusDrawable.lii11li(accentColor)
        dotView.setColor(accentColor)
    }

    /**
     * Precedence is an emoji status document first, then premium without a document, else nothing;
     * the 4dp and 6dp paddings differ per case. The null-user branch returns before
     * applyAccentColor.
     */
    private fun updateStatus() {
        if (user == null) {
            emojiStatusDrawable.iiili1ii(null, true)
            return
        }
        val documentId = UserObject.getEmojiStatusDocumentId(user)
        if (documentId != null) {
            nameView.setDrawablePadding(dpToPx(4))
            emojiStatusDrawable.i1il1ll1(documentId, true)
            nameView.setRightDrawableOutside(true)
        } else if (MessagesController.getInstance(accountId).isPremiumUser(user)) {
            nameView.setDrawablePadding(dpToPx(6))
            emojiStatusDrawable.iiili1ii(liili_2.il1111().ll1il1i, true)
            nameView.setRightDrawableOutside(true)
        } else {
            emojiStatusDrawable.iiili1ii(null, true)
            nameView.setRightDrawableOutside(false)
        }
        applyAccentColor()
    }

    /**
     * emojiLoaded only invalidates the name so the drawable repaints; a status update is applied
     * only when args[0] is a User whose id equals the shown user's, and any other payload is
     * ignored.
     */
    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
        if (id == NotificationCenter.emojiLoaded) {
            nameView.invalidate()
        } else if (id == NotificationCenter.userEmojiStatusUpdated) {
            val updatedUser = args[0] as? TLRPC.User
            if (updatedUser != null && user != null && updatedUser.id == user!!.id) {
                user = updatedUser
                updateStatus()
            }
        }
    }

    /**
     * Returns false when the avatar has no image receiver.
     */
    fun isAvatarLoaded(): Boolean = avatarView.getImageReceiver()?.hasNotThumb() ?: false

    /**
     * Re-reads the same theme keys used in init so a theme switch recolours every view, including
     * the arrow's tint.
     */
    override fun applyTheme() {
        nameView.setTextColor(Theme.getColor(Theme.l11l11i))
        usernameView.setTextColor(Theme.getColor(Theme.iiillli))
        phoneView.setTextColor(Theme.getColor(Theme.iiillli))
        arrowView.setColorFilter(
            PorterDuffColorFilter(Theme.getColor(Theme.l11l11i), PorterDuff.Mode.SRC_IN)
        )
        applyAccentColor()
    }

    /**
     * Returns early when a picker is already open, the app is locked, there is no fragment or the
     * name has no right drawable.
     */
    fun showEmojiPicker() {
        if (popup != null || SharedConfig.appLocked) return
        val fragment = onAvatarTransactionsCall?.getFragment() ?: return
        // One-element holder so the dialog subclass below can dismiss the popup that is only
        // created afterwards and stored at index 0.
        val ref = arrayOfNulls<SelectAnimatedEmojiDialog.ill111li_2>(1)
        // This is the client's own user, used only for the expiry hint, and may differ from the
        // user shown by setUser.
        val user = UserConfig.getInstance(accountId).getCurrentUser()
        val drawable = nameView.getRightDrawable() ?: return
        emojiStatusDrawable.iiil1i1i()
        val rect = AndroidUtilities.rectTmp2
        rect.set(drawable.getBounds())
        // Worked example: name height 60px, drawable centreY 30px, then offY is -30px minus 16dp,
        // which lifts the popup from below the name up to the drawable's centre minus 16dp.
        val offY = -(nameView.getHeight() - rect.centerY()) - dpToPx(16)
        // Worked example: name left 100, drawable left 200, width 40, then offX is 100 + 200 - 20
        // = 280.
        val offX = nameView.getLeft() + rect.left - rect.width() / 2
        val hx = nameView.getX() + nameView.i1i1llli
        val hy = nameView.getY()
        dotView.iii1ii1i(hx, hy)
        val layout = object : SelectAnimatedEmojiDialog(
            fragment,
            context,
            true,
            offX,
            0,
            null
        ) {
            override fun il1liii(
                view: View?,
                documentId: Long?,
                document: TLRPC.Document?,
                gift: TL_starGiftUnique?,
                until: Int?
            ) {
                // Three outcomes: a null documentId clears the status even when a gift is present;
                // a gift becomes a collectible status; otherwise a document status. In both
                // non-empty cases flag bit 1 is set only when until is given.
                val emojiStatus: TLRPC.EmojiStatus?
                if (documentId == null) {
                    emojiStatus = TLRPC.TL_emojiStatusEmpty()
                } else if (gift != null) {
                    val ugc = iiiliiil_2.iiililii(accountId).l111l1i(gift.id)
                    // For the first two picks of an owned collectible, open its gift sheet instead
                    if (ugc != null &&
                        MessagesController.getGlobalMainSettings().getInt("statusgiftpage", 0) < 2
                    ) {
                        MessagesController.getGlobalMainSettings().edit().putInt(
                            "statusgiftpage",
                            MessagesController.getGlobalMainSettings().getInt("statusgiftpage", 0) + 1
                        ).apply()
                        StarGiftSheet(
                            getContext(),
                            accountId,
                            UserConfig.getInstance(accountId).getClientUserId(),
                            null
                        ).llii11l(ugc, null).llllli1().show()
                        if (ref[0] != null) {
                            popup = null
                            ref[0]!!.dismiss()
                        }
                        return
                    }
                    emojiStatus = TLRPC.TL_inputEmojiStatusCollectible().apply {
                        collectible_id = gift.id
                        if (until != null) {
                            flags = flags or 1
                            this.until = until
                        }
                    }
                } else {
                    emojiStatus = TLRPC.TL_emojiStatus().apply {
                        document_id = documentId
                        if (until != null) {
                            flags = flags or 1
                            this.until = until
                        }
                    }
                }
                // The status goes through the fragment's MessagesController, and the gift is
                // passed along even for a plain document status.
                fragment.getMessagesController().updateEmojiStatus(emojiStatus, gift)
                // The dot is recoloured only for a real document; clearing the status leaves it as
                // it was.
                if (documentId != null) {
                    dotView.ilill1li(StatusMapper.DocumentIdMapper.fromDocumentId(documentId))
                }
                // popup is cleared before dismiss; the overridden dismiss below clears it as well.
                if (ref[0] != null) {
                    popup = null
                    ref[0]!!.dismiss()
                }
            }
        }
        // The expiry hint is set only for a status with a positive until time.
        if (user != null && DialogObject.getEmojiStatusUntil(user.emoji_status) > 0) {
            layout.setExpireDateHint(DialogObject.getEmojiStatusUntil(user.emoji_status))
        }
        // When the current drawable is an li111_2, its id preselects that item; otherwise the
        // selection is null.
        var selectedDocumentId: Long? = null
        val drawable2 = emojiStatusDrawable.iillili()
        if (drawable2 is li111_2) {
            selectedDocumentId = drawable2.i1iii11l()
        }
        layout.setSelected(selectedDocumentId)
        layout.setSaveState(1)
        layout.ii1iil1l(emojiStatusDrawable, nameView)
        // Overriding dismiss clears popup however the popup closes, for example by an outside
        // touch, so the picker can be opened again.
        val pickerPopup = object : SelectAnimatedEmojiDialog.ill111li_2(layout, -2, -2) {
            override fun dismiss() {
                super.dismiss()
                popup = null
            }
        }
        ref[0] = pickerPopup
        // 48 is Gravity.TOP, and offY positions the popup relative to the bottom of nameView.
        pickerPopup.showAsDropDown(nameView, 0, offY, 48)
        pickerPopup.iii1ii1i()
        popup = pickerPopup
    }

    /**
     * An unchanged value returns at once, so onExpandChanged fires only on a real change, and it
     * fires before the arrow moves.
     */
    fun setExpanded(expanded: Boolean, animate: Boolean = false) {
        if (this.expanded == expanded) return
        this.expanded = expanded
        onAvatarTransactionsCall?.onExpandChanged(expanded)
        if (animate) {
            rotationAnimator?.cancel()
            // Animating from the current rotation lets a reversed toggle continue from mid-turn
            // instead of jumping; a full turn takes 150 ms.
            val animator = ObjectAnimator.ofFloat(
                arrowView,
                "rotation",
                arrowView.rotation,
                if (expanded) 180f else 0f
            ).apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The identity check stops an earlier animator's end callback from
                        // clearing a newer animator.
                        if (rotationAnimator === animation) {
                            rotationAnimator = null
                        }
                    }
                })
                duration = 150
            }
            rotationAnimator = animator
            animator.start()
        } else {
            // Cancelling first stops a running animation from overwriting the rotation set on the
            // next line.
            rotationAnimator?.cancel()
            arrowView.rotation = if (expanded) 180f else 0f
        }
    }

    /**
     * Observers are registered only while attached and removed in onDetachedFromWindow from the
     * same two NotificationCenter instances: global for emojiLoaded, per-account for
     * userEmojiStatusUpdated.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        emojiStatusDrawable.ilill1li()
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.emojiLoaded)
        NotificationCenter.getInstance(accountId)
            .addObserver(this, NotificationCenter.userEmojiStatusUpdated)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        emojiStatusDrawable.l11l1l()
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.emojiLoaded)
        NotificationCenter.getInstance(accountId)
            .removeObserver(this, NotificationCenter.userEmojiStatusUpdated)
    }

    companion object {
        /**
         * Toggling from the root always animates the arrow.
         */
        private fun onRootClicked(view: UserStatusView) {
            view.setExpanded(!view.expanded, true)
        }

        private fun onAvatarClicked(view: UserStatusView) {
            view.onAvatarTransactionsCall?.onAvatarClick(view.user)
        }

        private fun onNameClicked(view: UserStatusView) {
            view.onAvatarTransactionsCall?.onNameClick(view.user)
        }

        private fun onArrowClicked(view: UserStatusView) {
            view.showEmojiPicker()
        }

        /**
         * Username and phone both report onUserInfoClick, so the host cannot tell them apart.
         */
        private fun onUsernameClicked(view: UserStatusView) {
            view.onAvatarTransactionsCall?.onUserInfoClick(view.user)
        }

        private fun onPhoneClicked(view: UserStatusView) {
            view.onAvatarTransactionsCall?.onUserInfoClick(view.user)
        }
    }

    @SuppressLint("SetTextI18n")
    fun setUser(user: TLRPC.User?) {
        this.user = user
        if (user == null) {
            avatarView.setImageDrawable(null)
            nameView.ill1111i("")
            usernameView.setVisibility(GONE)
            phoneView.setVisibility(GONE)
            emojiStatusDrawable.iiili1ii(null, true)
        } else {
            avatarDrawable.l1llili(user)
            avatarView.setForUser(user, avatarDrawable)
            nameView.ill1111i(UserObject.getUserName(user))
            val username = UserObject.getPublicUsername(user)
            if (username.isNullOrEmpty()) {
                usernameView.setVisibility(GONE)
            } else {
                usernameView.setVisibility(VISIBLE)
                usernameView.setText("@$username")
            }
            val phone = user.phone
            if (phone.isNullOrEmpty()) {
                phoneView.setVisibility(GONE)
            } else {
                phoneView.setVisibility(VISIBLE)
                phoneView.setText("+$phone")
            }
        }
        updateStatus()
    }
}
