/*
 * Draws a grid of thin lines painted with a diagonal gradient of the coin_up color, faint at
 * top-left and stronger at bottom-right. onMeasure stretches the cell spacing so the columns end
 * flush with the width, and trims the height to whole rows unless the height is exact. onLayout
 * rebuilds the shader for the new size, and onDraw steps lines at spacing plus line width.
 */
package com.soldelio.chat.coin.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import app.util.NumberFormatUtils

import org.telegram.messenger.R

class GridBackgroundView(
    context: Context,
    attributeSet: AttributeSet?
) : View(context, attributeSet) {

    private val gridPaint = Paint()
    private val gridLineWidth = NumberFormatUtils.dpToPxFloat(0.5f)
    private val gridCellSize = NumberFormatUtils.dpToPx(5).toFloat()
    private var cellSpacing = gridCellSize

    init {
        gridPaint.apply {
            // Fully opaque color; after onLayout sets the shader, the gradient gives the lines
            // their colors and alpha.
            color = ColorUtils.setAlphaComponent(
                ContextCompat.getColor(
                    context,
                    R.color.coin_up
                ), 255)
            strokeWidth = gridLineWidth
        }
        this.setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        // Starting at half the line width keeps the first line wholly inside the view.
        var xStart = gridLineWidth / 2
        while (xStart < width) {
            canvas.drawLine(xStart, 0f, xStart, height.toFloat(), gridPaint)
            xStart += (cellSpacing + gridLineWidth)
        }
        var yStart = gridLineWidth / 2
        while (yStart < height) {
            canvas.drawLine(0f, yStart, width.toFloat(), yStart, gridPaint)
            yStart += (cellSpacing + gridLineWidth)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        val coinColor = ContextCompat.getColor(context, R.color.coin_up)
        val topLeftColor = ColorUtils.setAlphaComponent(coinColor, 8)
        val bottomRightColor = ColorUtils.setAlphaComponent(coinColor, 23)

        // Rebuilt on each layout since the gradient spans the current width and height.
        gridPaint.shader = LinearGradient(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            intArrayOf(topLeftColor, bottomRightColor),
            floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Stretch the cell spacing so the columns fill the measured width exactly
        val cellAndLineWidth = gridCellSize + gridLineWidth
        val xCellCount = ((measuredWidth - gridLineWidth) / (cellAndLineWidth)).toInt()
        cellSpacing = gridCellSize + ((measuredWidth.toFloat() - gridLineWidth) % (cellAndLineWidth) / xCellCount)
        val yCellCount = ((measuredHeight - gridLineWidth) / (cellSpacing + gridLineWidth)).toInt()
        if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY) {
            // With height 50 that is 8 rows, so the height becomes 8 × 5.528 + 0.5, truncated to
            // 44.
            this.setMeasuredDimension(measuredWidth,
                ((cellSpacing + gridLineWidth) * yCellCount + gridLineWidth).toInt()
            )
        }
    }
}
