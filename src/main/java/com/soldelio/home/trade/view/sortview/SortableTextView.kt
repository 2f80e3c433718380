/*
 * A tappable header label that steps through sort modes and tints the up or down arrow to show the
 * active direction. Each tap advances the mode and passes the new mode to a single optional
 * listener. Setting sortMode directly also refreshes the arrows, but it does not notify the
 * listener.
 */
package com.soldelio.home.trade.view.sortview

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding.SortTextBinding
import org.telegram.ui.ActionBar.Theme
import sort.OnSortChangedListener
import sort.SortMode
import theme.ThemeAware

class SortableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ThemeAware {

    /**
     * Inflated without a parent, so that init can attach the root to this frame with addView.
     */
    private val binding = SortTextBinding.inflate(LayoutInflater.from(context), null, false)
    /**
     * Refreshes the arrow tints only when the value actually changes, so assigning the current
     * mode again does nothing.
     */
    var sortMode: SortMode = SortMode.NONE
        set(value) {
            if (field != value) {
                field = value
                updateSortIcons()
            }
        }
    private var sortChangedListener: OnSortChangedListener? = null

    init {
        addView(binding.root)
        setOnClickListener {
            toggleSortMode()
        }
        applyTheme()
    }

    /**
     * NONE clears both tints, ASC tints only the up arrow, and DSC tints only the down arrow, each
     * with the same SRC_IN theme colour filter.
     */
    private fun updateSortIcons() {
        val activeColorFilter = PorterDuffColorFilter(
            Theme.getColor(Theme.il1l1l1i),
            PorterDuff.Mode.SRC_IN
        )

        if (sortMode == SortMode.NONE) {
            binding.upArrow.colorFilter = null
            binding.downArrow.colorFilter = null
        }

        if (sortMode == SortMode.ASC) {
            binding.upArrow.colorFilter = activeColorFilter
            binding.downArrow.colorFilter = null
        }

        if (sortMode == SortMode.DSC) {
            binding.upArrow.colorFilter = null
            binding.downArrow.colorFilter = activeColorFilter
        }
    }

    override fun applyTheme() {
        binding.selectorTitle.setTextColor(Theme.getColor(Theme.iiillli))
    }

    /**
     * Ignored while the view is disabled. Otherwise it moves to sortMode.next() and passes this
     * view and the new mode to the listener, if one is set.
     */
    fun toggleSortMode() {
        if (isEnabled) {
            sortMode = sortMode.next()
            updateSortIcons()
            sortChangedListener?.onSortChanged(this, sortMode)
        }
    }

    /**
     * Replaces any earlier listener, because only one is held.
     */
    fun setOnSortChangedListener(listener: OnSortChangedListener) {
        sortChangedListener = listener
    }

    fun setSelectorTitle(title: String) {
        binding.selectorTitle.text = title
    }
}
