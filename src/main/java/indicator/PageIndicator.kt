/*
 * Keeps the dot row in step with a ViewPager2. attachTo subscribes to the pager's page changes and
 * its adapter's data changes, and both only trigger a redraw. onDraw reads the page count from the
 * pager's adapter on every draw. current comes from the pager on attach or reset, and from
 * onPageSelected after that.
 */
package indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.util.NumberFormatUtils.dpToPxFloat
import org.telegram.ui.ActionBar.Theme
import theme.ThemeAware

/**
 * A row of dots under a ViewPager2, one per page, the current page's dot filled in the accent colour.
 */
class PageIndicator(context: Context) : View(context), ThemeAware {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var pager: ViewPager2? = null
    private var current = 0
    private var observedAdapter: RecyclerView.Adapter<*>? = null

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            current = position
            invalidate()
        }
    }

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            invalidate()
        }
    }

    fun attachTo(pager: ViewPager2) {
        // Unhooks the previous pager and adapter first, so attaching again leaves this view's
        // callbacks on the new pager only.
        this.pager?.unregisterOnPageChangeCallback(pageCallback)
        this.pager = pager
        pager.registerOnPageChangeCallback(pageCallback)
        observedAdapter?.unregisterAdapterDataObserver(dataObserver)
        // The adapter is captured here; an adapter set on the pager later is observed only after
        // another attachTo.
        observedAdapter = pager.adapter
        observedAdapter?.registerAdapterDataObserver(dataObserver)
        reset()
    }

    /** Goes back to the pager's current page, e.g. after its pages changed. */
    fun reset() {
        current = pager?.currentItem ?: 0
        invalidate()
    }

    override fun applyTheme() {
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val count = pager?.adapter?.itemCount ?: 0
        // With zero or one page no dots are drawn.
        if (count < 2) return
        val radius = 3.dpToPxFloat()
        val gap = 8.dpToPxFloat()
        // Centres the row: 3 pages 8 dp apart start at width/2 - 8 dp and end at width/2 + 8 dp.
        var x = (width - (count - 1) * gap) / 2f
        for (i in 0 until count) {
            paint.color = if (i == current) Theme.getColor(Theme.iiil1ll) else Theme.getColor(Theme.illi1l1l)
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += gap
        }
    }
}
