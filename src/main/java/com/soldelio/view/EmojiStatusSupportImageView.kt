/*
 * Holds one drawable, made by li111_2.il1111_2 for this view at 16dp, and draws it over the whole
 * view. Each setter loads content into that drawable: an id, a given drawable, or a default built
 * from theme values. Each setter also clears willNotDraw. The drawable is told when the view
 * attaches and detaches, and its bounds follow every layout.
 */
package com.soldelio.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import app.util.NumberFormatUtils
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.l1i11il
import org.telegram.ui.Components.li111_2

class EmojiStatusSupportImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Receives this view and 16dp converted to pixels. Its drawing bounds are set separately in
     * onLayout.
     */
    private val emojiStatusDrawable = li111_2.il1111_2(this, NumberFormatUtils.dpToPx(16))

    init {
        emojiStatusDrawable.lii11li(Theme.getColor(Theme.ll1ii1))
    }

    fun setEmojiStatus(id: Long) {
        emojiStatusDrawable.i1il1ll1(id, false)
        // Every setter clears willNotDraw so that onDraw is called for the new content.
        this.setWillNotDraw(false)
    }

    fun setEmojiStatus(drawable: Drawable) {
        emojiStatusDrawable.iiili1ii(drawable, false)
        this.setWillNotDraw(false)
    }

    fun showDefaultStatus() {
        emojiStatusDrawable.iiili1ii(
            l1i11il(
                Theme.l11i111,
                Theme.iii1lill, 0, 0
            ), false
        )
        this.setWillNotDraw(false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Forwarded on attach, paired with l11l1l on detach below.
        emojiStatusDrawable.ilill1li()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        emojiStatusDrawable.l11l1l()
    }

    override fun onDraw(canvas: Canvas) {
        // Draws only the drawable, inside the bounds set in onLayout.
        emojiStatusDrawable.draw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        emojiStatusDrawable.setBounds(0, 0, width, height)
    }
}
