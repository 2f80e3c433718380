/*
 * Wraps a single text view that renders message text at 14dp and routes link taps: a username
 * owned by the bound chat or user opens its profile, other @-links are opened by name on the
 * selected account, and everything else falls back to the span's own click. setContent must supply
 * the message, chat and user before taps are routed this way, since a null message sends every tap
 * to the default handler. An optional shimmer drawable is painted in onDraw; while shimmer is
 * enabled its path is rebuilt from the text layout after each layout pass.
 */
package com.soldelio.home.consult.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout

import app.util.NumberFormatUtils

import links.LinkOpener

import theme.ThemeAware

import java.util.Locale

import org.telegram.messenger.ChatObject
import org.telegram.messenger.MessageObject
import org.telegram.messenger.MessagesController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.UserConfig
import org.telegram.messenger.UserObject
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.ili1ill
import org.telegram.ui.Components.ilii1li
import org.telegram.ui.Components.l111l11
import org.telegram.ui.Components.l1lii1
import org.telegram.ui.LaunchActivity
import org.telegram.ui.ProfileActivity

class ConsultTextView constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), ThemeAware {

    /**
     * True while shimmer is enabled; gates both updateSelectionPath and onDraw.
     */
    private var animating = false
    private val textView = l111l11.iillili_2(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, NumberFormatUtils.dpToPxFloat(14f))
        setEnableDrawOffset(false)
    }

    /**
     * Both are created on the first enable and kept afterwards, even after shimmer is turned off.
     */
    private var shimmerDrawable: ili1ill? = null
    private var selectionPath: ilii1li? = null

    private var message: MessageObject? = null
    private var chat: TLRPC.Chat? = null
    private var user: TLRPC.User? = null

    init {
        textView.setOnLinkPressListener { span ->
            val fragment = LaunchActivity.liliil()
            if (fragment == null || message == null || span !is l1lii1) {
                span.onClick(this)
                return@setOnLinkPressListener
            }
            val url = span.url
            // Lowercased with the default locale before it is compared with the chat's and user's
            // public names.
            val userName = LinkOpener.extractUsername(url)?.lowercase(Locale.getDefault())
            if (userName == null) {
                span.onClick(this)
                return@setOnLinkPressListener
            }
            // When neither the chat nor the user owns the name, only text starting with @ is
            // opened by username; other links keep the span's own behaviour.
            if (!ChatObject.hasPublicLink(chat, userName) && !UserObject.hasPublicUsername(user, userName)) {
                if (!url.startsWith("@")) {
                    span.onClick(this)
                    return@setOnLinkPressListener
                }
                MessagesController.getInstance(UserConfig.selectedAccount).openByUserName(userName, fragment, 0, null)
                return@setOnLinkPressListener
            }

            val args = Bundle()
            // user is checked first, so when both are set the profile opened is the user's even if
            // the name matched the chat's link; the chat profile opens only when user is null.
            when {
                user != null -> args.putLong("user_id", user!!.id)
                chat != null -> args.putLong("chat_id", chat!!.id)
                else -> {
                    span.onClick(this)
                    return@setOnLinkPressListener
                }
            }
            fragment.presentFragment(ProfileActivity(args))
        }
        // Redraws the text once emoji finish loading; EmojiAttachListener receives this view's
        // attach and detach callbacks together with the delegate.
        val notificationCenterDelegate = NotificationCenter.NotificationCenterDelegate { id, _, _ ->
            if (id == NotificationCenter.emojiLoaded) textView.invalidate()
        }
        addOnAttachStateChangeListener(EmojiAttachListener(notificationCenterDelegate))
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // ViewGroups skip onDraw by default; clearing the flag lets onDraw paint the shimmer.
        setWillNotDraw(false)
    }

    /**
     * Returns the inner text view's paint object itself, so changes to it affect how the text
     * renders.
     */
    fun getPaint(): TextPaint {
        return textView.paint
    }

    /**
     * Repeated calls with the same value return early. On the first enable the drawable gets this
     * view as its callback, four colours derived from one theme colour, and the shared path. If a
     * layout is still pending, the path is left for onLayout to build; otherwise it is built and
     * the view redrawn now.
     */
    fun setShimmerEnabled(enabled: Boolean) {
        if (animating == enabled) {
            return
        }
        animating = enabled
        val shimmerDrawable = shimmerDrawable
        if (enabled) {
            val selectionPath = selectionPath
            if (shimmerDrawable == null) {
                val created = ili1ill().also {
                    this.shimmerDrawable = it
                    it.setCallback(this)
                }
                val color = Theme.getColor(Theme.illil1ii)
                created.ii1lii11(
                    Theme.i11l1i1(color, 0.05f),
                    Theme.i11l1i1(color, 0.15f),
                    Theme.i11l1i1(color, 0.1f),
                    Theme.i11l1i1(color, 0.3f)
                )
                val path = selectionPath ?: ilii1li().also {
                    this.selectionPath = it
                }
                created.i1lli1(path)
                created.iillli1l(5f)
            }
            if (!isLayoutRequested) {
                updateSelectionPath()
                invalidate()
            }
        } else {
            shimmerDrawable?.ilill1li()
        }
    }

    /**
     * The shimmer colours are recomputed the same way as on creation, but only when the drawable
     * already exists.
     */
    override fun applyTheme() {
        textView.setLinkTextColor(Theme.getColor(Theme.ill111i))
        textView.setTextColor(Theme.getColor(Theme.il1l1l1i))
        val shimmer = shimmerDrawable
        if (shimmer != null) {
            val color = Theme.getColor(Theme.illil1ii)
            shimmer.ii1lii11(
                Theme.i11l1i1(color, 0.05f),
                Theme.i11l1i1(color, 0.15f),
                Theme.i11l1i1(color, 0.1f),
                Theme.i11l1i1(color, 0.3f)
            )
            invalidate()
        }
    }

    /**
     * Lets invalidations from shimmerDrawable, whose callback is this view, be accepted by the
     * view.
     */
    override fun verifyDrawable(who: Drawable): Boolean {
        return who == shimmerDrawable || super.verifyDrawable(who)
    }

    /**
     * The text layout depends on size, so the shimmer path is rebuilt after every layout pass.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateSelectionPath()
    }

    override fun onDraw(canvas: Canvas) {
        if (animating && textView.visibility == VISIBLE) {
            shimmerDrawable?.draw(canvas)
        }
    }

    /**
     * Does nothing unless shimmer is enabled and both objects exist. The path is cleared first, so
     * with no text layout or a hidden text view it stays empty. Otherwise it is filled with the
     * selection shape covering the whole text, from 0 to its length.
     */
    private fun updateSelectionPath() {
        if (!animating) {
            return
        }
        val shimmer = shimmerDrawable ?: return
        val path = selectionPath ?: return
        if (shimmer.iii1ii1i() || shimmer.iillili()) {
            shimmer.ll1il1i()
        }
        path.reset()
        val layout = textView.layout ?: return
        if (textView.visibility == VISIBLE) {
            path.iiliiill(layout, 0, 0f, 0f)
            layout.getSelectionPath(0, layout.text.length, path)
            shimmer.i1iii11l()
        }
    }

    fun setContent(
        text: CharSequence?,
        message: MessageObject?,
        chat: TLRPC.Chat?,
        user: TLRPC.User?
    ) {
        this.message = message
        this.chat = chat
        this.user = user
        textView.text = text
    }

    fun setFakeBold(bold: Boolean) {
        textView.paint.isFakeBoldText = bold
    }

    fun setMaxLine(line: Int) {
        textView.maxLines = line
        textView.ellipsize
    }

    fun setEllipsize(where: TextUtils.TruncateAt) {
        textView.ellipsize = where
    }

    /**
     * Takes raw pixels; convert dp values before calling.
     */
    fun setTextSize(size: Float) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}
