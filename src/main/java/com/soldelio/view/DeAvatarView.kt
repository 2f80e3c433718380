/*
 * Shows a circular avatar for a chat, a user or a sponsored message's photo through an
 * ImageReceiver, with an optional ring stroked over it. The receiver follows the view's attach and
 * detach, so it loads only while the view is attached. onLayout sizes it to the measured box. Each
 * setter either gives the receiver an image and enables drawing, or clears it and sets
 * willNotDraw. When an ordinary drawable is set on the ImageView, that drawable is drawn instead,
 * and both the receiver and the ring are bypassed.
 */
package com.soldelio.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.util.NumberFormatUtils
import theme.ThemeAware
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.FileLoader
import org.telegram.messenger.ImageLocation
import org.telegram.messenger.ImageReceiver
import org.telegram.messenger.LiteMode
import org.telegram.messenger.MessageObject
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.AvatarDrawable
import kotlin.math.max

class DeAvatarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), ThemeAware {

    private val imageReceiver = ImageReceiver()

    private val avatarDrawable = AvatarDrawable()

    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = NumberFormatUtils.dpToPxFloat(0.5f)
    }

    init {
        // Works together with the attach and detach forwarding below: loading waits until
        // onAttachedToWindow has reached the receiver.
        imageReceiver.setAllowLoadingOnAttachedOnly(true)
        imageReceiver.setParentView(this)
        applyTheme()
    }

    override fun applyTheme() {
        strokePaint.color = Theme.getColor(Theme.ilii11l)
        invalidate()
    }

    /**
     * A width of 0 or less turns the ring off, because onDraw only strokes when the width is
     * positive.
     */
    fun setStrokeWidth(value: Float) {
        strokePaint.strokeWidth = value
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        imageReceiver.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        imageReceiver.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        // super handle custom drawable
        if (drawable != null) {
            super.onDraw(canvas)
            return
        }
        imageReceiver.draw(canvas)
        if (strokePaint.strokeWidth > 0) {
            // The radius is half the larger side minus half the stroke, so the ring stays inside
            // the view. For example, 40x40 with a 2px stroke gives radius 19, and the ring spans
            // 18 to 20. The radius is clamped at 0 when the stroke is wider than the view.
            val diameter = Math.max(measuredWidth, measuredHeight)
            canvas.drawCircle(
                width / 2f,
                height / 2f,
                max(
                    0f,
                    diameter / 2f - strokePaint.strokeWidth / 2f
                ),
                strokePaint
            )
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        imageReceiver.setImageCoords(
            0f,
            0f,
            measuredWidth.toFloat(),
            measuredHeight.toFloat()
        )
        // Half the larger measured side, for example 24 for a 48x48 view, so the image is drawn as
        // a circle.
        imageReceiver.setRoundRadius(max(measuredWidth, measuredHeight) / 2)
    }

    fun setChat(chat: TLRPC.Chat?) {
        if (chat == null) {
            imageReceiver.clearImage()
            this.invalidate()
            this.setWillNotDraw(true)
            return
        }
        // avatarDrawable is filled from the chat before being handed to the receiver together with
        // it.
        avatarDrawable.ili1llii(chat)
        imageReceiver.setForUserOrChat(chat, avatarDrawable)
        this.invalidate()
        this.setWillNotDraw(false)
    }

    fun setUser(user: TLRPC.User?) {
        if (user == null) {
            imageReceiver.clearImage()
            this.invalidate()
            this.setWillNotDraw(true)
            return
        }
        avatarDrawable.l1llili(user)
        imageReceiver.setForUserOrChat(
            user, avatarDrawable, null, LiteMode.isEnabled(98784),
            1,
            false
        )
        this.invalidate()
        this.setWillNotDraw(false)
    }

    fun setShowMessage(messageObject: MessageObject?) {
        if (messageObject == null) {
            imageReceiver.clearImage()
            this.invalidate()
            this.setWillNotDraw(true)
            return
        }
        // Because apply is inline, the return inside it leaves setShowMessage itself.
        messageObject.apply {
            // A message that is not sponsored, or a sponsored one without a photo, clears the
            // image just as null does.
            val sponsoredPhoto = if (this.isSponsored) this.sponsoredPhoto else null
            if (sponsoredPhoto == null) {
                imageReceiver.clearImage()
                this@DeAvatarView.invalidate()
                this@DeAvatarView.setWillNotDraw(true)
                return
            }
            // Loads the size of the sponsored photo closest to 50dp with the "50_50" filter
            // string, passing avatarDrawable along.
            imageReceiver.setImage(
                ImageLocation.getForPhoto(
                    FileLoader.getClosestPhotoSizeWithSize(
                        sponsoredPhoto.sizes,
                        AndroidUtilities.dp(50f), false, null, true
                    ), sponsoredPhoto
                ),
                "50_50", avatarDrawable, null, null, 0
            )
            this@DeAvatarView.invalidate()
            this@DeAvatarView.setWillNotDraw(false)
        }
    }
}
