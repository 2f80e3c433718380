/*
 * Shows one trending-token card: a rank flag, a call-count title, caller and community details,
 * the token's name, chain and copyable address, and four metric blocks for price, 24h change,
 * market cap and liquidity. The init block builds the fixed backgrounds, icons, titles and RTL
 * alignment once, then applies theme colours. bind stores the TrendInfo and sets the rank first,
 * so topColor is ready for the bold count span. It then fills in the call details and passes the
 * token part to bindCaInfo, which calls bindPrice. priceChangeSign is shared state: bindCaInfo
 * writes it, and getIncreaseColor reads it both there and in applyTheme, so a theme change keeps
 * the up or down colour.
 */
package app.chart

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.soldelio.api.bean.TradeCallCAInfo
import com.soldelio.api.bean.TrendInfo
import com.soldelio.compat.orientation.ConstraintLayout
import theme.ThemeAware
import app.binding.TrendItemBinding
import app.startupconfig.AppConfigManager
import app.util.DateUtils
import app.util.abbreviate
import app.util.NumberFormatUtils.dpToPx
import app.util.NumberFormatUtils.dpToPxFloat
import app.util.formatDollars
import app.util.formatLargeValue
import app.util.formatMultiple
import app.util.getGlideForView
import app.util.percentChange
import java.math.BigDecimal
import kotlin.math.max
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.TipToast

class TrendCardView(context: Context) : ConstraintLayout(context), ThemeAware {

    /**
     * Passing this as the parent attaches the inflated layout directly to this view.
     */
    private val binding = TrendItemBinding.inflate(LayoutInflater.from(context), this)
    private var trendInfo: TrendInfo? = null
    /**
     * Read by getIncreaseColor: 1 selects the up colour, -1 the down colour, and any other value
     * the neutral theme colour.
     */
    private var priceChangeSign = 0
    /**
     * Colour of the current rank tier, chosen in setRank; bind reads it for the bold call-count
     * span.
     */
    private var topColor = 0

    // Colour span that also draws its text in fake bold
    class BoldForegroundSpan(color: Int) : ForegroundColorSpan(color) {
        /**
         * super applies the foreground colour first; fake bold is then set on the same paint, so
         * the span is both coloured and emboldened without a bold typeface.
         */
        override fun updateDrawState(textPaint: TextPaint) {
            super.updateDrawState(textPaint)
            textPaint.isFakeBoldText = true
        }
    }
    
