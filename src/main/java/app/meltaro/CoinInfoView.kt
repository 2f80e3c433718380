/*
 * Shows a floating coin card. The constructor inflates the layout and applies fixed colors,
 * backgrounds and localized titles once. It also sends taps on the card's parts to a single
 * nullable FloatContentClickListener. bindCoin fills the card from an address, an AddressInfo and
 * a shilling count, and picks an up or down color from the 24-hour change. It passes that color to
 * setPriceChart, which draws the normalized prices as a line. setLoadingState only forwards to the
 * chart view, so callers toggle it separately from binding.
 */
package app.meltaro

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import app.binding.CoinPriceFloatBinding
import app.util.NumberFormatUtils
import app.util.formatCompact
import app.util.getGlideForView
import com.soldelio.api.server.AddressInfo
import com.github.mikephil.charting.data.LineData as ChartData
import com.github.mikephil.charting.data.LineDataSet as ChartDataSet
import com.github.mikephil.charting.data.Entry as ChartEntry
import app.image.ImageTargetBase
import com.bumptech.glide.request.transition.Transition as ImageTarget
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R

class CoinInfoView(context: Context) : ConstraintLayout(context) {
    /**
     * Callbacks for the card's tap targets; the init block shows which view triggers which method.
     */
    interface FloatContentClickListener {
        fun onCopyClick()
        fun onTradeClick()
        fun onCloseClick()
        fun onDetailClick()
        fun onKlineClick()
    }

    private val binding: CoinPriceFloatBinding
    /**
     * Read only when a tap happens, so it can be set or replaced after construction; while it is
     * null, taps do nothing.
     */
    var onFloatContentClickListener: FloatContentClickListener? = null

