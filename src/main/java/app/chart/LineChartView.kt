/*
 * Draws a line chart inside a FrameLayout: grid lines and text labels from two Axis objects, one
 * series of points, and small round icons stacked at each point. setData stores the point pairs,
 * sizes the position arrays and starts Glide loads whose targets put drawables into imageCache.
 * setXAxis and setYAxis swap axes and drop cached labels. updateLayout runs from onMeasure when
 * the size changes, or from invalidateLayout; it resizes the axes, builds label layouts and turns
 * each point into pixel offsets. onDraw reads only those cached values and draws nothing until
 * hasLayout is true.
 */
package app.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.widget.FrameLayout

import androidx.core.graphics.ColorUtils

import app.drawable.AvatarPlaceholderBuilder
import theme.ThemeAware
import app.util.NumberFormatUtils.dpToPx
import app.util.NumberFormatUtils.dpToPxFloat
import app.util.getGlideForView
import app.util.reportError

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import java.util.LinkedList

import kotlin.math.max
import kotlin.math.min

import org.telegram.messenger.AndroidUtilities
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.AvatarDrawable
import org.telegram.ui.Components.StaticLayoutEx

/**
 * The chart is painted in onDraw, so any child views added to this FrameLayout draw on top of it.
 */
class LineChartView(context: Context) : FrameLayout(context), ThemeAware {
    /**
     * In each pair, first goes to the x axis and second must be a PointContent, since every reader
     * casts it to get the y data and optional icon pairs.
     */
    private var points: List<Pair<*, *>>? = null
    private val labelPaint = TextPaint() // 标签画笔
    private val gridPaint = Paint() // 网格画笔
    private val gridSize = dpToPxFloat(0.5f) // 网格线宽
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG) // 折线画笔
    private var xAxis: Axis? = null
    private var yAxis: Axis? = null
    private var xLabels = LinkedList<TextLayoutInfo>() // X轴标签的布局信息
    private var yLabels = LinkedList<TextLayoutInfo>() // Y轴标签的布局信息
    /**
     * Pixel offsets from the left edge of the plot area, one per point, filled by updateLayout.
     */
    private var xPositions = FloatArray(0) // X轴上每个点的位置
    /**
     * Pixel offsets measured up from the bottom of the plot area; onDraw subtracts them from the
     * plot height to get canvas y.
     */
    private var yPositions = FloatArray(0) // Y轴上每个点的位置
    /**
     * Measured size seen by the last updateLayout; when both still match, an unforced call returns
     * early.
     */
    private var lastWidth = 0 // 上次宽度
    private var lastHeight = 0 // 上次高
    private var bottomMargin = dpToPx(23) // X轴下边的间距
    private var yLabelOffset = 8.dpToPxFloat() // Y轴标签偏移量
    private var labelOffset = 2.dpToPxFloat() // 标签偏移量
    private var pointRadius = 1.dpToPxFloat() // 点半径
    /**
     * False while the plot area has zero width or height, which makes onDraw skip everything.
     */
    private var hasLayout = false // 是否已布局
    private val linePath = Path() // 折线路径
    /**
     * Upper bound on the neighbour distance used for each Bezier control point before it is
     * divided by six.
     */
    private val curveLimit = 30.dpToPxFloat() // 曲线限制值
    /**
     * Side of each square icon in pixels, and also the vertical step between stacked icons.
     */
    private var tickSize = dpToPx(28) // 图标大小
    /**
     * onDraw reads this only when there are three or more points.
     */
    private var straight = true // 是否绘制直线，否则绘制平滑曲线

    init {
        // 设置折线画笔应用
        linePaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = 2.dpToPxFloat()
        }
        // 设置标签画笔字体大小
        labelPaint.textSize = 12.dpToPxFloat()
        // 允许绘制
        setWillNotDraw(false)
        // 更新颜色
        applyTheme()
    }

    // 创建布局
    private fun buildLayout(text: CharSequence?, width: Int): StaticLayout? {
        // Callers treat a null result as zero bounds, and drawLayout then skips it.
        if (text.isNullOrEmpty() || width == 0) {
            return null
        }
        // Lays out a single line, ellipsized at the end to fit the given width.
        return StaticLayoutEx.createStaticLayout(
            text, labelPaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false, TextUtils.TruncateAt.END, width, 1
        )
    }

    /**
     * Keys are the hashCode strings of icon pairs; each entry holds its Glide target and the
     * drawable shown now, null until a placeholder or image arrives.
     */
    private val imageCache = HashMap<String, IconLoadState>() // 图标缓存

    private fun drawIcons(canvas: Canvas, x: Float, y: Float, icons: List<Pair<*, *>>?) { // 在折线点上自下而上绘制图标
        if (icons.isNullOrEmpty()) {
            return
        }
        val half = tickSize / 2f // 图标居中偏移
        val tempx = x - half // 图标水平居中偏移
        // Only icons that already have a drawable count, so icons that are still loading take no
        // slot.
        val count = icons.count { imageCache[it.hashCode().toString()]?.drawable != null } // 可绘制的图标数量
        val top = (((y - paddingTop) - half) / tickSize).toInt() // 折线点上方可容纳的图标数量
        val bottom = (((height - paddingBottom - y) - half) / tickSize).toInt() // 折线点下方可容纳的图标数量
        var tempY = y
        // Example with tickSize 28px and the point 50px below paddingTop: top = (50-14)/28 = 1.
        // Three drawable icons give over = 3-1-1 = 1, so if bottom is at least 1 the stack starts
        // 28px lower and icons land at y+28, y and y-28.
        val over = count - top - 1 // 减 1 为折线点所在的位置
        if (over > 0) {
            // 上方放不下时，起点向下移动
            tempY += (min(bottom, over) * tickSize).toFloat()
        }
        for (icon in icons) {
            val entry = imageCache[icon.hashCode().toString()]
            val drawable = entry?.drawable
            if (drawable == null) {
                continue
            }
            // 绘制到Canvas
            val restoreCount = canvas.save()
            // Drawable bounds are 0..tickSize, so this offset centres the icon on (x, tempY).
            canvas.translate(tempx, tempY - half)
            try {
                drawable.draw(canvas)
            } finally {
                canvas.restoreToCount(restoreCount)
            }
            tempY -= tickSize // 下一个图标向上移动
        }
    }

    // 更新布局
    private fun updateLayout(force: Boolean) {
        // 检查宽度和高度
        if (!force && measuredWidth == lastWidth && measuredHeight == lastHeight) {
            return
        }
        // The new size is stored before any work, so a repeat measure at the same size is skipped.
        lastWidth = measuredWidth
        lastHeight = measuredHeight
        // 处理宽度
        val w = measuredWidth - paddingLeft - paddingRight - gridSize
        val width = max(0, w.toInt())
        // The height also reserves bottomMargin below the grid for the x labels.
        val h = measuredHeight - paddingTop - paddingBottom - bottomMargin - gridSize
        val height = max(0, h.toInt())
        // 处理X轴
        val xAxis = this.xAxis
        if (xAxis != null) {
            // The axis is resized first because count and label take the pixel length.
            xAxis.resize(width)
            val xCount: Int = xAxis.count()
            for (i in 0..<xCount) {
                // The label lists grow on demand and reuse existing entries; only setXAxis and
                // setYAxis empty them.
                while (xLabels.size <= i) xLabels.add(TextLayoutInfo())
                val lt = xLabels[i]
                val s = xAxis.label(i, width)
                val l = lt.layout
                // A layout is rebuilt only when its text or width changed; otherwise the layout
                // and its bounds are kept.
                if (l == null || l.text != s || l.width != width) {
                    val layout = buildLayout(s, width)
                    if (layout == null || layout.lineCount == 0) {
                        lt.bounds.set(0f, 0f, 0f, 0f)
                    } else {
                        // Bounds come from the first line's extents; drawLayout uses their width
                        // to centre and clip the label, and their height to lift it above y.
                        lt.bounds.set(layout.getLineLeft(0), layout.getLineTop(0).toFloat(), layout.getLineRight(0), layout.getLineBottom(0).toFloat())
                    }
                    lt.layout = layout
                }
            }
        }
        // 处理Y轴
        val yAxis = this.yAxis
        if (yAxis != null) {
            yAxis.resize(height)
            val yCount = yAxis.count()
            for (i in 0..<yCount) {
                while (yLabels.size <= i) yLabels.add(TextLayoutInfo())
                val lt = yLabels[i]
                val s = yAxis.label(i, height)
                val l = lt.layout
                if (l == null || l.text != s || l.width != height) {
                    val layout = buildLayout(s, width)
                    if (layout == null || layout.lineCount == 0) {
                        lt.bounds.set(0f, 0f, 0f, 0f)
                    } else {
                        lt.bounds.set(layout.getLineLeft(0), layout.getLineTop(0).toFloat(), layout.getLineRight(0), layout.getLineBottom(0).toFloat())
                    }
                    lt.layout = layout
                }
            }
        }
        // 处理点
        points?.forEachIndexed { index, result ->
            xPositions[index] = xAxis?.valuePosition(result.first) ?: 0f
            yPositions[index] = yAxis?.valuePosition((result.second as PointContent).data) ?: 0f
        }
        // hasLayout gates onDraw.
        hasLayout = width > 0 && height > 0
        invalidate()
    }

    /**
     * The cache entry is created before the target is returned, so every callback from the load
     * finds its key.
     */
    private fun createImageTarget(key: String): CustomTarget<Drawable> {
        // 初始化图标加载目标
        val _imageCache = imageCache
        val iconTarget = object : CustomTarget<Drawable>(tickSize, tickSize) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                // If setData has cleared the cache in the meantime, late callbacks from the old
                // data are ignored.
                val entry = _imageCache[key] ?: return
                // A repeated drawable changes nothing, so no redraw is asked for.
                if (entry.drawable == resource) return
                // Bounds are set here because drawIcons draws without setting them.
                resource.setBounds(0, 0, tickSize, tickSize)
                entry.drawable = resource
                invalidate()
            }

            override fun onLoadCleared(drawable: Drawable?) {
                val entry = _imageCache[key] ?: return
                if (entry.drawable == drawable) return
                drawable?.setBounds(0, 0, tickSize, tickSize)
                // A null drawable makes drawIcons skip this icon and leave its slot out of the
                // stack.
                entry.drawable = drawable
                invalidate()
            }

            override fun onLoadFailed(drawable: Drawable?) {
                val entry = _imageCache[key] ?: return
                if (entry.drawable == drawable) return
                drawable?.setBounds(0, 0, tickSize, tickSize)
                entry.drawable = drawable
                invalidate()
            }
        }
        _imageCache[key] = IconLoadState(iconTarget, null)
        return iconTarget
    }

    // 绘制布局信息
    private fun drawLayout(canvas: Canvas, layout: StaticLayout?, x: Float, y: Float, b: RectF) {
        if (layout == null) {
            return
        }
        // 跳过超出左右范围的内容，布局信息以左上角为原点，不能以中心原点
        if (x < paddingLeft || x + b.width() > width - paddingRight) {
            return
        }
        // y marks the bottom of the label, so the layout is moved up by its height.
        val sy = y - b.height()
        val restoreCount = canvas.save()
        canvas.translate(x, sy)
        try {
            layout.draw(canvas)
        } finally {
            canvas.restoreToCount(restoreCount)
        }
    }

    /**
     * Forces a recompute even at an unchanged size, which new data or new axes need.
     */
    fun invalidateLayout() {
        updateLayout(true)
    }

    override fun applyTheme() {
        val textColorKey = Theme.key_windowBackgroundWhiteGrayText
        labelPaint.color = Theme.getColor(textColorKey)
        // An alpha of 51 out of 255 draws the grid at 20% opacity of the label colour.
        gridPaint.color = ColorUtils.setAlphaComponent(Theme.getColor(textColorKey), 51)
        linePaint.color = Theme.getColor(Theme.key_windowBackgroundWhiteBlueText)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (!hasLayout) {
            return
        }
        // Adding this to point y values puts the points on the centre line of the horizontal grid
        // lines.
        val half = gridSize / 2f
        // The same plot size as in updateLayout, worked out again from the current view size.
        val width = this.width - paddingLeft - paddingRight - gridSize
        val height = this.height - paddingTop - paddingBottom - bottomMargin - gridSize

        // draw vertical lines
        xAxis?.run {
            val xCount = count()
            for (i in 0..<xCount) {
                // One temporary rect is reused for every line.
                val gridRect = AndroidUtilities.rectTmp
                // tickPosition is an offset from the left of the plot area, so the padding is
                // added.
                gridRect.left = tickPosition(i, width.toInt()) + paddingLeft
                gridRect.top = paddingTop.toFloat()
                gridRect.right = gridRect.left + gridSize
                gridRect.bottom = gridRect.top + height + gridSize
                canvas.drawRect(gridRect, gridPaint)
                // find layout
                val layoutInfo = xLabels[i]
                // The label is centred under its line, with its bottom edge bottomMargin below the
                // grid.
                val lx = gridRect.centerX() - layoutInfo.bounds.width() / 2
                val ly = gridRect.bottom + bottomMargin
                drawLayout(canvas, layoutInfo.layout, lx, ly, layoutInfo.bounds)
            }
        }
        // draw horizontal lines
        yAxis?.run {
            val yCount = count()
            for (i in 0..<yCount) {
                val gridRect = AndroidUtilities.rectTmp
                gridRect.left = paddingLeft.toFloat()
                // The y axis is inverted so tick offset 0 lies at the bottom; with height 300 and
                // offset 100 the line sits 200px below paddingTop.
                gridRect.top = (height - tickPosition(i, height.toInt())) + paddingTop
                gridRect.right = gridRect.left + width + gridSize
                gridRect.bottom = gridRect.top + gridSize
                canvas.drawRect(gridRect, gridPaint)
                // find label
                val ld = yLabels[i]
                // The y labels start at a fixed x from the view's left edge and sit labelOffset
                // above their line.
                val x = yLabelOffset
                val y = gridRect.top - labelOffset
                drawLayout(canvas, ld.layout, x, y, ld.bounds)
            }
        }
        // Failures while drawing the series and icons go to reportError instead of leaving onDraw.
        runCatching {
            val pts = points ?: return@runCatching
            if (xAxis == null || yAxis == null) {
                return@runCatching
            }
            if (pts.isEmpty()) {
                return@runCatching
            }
            if (pts.size == 1) {
                // A single point is drawn as a dot, since it has nothing to connect to.
                canvas.drawCircle(xPositions[0] + paddingLeft, height - yPositions[0] + paddingTop + half, pointRadius, linePaint)
            } else if (pts.size == 2) {
                canvas.drawLine(xPositions[0] + paddingLeft, height - yPositions[0] + paddingTop + half, xPositions[1] + paddingLeft,
                    height - yPositions[1] + paddingTop + half, linePaint)
            } else {
                // 三阶贝塞尔平滑曲线，控制点的Y坐标限制在绘图区域之内
                linePath.reset()
                val vHeight = height
                val minY = paddingTop.toFloat()
                val maxY = minY + vHeight
                // Divisor that turns neighbour distance into control point distance.
                val pie = 6.0f
                val s0x = xPositions[0] + paddingLeft
                val s0y = vHeight - yPositions[0] + paddingTop + half
                linePath.moveTo(s0x, s0y)
                if (straight) {
                    for (index in 1..<pts.size) {
                        val px: Float = xPositions[index] + paddingLeft
                        val py = vHeight - yPositions[index] + paddingTop + half
                        linePath.lineTo(px, py)
                    }
                } else {
                    var p1x: Float = s0x
                    var p1y: Float = s0y
                    var p2x: Float = xPositions[1] + paddingLeft // first x pos
                    var p2y: Float = vHeight - yPositions[1] + paddingTop + half // first y pos
                    // The second point is mirrored about the first, so the first segment's tangent
                    // spans 2*(p2x - s0x).
                    var p0x: Float = s0x - p2x + s0x // mirror of x pos
                    var p0y: Float = s0y // mirror of y pos
                    val length = pts.size - 1
                    for (index in 0..<length) {
                        val p3x: Float
                        val p3y: Float
                        // The last segment has no following point, so the point before it is
                        // mirrored past the end.
                        if (index + 2 == pts.size) {
                            // 最后一段使用镜像的虚拟点
                            p3x = p2x + p2x - p1x
                            p3y = p2y
                        } else {
                            p3x = xPositions[index + 2] + paddingLeft
                            p3y = vHeight - yPositions[index + 2] + paddingTop + half
                        }
                        // Example: with points at x 0, 100 and 200 and curveLimit 90px, the spread
                        // of 200 is capped to 90, which puts the control point 15px right of p1.
                        val cpx1: Float = p1x + min(p2x - p0x, curveLimit) / pie
                        // The control y values are clamped to the plot's vertical range, so the
                        // control polygon never leaves it.
                        val cpy1: Float = min(maxY, max(minY, min(p2y - p0y, curveLimit) / pie + p1y))
                        val cpx2: Float = p2x - min(p3x - p1x, curveLimit) / pie
                        val cpy2: Float = min(maxY, max(minY, p2y - min(p3y - p1y, curveLimit) / pie))

                        linePath.cubicTo(cpx1, cpy1, cpx2, cpy2, p2x, p2y)
                        // shift point for next step
                        p0x = p1x
                        p1x = p2x
                        p0y = p1y
                        p2x = p3x
                        p1y = p2y
                        p2y = p3y
                    }
                }
                canvas.drawPath(linePath, linePaint)
            }
            // draw icons
            for (index in pts.indices) {
                drawIcons(canvas, xPositions[index] + paddingLeft, height - yPositions[index] + paddingTop + half,
                    (pts[index].second as PointContent).icons)
            }
        }.onFailure {
            reportError(it)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // With no children, FrameLayout would measure an AT_MOST spec down to its padding or
        // minimum size; making it EXACTLY lets the chart take all the space offered.
        super.onMeasure(
            if (childCount == 0 && widthMode == MeasureSpec.AT_MOST) MeasureSpec.makeMeasureSpec(
                widthSize, MeasureSpec.EXACTLY
            ) else widthMeasureSpec,
            if (childCount == 0 && heightMode == MeasureSpec.AT_MOST) MeasureSpec.makeMeasureSpec(
                heightSize, MeasureSpec.EXACTLY
            ) else heightMeasureSpec
        )

        // Layout is recomputed only when the new measured size differs from the last one.
        updateLayout(false)
    }

    fun setData(data: List<Pair<*, *>>?) {
        // Set the data
        points = data
        // Empty or null data cancels pending loads and empties the cache, so their later callbacks
        // find no entry.
        if (data.isNullOrEmpty()) {
            xPositions = FloatArray(0)
            yPositions = FloatArray(0)
            getGlideForView(this)?.run {
                imageCache.forEach { (_, entry) ->
                    clear(entry.target)
                }
            }
            imageCache.clear()
            return
        }
        // Reallocate positions array for the new data
        xPositions = FloatArray(data.size)
        yPositions = FloatArray(data.size)
        data.forEach { response ->
            val icons = (response.second as PointContent).icons ?: return@forEach
            icons.forEach { result ->
                val icon = result.second as String
                // The same round placeholder shows while loading and on error.
                val placeholder = AvatarPlaceholderBuilder().apply {
                    setColors(
                        Theme.getColor(Theme.iil1lli[AvatarDrawable.getColorIndex(4L)]),
                        Theme.getColor(Theme.i1il11il[AvatarDrawable.getColorIndex(4L)])
                    )
                    setTextSize(dpToPx(16))
                    setRadius(tickSize / 2)
                    setName(icon)
                }
                getGlideForView(this)?.run {
                    // The key is the icon pair's hashCode string, the same key drawIcons looks up.
                    load(result.first as String)?.circleCrop()?.placeholder(placeholder)?.error(placeholder)
                        ?.into(createImageTarget(result.hashCode().toString()))
                }
            }
        }
    }

    fun setXAxis(axis: Axis?) {
        this.xAxis = axis
        // Emptying the labels makes the next updateLayout rebuild them; setting an axis does not
        // relayout on its own.
        xLabels.clear()
    }

    fun setYAxis(axis: Axis?) {
        this.yAxis = axis
        yLabels.clear()
    }
}
