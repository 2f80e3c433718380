/*
 * A result row that shows a title and a value, plus an optional clickable icon, all colored from
 * the current theme through applyTheme.
 */
package com.soldelio.home.wallet.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import app.binding.CoinSendResultItemBinding
import theme.ThemeAware
import com.soldelio.compat.orientation.ConstraintLayout
import org.telegram.ui.ActionBar.Theme

class CoinSendResultItemView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), ThemeAware {
    /**
     * Inflated with this view as the parent, so the binding's views become this layout's children.
     */
    private val binding =
        CoinSendResultItemBinding.inflate(LayoutInflater.from(context), this)

    fun setTitleAndValue(title: String?, value: String?) {
        binding.title.text = title
        binding.value.text = value
    }

    override fun applyTheme() {
        binding.title.setTextColor(Theme.getColor(Theme.iiillli))
        binding.value.setTextColor(Theme.getColor(Theme.il1l1l1i))
        // MULTIPLY blends the icon with the title color, so the icon follows the same theme key as
        // the title.
        binding.icon.colorFilter = PorterDuffColorFilter(
            Theme.getColor(Theme.iiillli),
            PorterDuff.Mode.MULTIPLY
        )
    }

    fun setIconAction(
        @DrawableRes iconId: Int,
        clickListener: OnClickListener?
    ) {
        binding.icon.setImageResource(iconId)
        binding.icon.setOnClickListener(clickListener)
        // Passing a resource id of 0 clears the drawable, which hides the icon. Its click listener
        // is still stored.
        binding.icon.isVisible = binding.icon.drawable != null
    }
}
