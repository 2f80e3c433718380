/*
 * A fixed-size time option chip showing a time label with a check mark that appears only when
 * selected. Theme colours are applied at construction and again when applyTheme is called.
 * Selection changes only the check mark's visibility.
 */
package app.chart

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.binding.TimeFilterItemBinding
import app.util.NumberFormatUtils.dpToPx
import theme.ThemeAware
import org.telegram.ui.ActionBar.Theme

class TimeChipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ThemeAware {

    private val binding = TimeFilterItemBinding.inflate(LayoutInflater.from(context), null, false)

    init {
        // The root is forced to 120 by 34 dp, overriding any size set in the layout file.
        addView(binding.root, LayoutParams(dpToPx(120), dpToPx(34)))
        applyTheme()
    }

    fun setTime(time: String) {
        binding.time.text = time
    }

    fun setSelect(select: Boolean) {
        // GONE rather than INVISIBLE, so an unselected chip reserves no space for the mark.
        binding.timeChecked.visibility = if ( select ) View.VISIBLE else View.GONE
    }

    override fun applyTheme() {
        binding.time.setTextColor( Theme.getColor( Theme.colorTextPrimary ) )
        binding.timeChecked.colorFilter = PorterDuffColorFilter( Theme.getColor( Theme.colorIconTint ), PorterDuff.Mode.SRC_IN)
    }

}