    init {
        binding.flagCount.typeface = AndroidUtilities.getTypeface("de/fonts/de_chart.ttf")
        binding.flagTitle.typeface = AndroidUtilities.getTypeface("de/fonts/de_chart.ttf")
        binding.flagTitle.text = LocaleController.getString(R.string.de_top)
        // Padding is 12dp on the start, end and bottom, and none on top.
        setPadding(dpToPx(12), 0, dpToPx(12), dpToPx(12))
        
        binding.titleArrow.setImageResource(R.drawable.ic_tab_setting_arrow)
        // White is only the base colour; applyTheme replaces it with setTint.
        binding.chainAvatar.background = GradientDrawable().apply {
            cornerRadius = 8.dpToPxFloat()
            setColor(0xFFFFFFFF.toInt())
        }
        if (LocaleController.isRTL) {
            binding.titleArrow.rotation = 180f
        }
        
        binding.increaseRoot.background = GradientDrawable().apply {
            cornerRadius = 4.dpToPxFloat()
            // Alpha 25 of 255 gives roughly a 10% wash of top_other behind the max-increase badge.
            setColor(ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.top_other), 25))
        }
        
        binding.addressCopy.setImageResource(R.drawable.ic_trade_copy)
        
        binding.increaseIcon.setImageResource(R.drawable.ic_trend)
        binding.increaseIcon.colorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(context, R.color.top_other),
            PorterDuff.Mode.SRC_IN
        )
        binding.increaseTitle.setTextColor(ContextCompat.getColor(context, R.color.top_other))
        
        // In RTL the outer blocks swap alignment: block1 goes right and block4 goes left,
        // mirroring the LTR layout.
        if (LocaleController.isRTL) {
            (binding.block1Title.layoutParams as? LinearLayout.LayoutParams)?.gravity = Gravity.RIGHT
            (binding.block1Value.layoutParams as? LinearLayout.LayoutParams)?.gravity = Gravity.RIGHT
            (binding.block4Title.layoutParams as? LinearLayout.LayoutParams)?.gravity = Gravity.LEFT
            (binding.block4Value.layoutParams as? LinearLayout.LayoutParams)?.gravity = Gravity.LEFT
        }
        binding.block1Title.text = LocaleController.getString(R.string.mark_price)
        binding.block2Title.text = LocaleController.getString(R.string.increase_24)
        binding.block3Title.text = LocaleController.getString(R.string.mark_value)
        binding.block4Title.text = LocaleController.getString(R.string.liquidity_24)
        
        binding.memberRoot.background = GradientDrawable().apply {
            cornerRadius = 10.dpToPxFloat()
            setColor(0xFFFFFFFF.toInt())
        }
        binding.memberIcon.setImageResource(R.drawable.ic_de_member)
        
        // Transparent fill with a 1px stroke. The setTint call in applyTheme recolours the stroke,
        // and the transparent fill stays transparent.
        background = GradientDrawable().apply {
            setColor(0x0)
            setStroke(1, 0xFFFFFFFF.toInt())
            cornerRadius = 8.dpToPxFloat()
        }
        
        // Runs last because applyTheme tints the backgrounds created above and reads
        // chainAvatar.background without a null check.
        applyTheme()
    }
    
    /**
     * The flag text shows the rank clamped at 0. Restyling is skipped when a positive previous
     * rank and the new rank share a tier. For example, 5 to 8 (both outside 1..3) returns early,
     * and so does 2 to 2. But 2 to 3, 5 to 1, or any call made while the previous rank is 0 or
     * less restyles.
     */
    fun setRank(rank: Int) {
        binding.flagCount.text = max(rank, 0).toString()
        // Skip restyling when the rank stays within the same visual tier
        if (this.rank > 0) {
            if (rank in 1..3) {
                if (rank == this.rank) {
                    this.rank = rank
                    return
                }
            }else {
                if (this.rank !in 1..3) {
                    this.rank = rank
                    return
                }
            }
        }
        this.rank = rank
        topColor = when (rank) {
            1 -> ContextCompat.getColor(context, R.color.top_one)
            2 -> ContextCompat.getColor(context, R.color.top_two)
            3 -> ContextCompat.getColor(context, R.color.top_three)
            else -> ContextCompat.getColor(context, R.color.top_other)
        }
        binding.flagTitle.setTextColor(topColor)
        binding.flagCount.setTextColor(topColor)
        
        val titleBgColor = when (rank) {
            1 -> ContextCompat.getColor(context, R.color.top_one_flag)
            2 -> ContextCompat.getColor(context, R.color.top_two_flag)
            3 -> ContextCompat.getColor(context, R.color.top_three_flag)
            else -> ContextCompat.getColor(context, R.color.top_other_flag)
        }
        // Top-three ranks get alpha 77 (about 30%); all other ranks get 26 (about 10%).
        val titleBgAlpha = if (rank == 1 || rank == 2 || rank == 3) 77 else 26
        // The gradient fades from the tinted tier colour to fully transparent, starting at the
        // leading edge, so it runs RIGHT_LEFT in RTL.
        binding.titleBg.background = GradientDrawable().apply {
            gradientType = GradientDrawable.LINEAR_GRADIENT
            val start = LocaleController.isRTL
            orientation = if (start) {
                GradientDrawable.Orientation.RIGHT_LEFT
            } else {
                GradientDrawable.Orientation.LEFT_RIGHT
            }
            setColors(
                intArrayOf(
                    ColorUtils.setAlphaComponent(titleBgColor, titleBgAlpha),
                    ColorUtils.setAlphaComponent(titleBgColor, 0)
                )
            )
        }

        binding.flagIcon.setImageResource(
            when (rank) {
                1 -> R.drawable.ic_top_one
                2 -> R.drawable.ic_top_two
                3 -> R.drawable.ic_top_three
                else -> R.drawable.ic_top_other
            }
        )
    }
    
    /**
     * Starts at -1, and the skip check needs a positive previous rank, so the first setRank always
     * applies styling.
     */
    private var rank = -1
    
    fun bind(trendInfo: TrendInfo?) {
        this.trendInfo = trendInfo
        // setRank must run before the span is built because it sets topColor. A null level becomes
        // 0, which shows "0" in the other-tier style.
        setRank(trendInfo?.level ?: 0)
        val shillingCount = trendInfo?.callCount ?: 0L
        val shillingText = shillingCount.toString()
        // With callCount 12 the text is "12" plus the suffix, and the bold span covers characters
        // 0 to 2, so only the number is highlighted.
        val text = SpannableString(shillingText + LocaleController.getString(R.string.shilling_count_suffix))
        text.setSpan(BoldForegroundSpan(topColor), 0, shillingText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.title.text = text
        
        val trendUser = trendInfo?.callUser
        binding.callName.text = LocaleController.formatString(R.string.shilling_user_name, trendUser?.name)
        
        val trendEntity = trendInfo?.callEntity
        binding.firstTime.text = LocaleController.formatString(R.string.first_shilling_community, trendEntity?.name ?: "")
        
        // -1 means hidden, used when the entity or its count is null; a count of 0 still shows
        // "0".
        val memberCount = trendEntity?.memberCount ?: -1
        if (memberCount < 0) {
            binding.memberRoot.visibility = GONE
        }else {
            binding.memberRoot.visibility = VISIBLE
            binding.memberCount.text = memberCount.toString()
        }
        
        // callTs is treated as seconds and multiplied by 1000 for milliseconds. A null timestamp
        // gives an empty string that is still formatted into shilling_time.
        val time = trendEntity?.callTs?.let {
            DateUtils.formatDateTime(it * 1000)
        } ?: ""
        binding.callTime.text = LocaleController.formatString(R.string.shilling_time, time)
        
        val increaseFormatted = formatMultiple(trendInfo?.calloutMaxIncr)
        // A null or empty formatted multiple hides the whole increase badge.
        if (increaseFormatted.isNullOrEmpty()) {
            binding.increaseRoot.visibility = GONE
        }else {
            binding.increaseRoot.visibility = VISIBLE
            binding.increaseTitle.text = LocaleController.formatString(R.string.increase_max, increaseFormatted)
        }
        
        val caInfo = trendInfo?.caInfo
        bindCaInfo(caInfo)
    }
    
    fun bindCaInfo(tradeCallCAInfo: TradeCallCAInfo?) {
        // If getGlideForView returns null, the load is skipped and the avatar keeps its previous
        // image.
        getGlideForView(binding.avatar)?.load(tradeCallCAInfo?.avatar?.url)?.into(binding.avatar)
        binding.name.text = tradeCallCAInfo?.ticker
        
        val chainId = tradeCallCAInfo?.chainId
        // Picks the first configured chain whose chainId equals the token's. A null chainId
        // matches nothing, so load receives null.
        getGlideForView(binding.chainAvatar)?.load(
            AppConfigManager.getInstance().getSupportChains().firstOrNull {
                chainId?.let { id ->
                    it.chainId == id
                } ?: false
            }?.icon?.url
        )?.into(binding.chainAvatar)
        
        binding.address.text = abbreviate(tradeCallCAInfo?.address)
        
        // One listener serves both the address text and the copy icon. A null address does
        // nothing, and the toast appears only when addToClipboard returns true.
        val copyClick = OnClickListener {
            tradeCallCAInfo?.address?.let {
                if (AndroidUtilities.addToClipboard(it)) {
                    TipToast.getInstance().text(LocaleController.getString(R.string.de_copied)).show()
                }
            }
        }
        binding.address.setOnClickListener(copyClick)
        binding.addressCopy.setOnClickListener(copyClick)
        
        val price = tradeCallCAInfo?.price

        bindPrice(price)
        
        binding.block2Value.text = runCatching {
            // A null priceChangeH24 is read as "0". A non-numeric string makes BigDecimal throw;
            // runCatching then yields null text, and priceChangeSign keeps its earlier value.
            val change = percentChange(BigDecimal(tradeCallCAInfo?.priceChangeH24 ?: "0").stripTrailingZeros())
            priceChangeSign = change.second
            change.first
        }.getOrNull()
        // Set after the sign is updated so the colour matches the new change.
        binding.block2Value.setTextColor(getIncreaseColor())
        
        binding.block3Value.text = formatLargeValue(tradeCallCAInfo?.marketCap)
        binding.block4Value.text = formatLargeValue(tradeCallCAInfo?.liquidityInfo?.usd)
    }
    
    /**
     * Public, so the price can be refreshed on its own. Null or empty input shows an empty string,
     * and unparseable input sets null text. stripTrailingZeros turns "1.2500" into 1.25 before
     * formatting.
     */
    fun bindPrice(price: String?) {
        binding.block1Value.text = price.runCatching {
            if (this.isNullOrEmpty()) {
                return@runCatching ""
            }
            val priceValue = BigDecimal(this).stripTrailingZeros()
            formatDollars(priceValue)
        }.getOrNull()
    }
    
    override fun applyTheme() {
        val textPrimary = Theme.getColor(Theme.il1l1l1i)
        val textSecondary = Theme.getColor(Theme.iilii1ii)
        
        binding.title.setTextColor(textPrimary)
        binding.titleArrow.colorFilter = PorterDuffColorFilter(textPrimary, PorterDuff.Mode.SRC_IN)
        
        binding.name.setTextColor(textSecondary)
        binding.address.setTextColor(textPrimary)
        binding.addressCopy.colorFilter = PorterDuffColorFilter(textPrimary, PorterDuff.Mode.SRC_IN)
        // Replaces the white base set in init with the secondary text colour.
        binding.chainAvatar.background.setTint(textSecondary)
        
        binding.block1Title.setTextColor(textPrimary)
        binding.block1Value.setTextColor(textSecondary)
        binding.block2Title.setTextColor(textPrimary)
        // Uses the stored sign rather than a fixed theme colour, so a theme switch keeps the
        // green, red or neutral state.
        binding.block2Value.setTextColor(getIncreaseColor())
        binding.block3Title.setTextColor(textPrimary)
        binding.block3Value.setTextColor(textSecondary)
        binding.block4Title.setTextColor(textPrimary)
        binding.block4Value.setTextColor(textSecondary)
        
        binding.memberRoot.background?.setTint(Theme.getColor(Theme.keyMemberBackground))
        binding.memberCount.setTextColor(textPrimary)
        binding.memberIcon.colorFilter = PorterDuffColorFilter(textPrimary, PorterDuff.Mode.SRC_IN)
        
        binding.callName.setTextColor(textPrimary)
        binding.firstTime.setTextColor(textPrimary)
        binding.callTime.setTextColor(textPrimary)
        
        binding.divider.setBackgroundColor(Theme.getColor(Theme.key_divider))
        
        // Tints the card's 1px stroke with the divider colour.
        background?.setTint(Theme.getColor(Theme.key_divider))
    }
    
    private fun getIncreaseColor(): Int {
        return when (priceChangeSign) {
            1 -> ContextCompat.getColor(context, R.color.coin_up)
            -1 -> ContextCompat.getColor(context, R.color.coin_down)
            else -> Theme.getColor(Theme.keyNeutral)
        }
    }
    
    /**
     * A null listener clears any click handling on shillingClickRoot.
     */
    fun setShillingClickListener(clickListener: OnClickListener?) {
        binding.shillingClickRoot.setOnClickListener(clickListener)
    }
}
