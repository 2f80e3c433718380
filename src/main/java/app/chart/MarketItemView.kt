/*
 * A market list row showing symbol, address, liquidity, price, price change, two Glide-loaded
 * avatars and a favourite toggle. Callers fill it through the setters. The change text also sets
 * its own colour through PriceFormatter. Once laid out, the favourite icon's touch area grows, and
 * taps on it go to onFavoriteClickListener. applyTheme runs in init and can run again later; it
 * recolours every view and recomputes the change colour from the text shown.
 */
package app.chart

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.binding.TradeSearchItemBinding
import app.util.NumberFormatUtils.dpToPx
import app.util.getGlideForContext
import app.viewscope.PriceFormatter
import theme.ThemeAware
import org.telegram.ui.ActionBar.Theme

class MarketItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr : Int = 0
) : FrameLayout( context, attrs, defStyleAttr ), ThemeAware {

    private val binding = TradeSearchItemBinding.inflate( LayoutInflater.from( context ), null, false )

    /**
     * Nullable, so taps before a listener is assigned are ignored. The callback carries no
     * arguments, so the owner must know which item it belongs to.
     */
    var onFavoriteClickListener : OnFavoriteClickListener? = null

    init {
        addView( binding.root, LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT ) )

        setupClickListeners()
        // Applies the theme colours at construction, because the layout's own colours are
        // overridden here.
        applyTheme()
    }

    fun setTitle(title: String) {
        binding.symbol.text = title
    }

    fun setTitle(sequence: CharSequence?) {
        binding.symbol.text = sequence
    }

    fun setAddress(desc: String) {
        binding.address.text = desc
    }

    fun setAddress(desc: CharSequence) {
        binding.address.text = desc
    }

    fun setLiquidity(desc: String) {
        binding.liquidity.text = desc
    }

    fun setPrice(title: SpannableStringBuilder ) {
        binding.price.text = title
    }

    fun setPriceChange(desc: String) {
        binding.percentage.text = desc
        // The colour comes from the change string itself, so the text and colour always stay in
        // step.
        binding.percentage.setTextColor( PriceFormatter.priceChangeColor( desc ) )
    }

    fun setAvatar(resId: Int) {
        binding.coinAvatar.setImageResource(resId)
    }

    fun setAvatar(avatar: String) {
        // An empty URL is skipped, which leaves whatever image the avatar already shows.
        if (avatar.isNotEmpty()) {
            val glide = getGlideForContext(context)
            glide?.load(avatar)?.into(binding.coinAvatar)
        }
    }

    fun setSmallAvatar(avatar: String) {
        if (avatar.isNotEmpty()) {
            val glide = getGlideForContext(context)
            glide?.load(avatar)?.into(binding.chainAvatar)
        }
    }

    fun setFavorite(isFavorite: Boolean) {
        binding.favorite.isSelected = isFavorite
    }

    private fun setupClickListeners() {
        binding.favorite.setOnClickListener { onFavoriteClick(it) }
        // The hit rect is valid only after layout, so the expansion waits until the button has
        // been laid out.
        binding.favorite.post { expandTouchArea() }
    }

    private fun onFavoriteClick(view: View) {
        onFavoriteClickListener?.onClick()
    }

    private fun expandTouchArea() {
        // 15dp is added on each side, so a 24dp-square button gets a 54dp-square touch area.
        val expandSize = dpToPx(15)
        val hitRect = Rect()
        binding.favorite.getHitRect(hitRect)

        hitRect.left -= expandSize
        hitRect.right += expandSize
        hitRect.top -= expandSize
        hitRect.bottom += expandSize

        (binding.favorite.parent as? ViewGroup)?.touchDelegate =
            TouchDelegate(hitRect, binding.favorite)
    }

    override fun applyTheme() {
        binding.symbol.setTextColor( Theme.getColor( Theme.colorTextPrimary ) )
        binding.address.setTextColor( Theme.getColor( Theme.colorTextSecondary ) )
        binding.price.setTextColor( Theme.getColor( Theme.colorTextPrimary ) )
        binding.percentage.setTextColor( Theme.getColor( Theme.colorTextSecondary ) )
        // Recomputed from the shown text so the gain or loss colour survives a theme change.
        binding.percentage.setTextColor( PriceFormatter.priceChangeColor( binding.percentage.text.toString() ) )
        binding.liquidity.setTextColor(Theme.getColor(Theme.colorTextSecondary))
        binding.chainAvatarGroup.setBackgroundColor(Theme.getColor( Theme.colorTextPrimary ) )
        binding.favorite.colorFilter = PorterDuffColorFilter( Theme.getColor( Theme.colorTextPrimary ), PorterDuff.Mode.SRC_IN)
    }

    interface OnFavoriteClickListener {

        fun onClick()

    }

}
