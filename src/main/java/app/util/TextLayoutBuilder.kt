package app.util

import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils

/**
 * 文本布局构建工具类
 * 用于创建 StaticLayout
 */
object TextLayoutBuilder {

    /**
     * 创建 StaticLayout
     * 
     * @param text 文本内容
     * @param paint TextPaint
     * @param width 布局宽度
     * @param alignment 对齐方式
     * @param spacingMult 行距倍数
     * @param spacingAdd 行距增量
     * @param includePad 是否包含额外的顶部和底部内边距
     * @param ellipsize 未使用，始终在末尾截断
     * @param ellipsizedWidth 省略号宽度
     * @param maxLines 最大行数
     * @return StaticLayout
     */
    fun createStaticLayout(
        text: CharSequence,
        paint: TextPaint,
        width: Int,
        alignment: Layout.Alignment?,
        spacingMult: Float,
        spacingAdd: Float,
        includePad: Boolean,
        ellipsize: TextUtils.TruncateAt?,
        ellipsizedWidth: Int,
        maxLines: Int
    ): StaticLayout {
        // The ellipsize argument is ignored, and END truncation always applies together with
        // maxLines. alignment must be non-null.
        val builder = StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
        builder.apply {
            setAlignment(alignment!!)
            // The builder takes the additive spacing first and the multiplier second, the reverse
            // of this method's parameter order.
            setLineSpacing(spacingAdd, spacingMult)
            setIncludePad(includePad)
            setEllipsize(TextUtils.TruncateAt.END)
            setEllipsizedWidth(ellipsizedWidth)
            setMaxLines(maxLines)
            setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY)
            setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE)
        }
        return builder.build()
    }
}
