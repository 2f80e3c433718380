/*
 * A tab header with two localized titles, for time and for community. Its layout is inflated
 * straight into this ConstraintLayout. The title texts are set once at construction. Title colours
 * change only when a caller invokes applyTheme, which init does not do.
 */
package app.chart

import android.content.Context
import android.view.LayoutInflater
import com.soldelio.compat.orientation.ConstraintLayout
import app.binding.ShillingBinding
import theme.ThemeAware
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme

class ShillingTabView(context: Context) : ConstraintLayout(context), ThemeAware {

    /**
     * Passing this as the parent attaches the inflated children directly to this view.
     */
    val binding = ShillingBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.titleTime.setText( LocaleController.getString( R.string.tab_title_shilling_time ) )
        binding.titleCommunity.setText( LocaleController.getString( R.string.tab_title_shilling_community ) )
    }

    override fun applyTheme() {
        binding.titleTime.setTextColor( Theme.getColor( Theme.colorTextSecondary ) )
        binding.titleCommunity.setTextColor( Theme.getColor( Theme.colorTextSecondary ) )
    }

}
