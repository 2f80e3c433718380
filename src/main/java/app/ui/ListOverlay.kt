/*
 * Covers its parent with a container built around an il1il1i view, which stays hidden until
 * setState shows it. States 1 and 0 make the container visible and call i1lli1 with true or false
 * as its first argument. Any other value calls i1lli1(false, false) and hides the container again.
 */
package app.ui

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import theme.ThemeAware
import org.telegram.ui.Components.LayoutHelper
import org.telegram.ui.Components.iiiiii11
import org.telegram.ui.Components.il1il1i

class ListOverlay(context: Context): FrameLayout(context), ThemeAware {

    private val progressView = il1il1i(context)
        .apply {
            setViewType(1)
        }

    private val container = iiiiii11(context, progressView, 1)
        .apply {
            // Swallow touches so nothing below the overlay reacts
            setOnTouchListener { v, event -> true }
            addView(progressView, 0)
            i1lli1.visibility = GONE
            illll1l1.visibility = GONE
            visibility = GONE
        }

    fun setState(state: Int) {
        when(state) {
            1 -> {
                container.visibility = View.VISIBLE
                container.i1lli1(true, false);
            }
            0 -> {
                container.visibility = View.VISIBLE
                container.i1lli1(false, false)
            }
            else -> {
                container.i1lli1(false, false)
                container.visibility = View.GONE;
            }
        }
    }

    init {
        addView(container, LayoutHelper.createFrame(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT.toFloat()))
    }

    /**
     * No theme colors are applied here, so a theme change leaves the overlay as it is.
     */
    override fun applyTheme() {}
}