    init {
        // The binding has to exist before any of the styling and listener setup below.
        binding = CoinPriceFloatBinding.inflate(LayoutInflater.from(context), this)
        binding.coinAvatar.setRoundRadius(NumberFormatUtils.dpToPx(20))
        binding.coinTagImage.setRoundRadius(NumberFormatUtils.dpToPx(20))

        val textColor = R.color.black_window_white_text
        val descColor = R.color.black_window_gray_text
        binding.coinName.setTextColor(ContextCompat.getColor(context, textColor))
        binding.coinDesc.setTextColor(ContextCompat.getColor(context, descColor))
        binding.coinMarketValueTitle.setTextColor(ContextCompat.getColor(context, descColor))
        binding.coinMarketValue.setTextColor(ContextCompat.getColor(context, textColor))
        binding.coinMarketPriceTitle.setTextColor(ContextCompat.getColor(context, descColor))
        binding.coinMarketPrice.setTextColor(ContextCompat.getColor(context, textColor))
        binding.coinMarketRange.setTextColor(ContextCompat.getColor(context, textColor))

        binding.coinGotoText.setTextColor(ContextCompat.getColor(context, textColor))
        binding.coinGotoIcon.setImageResource(R.drawable.ic_goto_arrow)
        // SRC_IN keeps the drawable's shape but replaces its color with the text color; if the
        // resource resolves to null, the background is simply cleared.
        val gotoBackground = ContextCompat.getDrawable(context, R.drawable.stroke_r100_w05)
        gotoBackground?.let {
            it.colorFilter =
                PorterDuffColorFilter(ContextCompat.getColor(context, textColor), PorterDuff.Mode.SRC_IN)
        }
        binding.coinGoto.background = gotoBackground

        val colorMode = PorterDuff.Mode.SRC_IN
        binding.coinCopy.setImageResource(R.drawable.ic_coin_copy)
        binding.coinCopy.colorFilter = PorterDuffColorFilter(Color.parseColor("#C7C9CC"), colorMode)

        binding.coinTag.background = GradientDrawable().apply {
            setColor(Color.BLACK)
            cornerRadius = NumberFormatUtils.dpToPxFloat(8f)
        }

        val color = R.color.top_other
        binding.shillingArrow.setImageResource(R.drawable.ic_tab_setting_arrow)
        binding.shillingText
            .setTextColor(ContextCompat.getColor(context, color))
        binding.shillingArrow
            .colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, color), colorMode)


        binding.klineDes
            .setTextColor(ContextCompat.getColor(context, textColor))
        binding.klineArrow.setImageResource(R.drawable.ic_tab_setting_arrow)
        // A fully rounded pill in black at alpha 127 of 255 sits behind the kline link.
        binding.klineRoot.background = GradientDrawable().apply {
            setColor(ColorUtils.setAlphaComponent(Color.BLACK, 127))
            cornerRadius = NumberFormatUtils.dpToPxFloat(100f)
        }

        binding.coinMarketValueTitle.text = LocaleController.getString(R.string.mark_value)
        binding.coinMarketPriceTitle.text = LocaleController.getString(R.string.mark_price)
        binding.coinGotoText.text = LocaleController.getString(R.string.go_trading_bot)
        binding.klineDes.text = LocaleController.getString(R.string.kline_detail)

        // Any tap on the card that no child handles opens trading, while the child listeners below
        // take their own taps.
        setOnClickListener {
            onFloatContentClickListener?.onTradeClick()
        }
        binding.coinGoto.setOnClickListener {
            onFloatContentClickListener?.onDetailClick()
        }
        binding.coinCopy.setOnClickListener {
            onFloatContentClickListener?.onCopyClick()
        }
        // The shilling row reports onCloseClick rather than a shilling-specific callback.
        binding.shillingRoot.setOnClickListener {
            onFloatContentClickListener?.onCloseClick()
        }
        binding.klineRoot.setOnClickListener {
            onFloatContentClickListener?.onKlineClick()
        }
    }

    fun setLoadingState(loading: Boolean, animate: Boolean) {
        // Only forwards to the chart and is independent of bindCoin, so it can be called before or
        // after binding.
        binding.coinCharts.setFolderState(loading, animate)
    }

    fun setPriceChart(coinInfo: AddressInfo?, color: Int) {
        // Builds one entry per normalized price with its index as x, e.g. prices [1.0, 1.2] give
        // points (0, 1.0) and (1, 1.2).
        val entryList = mutableListOf<ChartEntry>()
        val originPrices = coinInfo?.normalizedPrices
        if (null != originPrices) {
            for ((idx, data) in originPrices.withIndex()) {
                entryList.add(
                    ChartEntry(
                        idx.toFloat(),
                        data.toFloat()
                    )
                )
            }
        }
        // With null info or no prices, the chart still gets one point at (0, 0), so it is never
        // handed an empty data set.
        if (entryList.isEmpty()) {
            entryList.add(
                ChartEntry(
                    0f,
                    0f
                )
            )
        }
        // A plain smoothed line in the caller's color, with no value labels, fill, circles or
        // highlighting.
        val entryDataSet = ChartDataSet(entryList, null).apply {
            setColor(color)
            setLineWidth(2f)
            setDrawValues(false)
            disableFill()
            disableHighlight()
            setMode(ChartDataSet.Mode.CUBIC_BEZIER)
            setDrawCircles(false)
            setDrawHighlightIndicators(false)
            setHighlightEnabled(false)
        }
        binding.coinCharts.setData(
            ChartData(entryDataSet)
        )
    }

    @SuppressLint("SetTextI18n")
    fun bindCoin(address: String?, coinInfo: AddressInfo?, shillingCount: Long) {
        binding.coinDesc
            .text = AddressInfo.shortenAddress(address)

        // Hidden on every bind and shown again only when the link logo finishes loading, so a tag
        // from an earlier coin does not linger.
        binding.coinTag.visibility = View.INVISIBLE

        val tokenInfo = coinInfo?.tokenInfo

        // getGlideForView may return null for the view, in which case no load starts and the
        // avatar keeps what it had.
        getGlideForView(binding.coinAvatar)
            ?.load(tokenInfo?.tokenLogo)
            ?.into(ImageTargetBase(binding.coinAvatar))

        getGlideForView(binding.coinTagImage)?.load(tokenInfo?.linkLogo)
            ?.into(object : ImageTargetBase(binding.coinTagImage) {
                override fun onResourceReady(resource: Drawable, transition: ImageTarget<in Drawable>?) {
                    super.onResourceReady(resource, transition)
                    binding.coinTag.visibility = View.VISIBLE
                }
            })

        val symbol = tokenInfo?.symbol
        // A null or empty symbol hides the name instead of leaving a blank line.
        binding.coinName.visibility = if (symbol.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.coinName.text = symbol

        binding.coinMarketValue.text = formatCompact(coinInfo?.marketValue)

        // Missing info or a missing change counts as 0.0, which is treated as up, because 0.0 >=
        // 0.0 selects coin_up.
        val changeData = coinInfo?.priceChange?.h24 ?: 0.0
        val priceUp = changeData >= 0.0

        val color = ContextCompat.getColor(context, if (priceUp)
            R.color.coin_up
        else
            R.color.coin_down)

        if (priceUp) {
            binding.coinMarketPrice.setTextColor(color)
            binding.coinMarketRange.setTextColor(color)
        } else {
            binding.coinMarketPrice.setTextColor(color)
            binding.coinMarketRange.setTextColor(color)
        }

        binding.coinMarketPrice.text = AddressInfo.formatPrice(coinInfo?.price)
        // Only strictly positive changes get an explicit plus: 3.5 puts "+" before the formatted
        // percent, while 0.0 gets no prefix.
        binding.coinMarketRange.text = (if (changeData > 0.0) "+" else "") +
                AddressInfo.formatPercent(changeData)

        // The chart line reuses the up or down color chosen above, so the line matches the price
        // text.
        setPriceChart(coinInfo, color)

        // Zero or negative counts hide the row; a count of 5 shows "5" followed by the localized
        // suffix.
        if (shillingCount <= 0L) {
            binding.shillingRoot.visibility = View.GONE
        } else {
            binding.shillingRoot.visibility = View.VISIBLE
            binding.shillingText.text =
                shillingCount.toString() + LocaleController.getString(R.string.shilling_count_suffix)
        }
    }
}
