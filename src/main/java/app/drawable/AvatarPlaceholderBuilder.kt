/*
 * Callers set the colours, text size, radius, padding and name, and each setter invalidates. draw
 * rebuilds the gradient from the current bounds every time, so a resize needs no extra call.
 */
package app.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * A letter avatar shown while an avatar image loads or when it fails: a rounded shape filled with a
 * top-to-bottom gradient and the first letter of the name in white at its centre.
 */
class AvatarPlaceholderBuilder : Drawable() {
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Opaque white; setAlpha later replaces its alpha together with the background's.
        color = 0xffffffff.toInt()
        textAlign = Paint.Align.CENTER
    }
    private val rect = RectF()
    private var topColor = 0
    private var bottomColor = 0
    private var radius = 0f
    private var padding = 0f
    private var letter = ""

    fun setColors(top: Int, bottom: Int) {
        topColor = top
        bottomColor = bottom
        invalidateSelf()
    }

    fun setTextSize(size: Int) {
        textPaint.textSize = size.toFloat()
        invalidateSelf()
    }

    fun setRadius(value: Int) {
        radius = value.toFloat()
        invalidateSelf()
    }

    /** Insets the shape and the letter from the bounds on every side. */
    fun setPadding(value: Int) {
        padding = value.toFloat()
        invalidateSelf()
    }

    /** The letter is the name's first character, upper-cased; no name shows none. */
    fun setName(name: String?) {
        // offsetByCodePoints takes a whole code point, so a name starting with a surrogate pair,
        // such as an emoji, keeps both halves.
        letter = if (name.isNullOrEmpty()) "" else name.substring(0, name.offsetByCodePoints(0, 1)).uppercase()
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        rect.set(bounds)
        rect.inset(padding, padding)
        // A new shader on every draw follows the inset rect, so the gradient runs exactly from the
        // padded shape's top to its bottom.
        backgroundPaint.shader = LinearGradient(
            0f, rect.top, 0f, rect.bottom, topColor, bottomColor, Shader.TileMode.CLAMP
        )
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint)
        if (letter.isNotEmpty()) {
            // Centres the glyphs vertically. Ascent is negative, so with ascent -30 and descent 8
            // the baseline sits 11 px below the centre.
            val baseline = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2
            canvas.drawText(letter, rect.centerX(), baseline, textPaint)
        }
    }

    override fun setAlpha(alpha: Int) {
        backgroundPaint.alpha = alpha
        textPaint.alpha = alpha
    }

    /**
     * Only the background takes the filter; the letter stays white.
     */
    override fun setColorFilter(colorFilter: ColorFilter?) {
        backgroundPaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
