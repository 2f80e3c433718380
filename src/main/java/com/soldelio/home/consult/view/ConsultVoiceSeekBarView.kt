/*
 * Draws the progress of a voice message bound through setMessageObject, for message types 2 and 14
 * only. When the message carries waveform data the waveform component draws it; otherwise the seek
 * bar component is drawn, shifted sideways by layout direction. Both components receive the view
 * size on every layout and take their colours from the theme in applyTheme.
 */
package com.soldelio.home.consult.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

import androidx.core.graphics.withTranslation

import app.util.NumberFormatUtils

import theme.ThemeAware

import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.MessageObject
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.iilil1li
import org.telegram.ui.Components.illilli

class ConsultVoiceSeekBarView constructor(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs), ThemeAware {

    private val waveform = illilli(context).apply {
        iiliiill(FallbackConsultListener())
    }
    private val seekBar = iilil1li(this).apply {
        iillli1l(DefaultConsultListener())
    }

    private var messageObject: MessageObject? = null
    private var hasWaveform = false

    override fun applyTheme() {
        val recordedColor = Theme.getColor(Theme.ill111i)
        waveform.iiili1ii(recordedColor, recordedColor, Theme.getColor(Theme.ili1ili))
        seekBar.iiliiill(
            recordedColor,
            recordedColor,
            Theme.getColor(Theme.il111i1l),
            Theme.getColor(Theme.il111i1l),
            Theme.getColor(Theme.i1i1l1ii)
        )
        invalidate()
    }

    fun setMessageObject(messageObject: MessageObject?) {
        // Any other message, or null, clears the binding and turns drawing off; hasWaveform keeps
        // its old value, but onDraw returns before reading it.
        if (messageObject == null || messageObject.type != 2 && messageObject.type != 14) {
            this.messageObject = null
            setWillNotDraw(true)
            return
        }
        this.messageObject = messageObject
        val extraWaveform = messageObject.waveform
        // The waveform component only receives the message when waveform data exists; without it
        // the component is left unchanged and onDraw uses the seek bar instead.
        if (extraWaveform == null) {
            hasWaveform = false
        } else {
            hasWaveform = true
            waveform.i1il1ll1(messageObject)
            waveform.iii1lli1(extraWaveform)
        }
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        if (messageObject == null) {
            return
        }
        if (hasWaveform) {
            waveform.iii1ii1i(canvas, this)
            return
        }
        // Shifts 10dp to the right in RTL and 5dp to the left otherwise.
        val padding = NumberFormatUtils.dpToPxFloat(if (LocaleController.isRTL) 10f else -5f)
        canvas.withTranslation(padding, 0f) {
            seekBar.iii1ii1i(this)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        waveform.i1llii11(width, height)
        seekBar.lii11li(width, height)
    }

    /**
     * Measures to the spec sizes regardless of content: for example, UNSPECIFIED with 0 becomes
     * the real screen width, UNSPECIFIED with 300 stays 300, and AT_MOST 300 is used as 300.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // An unconstrained zero size falls back to the screen size.
        if (widthMode != MeasureSpec.AT_MOST && widthMode != MeasureSpec.EXACTLY) {
            if (width == 0) {
                width = AndroidUtilities.getRealScreenSize().x
            }
        }
        if (heightMode != MeasureSpec.AT_MOST && heightMode != MeasureSpec.EXACTLY) {
            if (height == 0) {
                height = AndroidUtilities.getRealScreenSize().y
            }
        }

        setMeasuredDimension(width, height)
    }
}
