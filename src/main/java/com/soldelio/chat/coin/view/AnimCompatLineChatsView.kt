/*
 * Shows a bare line chart that can fold to its left half. setFolderState animates or sets a
 * fraction between 0.5 and 1, and onDraw clips drawing to that fraction of the width. When setData
 * gets one data set with one entry, onDraw draws a flat mid-height line in that set's color and
 * width instead of the chart.
 */
package com.soldelio.chat.coin.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import androidx.annotation.FloatRange

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.LineData

import app.util.NumberFormatUtils

class AnimCompatLineChatsView(
    context: Context?,
    attributeSet: AttributeSet?
) : LineChart(context, attributeSet) {
    private var drawSingleLine = false
    private var defaultStrokeWidth = NumberFormatUtils.dpToPx(2)

    override fun setData(data: LineData?) {
        // Reset first so data that follows a single-point set goes back to normal chart drawing.
        this.drawSingleLine = false
        // A single data set of a single point is drawn as a flat line through the middle
        if (data != null
            && data.dataSets.size == 1
            && data.dataSets[0].entryCount == 1) {
            // One entry gives the chart no segment to draw, so the paint copies the set's look for
            // the line drawn in onDraw.
            this.linePaint.color = data.dataSets[0].color
            this.linePaint.strokeWidth = data.dataSets[0].lineWidth
            this.drawSingleLine = true
        }
        super.setData(data)
        invalidate()
    }

    private var folderAnimator: ValueAnimator? = null
    /**
     * Visible width fraction: 1 shows the whole chart and 0.5 the folded left half; folderTarget
     * is where a running animation is heading.
     */
    private var folderValue = 1f
    private var folderTarget = 1f

    private var linePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        description.setEnabled(false)
        setTouchEnabled(false)
        setDrawGridBackground(false)
        setDrawMarkers(false)
        setPinchZoom(false)

        xAxis.apply {
            setDrawGridLines(false)
            setDrawAxisLine(false)
            setDrawLabels(false)
        }
        axisLeft.apply {
            setDrawGridLines(false)
            setDrawAxisLine(false)
            setDrawLabels(false)
        }
        axisRight.apply {
            setDrawGridLines(false)
            setDrawAxisLine(false)
            setDrawLabels(false)
        }
        legend.setEnabled(false)
        setDrawBorders(false)
        minOffset = 0f
        isHighlightPerDragEnabled = false
        setWillNotDraw(false)
    }

    private fun setFolderValue(@FloatRange(from = 0.0, to = 1.0) value: Float) {
        // Skips the invalidate when the value is unchanged, such as on repeated animator frames.
        if (folderValue == value) return
        folderValue = value
        invalidate()
    }

    val isFolderAnimating get() = folderAnimator?.isRunning ?: false
    fun setFolderState(folded: Boolean, animate: Boolean) {
        if (animate) {
            val animator = if (folded) {
                // Returns if already folded or animating toward 0.5; && binds tighter than ||, so
                // a finished fold also returns.
                if (isFolderAnimating && folderTarget == 0.5f || folderValue == 0.5f) return
                // The old animator is cancelled so two animators never both write folderValue, and
                // the new one starts from the current value, so reversing mid-way stays smooth.
                folderAnimator?.cancel()
                folderTarget = 0.5f
                ValueAnimator.ofFloat(folderValue, 0.5f)
            } else {
                if (isFolderAnimating && folderTarget == 1f || folderValue == 1f) return
                folderAnimator?.cancel()
                folderTarget = 1f
                ValueAnimator.ofFloat(folderValue, 1f)
            }

            animator.addUpdateListener { v ->
                (v.animatedValue as? Float)?.run { setFolderValue(this) }
            }
            folderAnimator = animator
            animator.start()
        } else {
            // Cancel before jumping, else a running animator would overwrite the value set here.
            folderAnimator?.cancel()
            if (folded) {
                folderTarget = 0.5f
                setFolderValue(0.5f)
            } else {
                folderTarget = 1f
                setFolderValue(1f)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Clip the chart horizontally to the current fold fraction
        val clipCanvas = folderValue < 1f
        if (clipCanvas) {
            canvas.save()
            // Example: width 400 and folderValue 0.5 keep the left 200 px.
            canvas.clipRect(0f, 0f, width * folderValue, bottom.toFloat())
        }

        if (drawSingleLine) {
            canvas.drawLine(0f, height / 2f, width.toFloat(), height / 2f, linePaint)
        } else {
            super.onDraw(canvas)
        }

        if (clipCanvas) {
            canvas.restore()
        }
    }
}
