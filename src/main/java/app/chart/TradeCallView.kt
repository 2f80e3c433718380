/*
 * Renders one trade-call entry as an avatar, a name and a slash-formatted time, inflated from
 * ShillingItemBinding straight into this ConstraintLayout. bind fills all three from a nullable
 * TradeCallEntityInfo and builds a circular letter placeholder for the avatar load. applyTheme
 * only sets text colors and is not called by the constructor, so the layout's own colors remain
 * until a caller invokes it.
 */
package app.chart

import android.content.Context
import android.view.LayoutInflater
import app.binding.ShillingItemBinding
import app.drawable.AvatarPlaceholderBuilder
import theme.ThemeAware
import app.util.DateUtils
import app.util.NumberFormatUtils
import app.util.getGlideForView
import com.soldelio.api.bean.TradeCallEntityInfo
import com.soldelio.compat.orientation.ConstraintLayout
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.AvatarDrawable

class TradeCallView(context: Context) : ConstraintLayout(context), ThemeAware {

    /**
     * Passing this as the parent inflates the layout into the view, so no addView call follows.
     */
    private val binding = ShillingItemBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    override fun applyTheme() {
        binding.time.setTextColor(Theme.getColor(Theme.iiillli))
        binding.name.setTextColor(Theme.getColor(Theme.il1l1l1i))
    }

    fun bind(info: TradeCallEntityInfo?) {
        AvatarPlaceholderBuilder().also {
            // A fixed argument to getColorIndex gives every placeholder the same color pair,
            // whatever the name.
            it.setColors(
                Theme.getColor(Theme.iil1lli[AvatarDrawable.getColorIndex(4L)]),
                Theme.getColor(Theme.i1il11il[AvatarDrawable.getColorIndex(4L)])
            )
            it.setTextSize(NumberFormatUtils.dpToPx(16))
            // The radius is half of 28dp, converted to pixels.
            it.setRadius(NumberFormatUtils.dpToPx(28) / 2)
            it.setName(info?.name)
            // The builder serves as both placeholder and error image, so it shows while loading
            // and when the URL is null or fails.
            binding.avatar.let { iv ->
                getGlideForView(iv)?.
                    load(info?.avatar?.url)?.
                    circleCrop()?.
                    placeholder(it)?.
                    error(it)?.
                    into(binding.avatar)
            }
        }

        // callTs is multiplied by 1000, so 60 becomes 60000 before formatting, and a missing info
        // or callTs leaves the time empty.
        binding.time.text = info?.callTs?.let {
            DateUtils.formatDateSlash(it * 1000)
        } ?: ""

        binding.name.text = info?.name
    }

}
