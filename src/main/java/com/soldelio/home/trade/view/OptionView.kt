/*
 * Shows a row of equally sized, single-line option labels, with at most one selected at a time.
 * Each Option is stored as a tag on its OptionTextView. Clicks, selectOption and selectByType
 * select the first matching child, cache it in selectedOption and notify the listener only when
 * that cached value changes. Measuring gives every visible child the widest child's width and the
 * tallest child's height, adjusted to the available space. Layout then places the children left to
 * right with itemSpacing gaps.
 */
package com.soldelio.home.trade.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme
import theme.ThemeAware
import app.util.NumberFormatUtils.dpToPx
import app.util.NumberFormatUtils.dpToPxFloat
import kotlin.math.max

class OptionView(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs), ThemeAware {
    /**
     * Holds the last option reported to the listener. It is compared with Option.equals, so a
     * different instance with the same type and title counts as unchanged.
     */
    private var selectedOption: Option? = null
    private val itemSpacing = dpToPx(8)
    private var listener: OptionSelectListener? = null

    init {
        background = GradientDrawable().apply {
            cornerRadius = dpToPxFloat(5f)
            setColor(Color.TRANSPARENT)
            // The white stroke is a base for the tint in applyTheme. Under the default SRC_IN tint
            // mode, the transparent fill stays clear and only the border takes the theme color.
            setStroke(dpToPx(1), Color.WHITE)
        }
        setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1))
        applyTheme()
    }

    override fun applyTheme() {
        background?.setTint(Theme.getColor(Theme.iililil))
        // Children that are not ThemeAware map to null and are skipped.
        children.map { it as? ThemeAware }.forEach { it?.applyTheme() }
    }

    fun getOnOptionSelectListener(): OptionSelectListener? {
        return listener
    }

    fun setOnOptionSelectListener(listener: OptionSelectListener?) {
        this.listener = listener
    }

    fun getSelectOption(): Option? {
        // Reads the views' selected flags instead of selectedOption, returning the first selected
        // child that carries an Option tag.
        return children.filter { it.isSelected }.mapNotNull { it.getTag(R.id.id1) as? Option }.firstOrNull()
    }

    fun clearOptions() {
        // Resets without notifying the listener, so it keeps whatever option it was last given.
        selectedOption = null
        removeAllViews()
    }

    fun selectByType(optionType: Long?) {
        var found = false
        children.forEach {
            val option = it.getTag(R.id.id1) as? Option
            // Because of !found, only the first child whose type equals optionType is selected;
            // later duplicates are deselected. A null optionType matches an option whose type is
            // null.
            it.isSelected = !found && option != null && option.type == optionType
            if (it.isSelected) {
                if (selectedOption != option) {
                    selectedOption = option
                    listener?.onOptionSelected(option)
                }
                found = true
            }
        }
        // Runs on every call that matches nothing, even when nothing was selected before, so the
        // listener can receive null repeatedly.
        if (!found) {
            selectedOption = null
            listener?.onOptionSelected(null)
        }
    }

    fun addOption(option: Option) {
        addView(OptionTextView(context).apply {
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPxFloat(12f))
            gravity = Gravity.CENTER
            text = option.title
            minWidth = dpToPx(40)
            minHeight = dpToPx(21)
            applyTheme()
            text = option.title
            // Every lookup finds its Option through this tag.
            setTag(R.id.id1, option)
            setOnClickListener { onOptionClick(option, it) }
        })
    }

    fun selectOption(option: Option?) {
        var found = false
        children.forEach {
            // The Kotlin == here calls Option.equals, so an equal type and title is enough.
            // Passing null deselects every tagged child and reports null.
            it.isSelected = !found && it.getTag(R.id.id1) == option
            if (it.isSelected) {
                if (selectedOption != option) {
                    selectedOption = option
                    listener?.onOptionSelected(option)
                }
                found = true
            }
        }
        if (!found) {
            selectedOption = null
            listener?.onOptionSelected(null)
        }
    }

    private fun onOptionClick(option: Option, view: View) {
        selectOption(option)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxWidth = 0
        var maxHeight = 0
        val wMode = MeasureSpec.getMode(widthMeasureSpec)
        val wSize = MeasureSpec.getSize(widthMeasureSpec)
        val hMode = MeasureSpec.getMode(heightMeasureSpec)
        val hSize = MeasureSpec.getSize(heightMeasureSpec)
        var childCount = 0
        children.forEach {
            if (it.visibility == GONE) {
                return@forEach
            }
            childCount++
            val childWidthSpec = MeasureSpec.makeMeasureSpec(wSize, MeasureSpec.UNSPECIFIED)
            val childHeightSpec = getChildMeasureSpec(
                heightMeasureSpec,
                paddingTop + paddingBottom,
                it.layoutParams.height
            )
            it.measure(childWidthSpec, childHeightSpec)
            if (it.measuredWidth > maxWidth) {
                maxWidth = it.measuredWidth
            }
            if (it.measuredHeight > maxHeight) {
                maxHeight = it.measuredHeight
            }
        }
        if (childCount > 0) {
            // Example: three children, widest 60, spacing 8 gives a total of 196. With EXACTLY 150
            // and 1px padding on each side, 148 is available, the overflow is 48 and each width
            // becomes 60 - 16 = 44. Under EXACTLY, spare room gives a negative overflow and widens
            // the children instead. The division truncates, so a few pixels can remain.
            val totalWidth = maxWidth * childCount + (childCount - 1) * itemSpacing
            val measuredWidth = max(0, wSize - paddingLeft - paddingRight)
            if (wMode == MeasureSpec.AT_MOST && totalWidth > measuredWidth
                || wMode == MeasureSpec.EXACTLY) { // 按可用宽度调整
                val overflow = totalWidth - measuredWidth
                maxWidth = max(maxWidth - overflow / childCount, 0)
            }
            val measuredHeight = max(0, hSize - paddingTop - paddingBottom)
            if (hMode == MeasureSpec.AT_MOST && maxHeight > measuredHeight
                || hMode == MeasureSpec.EXACTLY) { // 按可用高度调整
                val overflow = maxHeight - measuredHeight
                // This works out to exactly the available height, floored at 0.
                maxHeight = max(maxHeight - overflow, 0)
            }
            // Second pass forces every visible child to the shared size.
            children.forEach {
                if (it.visibility == GONE) {
                    return@forEach
                }
                val childWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY)
                val childHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY)
                it.measure(childWidthSpec, childHeightSpec)
            }
        }
        // Without EXACTLY, the width is recomputed from the adjusted maxWidth, so an AT_MOST
        // overflow ends up close to the limit.
        val measuredWidth = if (wMode != MeasureSpec.EXACTLY) {
            (maxWidth * childCount + itemSpacing * max(childCount - 1, 0)
                    + paddingLeft + paddingRight)
        } else {
            wSize
        }
        val measuredHeight: Int = if (hMode != MeasureSpec.EXACTLY) {
            (maxHeight + paddingTop + paddingBottom)
        } else {
            hSize
        }
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var childLeft = paddingLeft
        children.forEach {
            if (it.visibility == GONE) {
                return@forEach
            }
            // Children are top-aligned at paddingTop. Nothing is clipped or wrapped when the row
            // exceeds the right edge.
            it.layout(childLeft, paddingTop,
                childLeft + it.measuredWidth,
                paddingTop + it.measuredHeight)
            childLeft += it.measuredWidth + itemSpacing
        }
    }

    /**
     * Equality on type and title drives selectOption's matching and the change check against
     * selectedOption. For a null type, hashCode falls back to 0.
     */
    class Option(
        val type: Long?,
        val title: String?) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Option) return false

            if (type != other.type) return false
            if (title != other.title) return false

            return true
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + (title?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Option(type=$type, title=$title)"
        }
    }

    interface OptionSelectListener {
        /**
         * Receives null when a select call matches no child.
         */
        fun onOptionSelected(option: Option?)
    }
}
