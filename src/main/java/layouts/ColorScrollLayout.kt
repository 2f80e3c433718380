/*
 * setScrollOffset turns the list's offset into a blend of two Theme colours and paints child 0
 * with it. applyTheme repaints both the layout and child 0, using the offset kept from the last
 * call.
 */
package layouts

import android.content.Context
import android.widget.LinearLayout
import androidx.core.graphics.ColorUtils
import app.util.NumberFormatUtils
import org.telegram.ui.ActionBar.Theme
import theme.ThemeAware

/**
 * A vertical layout whose first child (the action bar) takes a header colour that follows the
 * list's scroll offset: the screen colour at the top, the header colour after 48dp.
 */
open class ColorScrollLayout(context: Context) : LinearLayout(context), ThemeAware {
    private var scrollOffset = 0

    /** The colour behind the status bar now. */
    var color: Int = Theme.getColor(Theme.iliiiill)
        private set

    fun setScrollOffset(offset: Int) {
        scrollOffset = offset
        // The offset is taken as a fraction of 48 dp and clamped: 24 dp scrolled gives 0.5, a
        // half-way blend, and negative offsets give 0.
        val fraction = (offset.toFloat() / NumberFormatUtils.dpToPx(48)).coerceIn(0f, 1f)
        color = ColorUtils.blendARGB(Theme.getColor(Theme.iliiiill), Theme.getColor(Theme.lliilll), fraction)
        // Nothing is painted while the layout has no children.
        getChildAt(0)?.setBackgroundColor(color)
    }

    override fun applyTheme() {
        setBackgroundColor(Theme.getColor(Theme.iliiiill))
        setScrollOffset(scrollOffset)
    }
}
