/*
 * Records in color every value passed to setBackgroundColor, including the one from applyTheme, so
 * callers can read the colour now shown.
 */
package layout

import android.content.Context
import android.widget.LinearLayout
import org.telegram.ui.ActionBar.Theme
import theme.ThemeAware

/**
 * Vertical LinearLayout on the window background colour; color is the background colour it shows.
 */
open class ThemeLinearLayout(context: Context) : LinearLayout(context), ThemeAware {
    var color: Int = 0
        private set

    init {
        orientation = VERTICAL
    }

    override fun setBackgroundColor(color: Int) {
        this.color = color
        super.setBackgroundColor(color)
    }

    /**
     * Goes through the override above, so color follows each theme change.
     */
    override fun applyTheme() {
        setBackgroundColor(Theme.getColor(Theme.iliiiill))
    }
}
