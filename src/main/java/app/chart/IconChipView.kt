/*
 * A selectable chip that shows a title and an optional Glide-loaded icon. setSelect stores the
 * selection and from it derives three things: whether the icon is visible, the rounded accent
 * background, and the text colour and weight. applyTheme replays setSelect with the stored flag,
 * so a theme change re-reads every colour.
 */
package app.chart

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding.ChainButtonBinding
import app.util.getGlideForContext
import theme.ThemeAware
import org.telegram.messenger.AndroidUtilities
import org.telegram.ui.ActionBar.Theme

class IconChipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ThemeAware {

    /**
     * Inflated with no parent and then attached in init, so the root's layout params come from
     * addView rather than from the XML parent.
     */
    private val binding = ChainButtonBinding.inflate( LayoutInflater.from( context ), null, false )

    private var selected: Boolean = false
    /**
     * Kept so that setSelect can decide whether the icon should be shown, which can happen after
     * the URL was set.
     */
    private var iconUrl: String? = null

    init {
        addView( binding.root )
    }

    fun setTitle(title: String) {
        binding.chainText.text = title
    }

    fun setIconUrl(url: String) {
        iconUrl = url
        val glide = getGlideForContext(context)
        // If no Glide instance is available for the context, nothing loads. iconUrl is still
        // recorded.
        glide?.load(url)?.into(binding.chainIcon)
    }

    fun setSelect(select: Boolean) {
        selected = select
        // The icon shows only when the chip is selected and a non-empty URL was given. Before
        // setIconUrl runs, iconUrl is null, so the icon stays GONE.
        if (select && iconUrl?.isNotEmpty() == true) {
            binding.chainIcon.visibility = VISIBLE
        } else {
            binding.chainIcon.visibility = GONE
        }

        if (select) {
            binding.root.background = createSelectedBackground()
            binding.chainText.setTextColor( Theme.getColor( Theme.colorTextPrimary ) )
        } else {
            binding.root.background = null
            binding.chainText.setTextColor( Theme.getColor( Theme.colorTextSecondary ) )
        }
        binding.chainText.setFakeBold( select )
    }

    override fun applyTheme() {
        // Runs the selection logic again so that background and text colours are taken fresh from
        // the current theme.
        setSelect(selected)
    }

    /**
     * A new drawable is built on each call: a 14dp-radius rounded rectangle in the current accent
     * colour.
     */
    private fun createSelectedBackground(): ShapeDrawable {
        return Theme.createRoundRectDrawable(
            AndroidUtilities.dp(14f),
            Theme.getColor( Theme.colorAccent )
        )
    }

}
