/*
 * Draws a fixed skeleton of a circle and rounded bars, all filled with one paint whose gradient
 * band sweeps across them. Each onDraw rebuilds the gradient if the resolved colours changed,
 * moves it by the elapsed time, draws the shapes, then invalidates itself. With useThemeColors
 * true, the colours set by setStyle are read as theme keys.
 */
package ui.preview

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.os.SystemClock
import android.view.View

import app.util.NumberFormatUtils as DpUtils

import org.telegram.ui.ActionBar.Theme

class ShimmerView (context: Context) : View(context) {
    private var shapeType: Int = -1
    private var baseColor: Int = Theme.iiil1lii
    private var highlightColor: Int = Theme.il1l1iil
    private var useThemeColors: Boolean = true // 默认使用 Theme 颜色
    private val p = Paint()
    private var element: LinearGradient? = null
    private var translate: Int = 0
    /**
     * edgeColor and centerColor cache the last resolved colours, so the shader is rebuilt only
     * when a resolved colour differs from them.
     */
    private var edgeColor: Int = 0
    private var shimmerWidth: Int = 0
    private var centerColor: Int = 0
    /**
     * Because this starts at 0, the first advance sees a huge gap, which the clamp turns into a 16
     * ms step.
     */
    private var lastFrameTime: Long = 0
    private var matrix: Matrix = Matrix()

    init {
        setWillNotDraw(false)
    }

    /**
     * initialize and setup the linear gradient
     */
    private fun updateShader() {
        // 根据useThemeColors决定是否使用Theme颜色
        val baseColorToUse = if (useThemeColors) Theme.getColor(baseColor) else baseColor
        val highlightColorToUse = if (useThemeColors) Theme.getColor(highlightColor) else highlightColor

        if (edgeColor != highlightColorToUse || centerColor != baseColorToUse) {
            centerColor = baseColorToUse
            edgeColor = highlightColorToUse
            shimmerWidth = DpUtils.dpToPx(100)
            // The gradient is 100dp wide, with the highlight colour at both ends and the base
            // colour from 40% to 60%; CLAMP fills everything outside the band with the highlight
            // colour.
            element = LinearGradient(0f, 0f, shimmerWidth.toFloat(), 0f,
                    intArrayOf(highlightColorToUse, baseColorToUse, baseColorToUse, highlightColorToUse),
                    floatArrayOf(0.0f, 0.4f, 0.6f, 1f),
                    Shader.TileMode.CLAMP)
            p.setShader(element)
        }
    }

    /**
     * adjust the translation of the element composing the background every render tick
     */
    fun advance() {
        val newTime = SystemClock.elapsedRealtime()
        var dt = Math.abs(lastFrameTime - newTime)
        // Gaps over 17 ms count as 16 and gaps under 4 ms count as 0, so a long pause cannot make
        // the band jump.
        if (dt > 17) {
            dt = 16
        }
        if (dt < 4) {
            dt = 0
        }
        // The band moves one view width per 400 ms of counted time; with a width of 1000 px and a
        // 10 ms gap, dx is 25 px. The toInt below drops fractions, so 1.25 px becomes 1.
        val dx = measuredWidth * dt / 400.0f
        lastFrameTime = newTime

        translate = (translate + dx).toInt()

        // Once the band is two view widths along, it restarts two band widths to the left.
        if(translate >= measuredWidth * 2)
        {
            translate = -shimmerWidth * 2;
        }

        matrix.setTranslate(translate.toFloat() + 300, 0.0f);
        element?.setLocalMatrix(matrix);
    }

    /**
     * 设置动画样式
     * @param useThemeColors 是否使用 Theme 中的颜色，true 表示使用 Theme.getColor 转换，false 表示直接使用传入的 color
     * @param baseColor 基础背景颜色，可以是 Theme 中的颜色或自定义颜色
     * @param highlightColor 高亮颜色，可以是 Theme 中的颜色或自定义颜色
     * @param shapeType 形状类型
     */
    fun setStyle(useThemeColors: Boolean, baseColor: Int, highlightColor: Int, shapeType: Int) {
        this.useThemeColors = useThemeColors
        this.baseColor = baseColor
        this.highlightColor = highlightColor
        this.shapeType = shapeType
        invalidate() // 重新绘制视图
    }

    /**
     * The shapes use fixed dp coordinates, not the measured size, so any area outside them stays
     * undrawn.
     */
    override fun onDraw(canvas: Canvas) {
        // 更新渐变着色器
        updateShader()

        // 调用advance()更新渐变动画的位置
        advance()

        // 绘制圆形占位符
        canvas.drawCircle(DpUtils.dpToPxFloat(32f), DpUtils.dpToPxFloat(32f), DpUtils.dpToPxFloat(20f), p)

        // 绘制圆角矩形占位符
        canvas.drawRoundRect(DpUtils.dpToPxFloat(58f), DpUtils.dpToPxFloat(17f), DpUtils.dpToPxFloat(141f), DpUtils.dpToPxFloat(31f), DpUtils.dpToPxFloat(2f), DpUtils.dpToPxFloat(2f), p)

        canvas.drawRoundRect(DpUtils.dpToPxFloat(58f), DpUtils.dpToPxFloat(39f), DpUtils.dpToPxFloat(141f), DpUtils.dpToPxFloat(47f), DpUtils.dpToPxFloat(2f), DpUtils.dpToPxFloat(2f), p)

        canvas.drawRoundRect(DpUtils.dpToPxFloat(12f), DpUtils.dpToPxFloat(60f), DpUtils.dpToPxFloat(156f), DpUtils.dpToPxFloat(144f), DpUtils.dpToPxFloat(4f), DpUtils.dpToPxFloat(4f), p)

        canvas.drawRoundRect(DpUtils.dpToPxFloat(12f), DpUtils.dpToPxFloat(154f), DpUtils.dpToPxFloat(95f), DpUtils.dpToPxFloat(168f), DpUtils.dpToPxFloat(2f), DpUtils.dpToPxFloat(2f), p)
        canvas.drawRoundRect(DpUtils.dpToPxFloat(12f), DpUtils.dpToPxFloat(174f), DpUtils.dpToPxFloat(95f), DpUtils.dpToPxFloat(188f), DpUtils.dpToPxFloat(2f), DpUtils.dpToPxFloat(2f), p)

        canvas.drawRoundRect(DpUtils.dpToPxFloat(126f), DpUtils.dpToPxFloat(176f), DpUtils.dpToPxFloat(156f), DpUtils.dpToPxFloat(188f), DpUtils.dpToPxFloat(2f), DpUtils.dpToPxFloat(2f), p)

        canvas.drawRoundRect(DpUtils.dpToPxFloat(16f), DpUtils.dpToPxFloat(197f), DpUtils.dpToPxFloat(153f), DpUtils.dpToPxFloat(225f), DpUtils.dpToPxFloat(14f), DpUtils.dpToPxFloat(14f), p)

        // Invalidating from inside onDraw schedules the next frame, which keeps the animation
        // running without a separate timer.
        invalidate()
    }

}
