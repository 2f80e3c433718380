/*
 * Shows a detail screen for one token: an action-bar header with token info and a star item, a
 * price line chart, a list of calls, and buttons that open an address sheet or a trade detail
 * screen. onFragmentCreate builds a TrendDetailRepository from the arguments, seeds it with
 * placeholder CA info marked localFake, and collects its state flows into the update methods.
 * Those methods use null-safe view access, and createView reads the repository's current values
 * again so new views start filled in. updateCounter counts view updates, and onPause uses it to
 * decide whether to report real CA info through serverEntry. The two nested Axis classes turn
 * timestamps and prices into pixel positions and tick labels for LineChartView.
 */
package com.soldelio.home.trade

import adapter.ObservableListAdapter
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import app.chart.Axis
import app.chart.LineChartView
import app.chart.PointContent
import app.chart.TradeCallInfoView
import com.soldelio.api.RequestTrendDetailResponse
import com.soldelio.api.bean.TradeCallCAInfo
import com.soldelio.api.bean.TradeCallEntityInfo
import com.soldelio.api.server.AddressInfo
import com.soldelio.api.server.KLineItem
import com.soldelio.api.server.TokenInfo
import com.soldelio.compat.telegram.ThemeCompatFragment
import com.soldelio.config.bean.ImageSt
import com.soldelio.home.trade.bean.TokenCoinInfo
import com.soldelio.home.trade.view.ShillingListView
import com.soldelio.magic.ServerBus
import app.startupconfig.AppConfigManager
import app.binding.TrendDetailFragmentBinding
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.LinkedList
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import links.LinkOpener
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.ActionBarMenuItem
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.TipToast
import address.cache.BotChooserSheet
import app.util.DateUtils
import app.util.NumberFormatUtils
import app.util.AddressCallback as RemarkCallback
import app.util.formatDollars as formatRounded

/**
 * JvmOverloads also generates a no-argument constructor; the bundle becomes the arguments that
 * onFragmentCreate reads.
 */
class TrendDetailFragment @JvmOverloads constructor(
    bundle: Bundle? = null
) : ThemeCompatFragment(bundle) {
    /**
     * Created in onFragmentCreate and destroyed in onFragmentDestroy, so it is null before
     * creation and every use goes through safe calls.
     */
    private var repository : TrendDetailRepository? = null
    private var binding : TrendDetailFragmentBinding? = null
    private var chartView: LineChartView? = null
    /**
     * The updateCounter value seen at the last onPause; a difference between the two means CA
     * info, star state or price changed since then.
     */
    private var lastCounter : Int = 0
    private var updateCounter : Int = 0
    private var starItem : ActionBarMenuItem ?= null
    private var headerView : TradeCallInfoView ?= null
    /**
     * Resolved from the "trend_server" argument; onPause casts its get() result to
     * TrendFragment.CaInfoCallback.
     */
    private var serverEntry: ServerBus.ServerRef? = null

    /**
     * Passed to repository.setCallListener; it keeps the list's loading state at 1 while polling
     * runs and 0 otherwise.
     */
    private val listener = object : RemarkCallback<RequestTrendDetailResponse> {
        override fun onStart() {
            binding?.shillingList?.apply {
                setLoadingState(if (repository?.isPollingRunning() == true) 1 else 0)

                // At the start of a request the list shows its loading look.
                updateLoadingState()
            }
        }

        override fun onFinish() {
            binding?.shillingList?.apply {
                setLoadingState(if (repository?.isPollingRunning() == true) 1 else 0)

                // At the end of a request the list switches to its empty-state handling.
                updateEmptyState()
            }
        }

        override fun onResult(data: RequestTrendDetailResponse?, error: Throwable?) {

        }
    }

    /**
     * Builds the action bar with a back button, a star menu item with id 1, and a
     * TradeCallInfoView laid over the bar as the header.
     */
    override fun createActionBar(context: Context): ActionBar {
        return super.createActionBar(context).apply {
            setBackButtonImage(R.drawable.ic_ab_back)
            setCastShadows(false)

            // star_selector is drawn from the item's selected state, which updateStarState sets.
            starItem = createMenu().addItem(1, R.drawable.star_selector).apply {
                setIconFilterModel(PorterDuff.Mode.SRC_IN)
                iconView.apply {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    // The start padding is 2 dp and the other sides are 12 dp, which pulls the
                    // icon toward the item's start edge.
                    setPadding(
                        NumberFormatUtils.dpToPx(2),
                        NumberFormatUtils.dpToPx(12),
                        NumberFormatUtils.dpToPx(12),
                        NumberFormatUtils.dpToPx(12)
                    )
                }
            }

            // Margins of 53 dp and 50 dp keep the header clear of the back button and the star
            // item. The top padding matches the status bar height when the bar draws under it, so
            // the content sits below it.
            headerView = TradeCallInfoView(context).also { view ->
                view.setPadding(0, if (getOccupyStatusBar()) AndroidUtilities.statusBarHeight else 0, 0, 0)
                addView(
                    view,
                    FrameLayout.LayoutParams(-1, -1).apply {
                        setMarginStart(NumberFormatUtils.dpToPx(53))
                        setMarginEnd(NumberFormatUtils.dpToPx(50))
                        gravity = Gravity.CENTER
                    }
                )
            }

            setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
                override fun onItemClick(id: Int) {
                    // Id -1 is the back button. Id 1 is the star item added above.
                    if (id == -1) {
                        finishFragment()
                    } else if (id ==1) {
                        // This does not change the star's look directly; ToggleCallback only
                        // reports errors, and the star follows subscribedState through
                        // updateStarState.
                        repository?.subscribe(ToggleCallback(this@TrendDetailFragment))
                    }
                }
            })
        }
    }

    /**
     * Inflates the layout, wires its click listeners, stores the binding, and then fills the views
     * from the repository's current state before deciding whether to start the first load.
     */
    override fun createView(context: Context): View {
        TrendDetailFragmentBinding.inflate(
            LayoutInflater.from(context),
            null,
            false
        ).apply {
            // cornerRadii lists x and y radii for top-left, top-right, bottom-right and
            // bottom-left. In RTL the pill is rounded on its left side and aligned right;
            // otherwise it is rounded on its right side and aligned left, so the flat edge faces
            // the screen edge.
            if (LocaleController.isRTL) {
                (titleRoot.layoutParams as? LinearLayout.LayoutParams)?.gravity = Gravity.RIGHT
                titleRoot.background = GradientDrawable().apply {
                    cornerRadii = floatArrayOf(
                        NumberFormatUtils.dpToPxFloat(20f),
                        NumberFormatUtils.dpToPxFloat(20f),
                        0f,
                        0f,
                        0f,
                        0f,
                        NumberFormatUtils.dpToPxFloat(20f),
                        NumberFormatUtils.dpToPxFloat(20f)
                    )
                    // The integer math gives 255 * 10 / 100 = 25, which is about 10 percent
                    // opacity.
                    val color = ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.top_other), 255 * 10 / 100)
                    setColor(color)
                }
            } else {
                (titleRoot.layoutParams as? LinearLayout.LayoutParams)?.gravity = Gravity.LEFT
                titleRoot.background = GradientDrawable().apply {
                    cornerRadii = floatArrayOf(
                        0f,
                        0f,
                        NumberFormatUtils.dpToPxFloat(20f),
                        NumberFormatUtils.dpToPxFloat(20f),
                        NumberFormatUtils.dpToPxFloat(20f),
                        NumberFormatUtils.dpToPxFloat(20f),
                        0f,
                        0f
                    )
                    val color = ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.top_other), 255 * 10 / 100)
                    setColor(color)
                }
            }
            titleIcon.setImageResource(R.drawable.ic_de_light)
            trading.setText(LocaleController.getString(R.string.de_trading))
            // Inserting at index 0 puts the chart under the other children of chartRoot. Its 20 dp
            // bottom padding leaves room below the plot.
            chartRoot.addView(
                LineChartView(context).also {
                    it.setPadding(0, 0, 0, NumberFormatUtils.dpToPx(20))
                    chartView = it
                },
                0,
                FrameLayout.LayoutParams(-1 , -1)
            )
            trading.setOnClickListener(::showAddressDialog)
            klineDesc.setText(LocaleController.getString(R.string.kline_detail))
            klineArrow.setImageResource(R.drawable.ic_tab_setting_arrow)
            // Opens the entity's chat link; without a linkname it shows a toast instead.
            shillingList.onCallEntityClickListener = (object :
                ShillingListView.OnCallEntityClickListener {
                override fun onCallEntityClick(
                    view: View,
                    entity: TradeCallEntityInfo
                ) {
                    var uri = entity.linkname
                    if (!uri.isNullOrEmpty()) {
                        // The message id is appended as an extra path segment only when present,
                        // e.g. linkname "abc" with id 42 gives ".../abc/42".
                        val tmp = buildString {
                            append("https://t.me/")
                            append(uri)
                            val msgId = entity.firstCallMsgId
                            if (msgId != null) {
                                append('/')
                                append(msgId)
                            }
                        }

                        LinkOpener.openUrl(view.context, tmp)
                    } else {
                        TipToast.getInstance()
                            .text(LocaleController.getString(R.string.no_link_name))
                            .show()
                    }
                }
            })

            // The binding must be stored before the update calls below, because they reach the
            // views through this field.
            this@TrendDetailFragment.binding = this
            fragmentView = root

            // These calls show values the repository already holds, including any that arrived
            // through the flows before the views existed.
            updateCaInfo(repository?.caInfo)
            updateStarState(repository?.isSubscribed ?: false)
            bindListAdapter(repository?.callList)
            updateChart(repository?.callEntities)
            setShillingCount(repository?.timestamp ?: 0L)

            klineRoot.setOnClickListener(::openTradeDetail)
            applyTheme()

            // With no repository the list shows its empty state. While polling runs it shows
            // loading. With refreshCount above 0 and no polling, the list is left as the adapter
            // already has it.
            if (repository == null) {
                shillingList.updateEmptyState()
            } else if (repository?.isPollingRunning() == true) {
                shillingList.updateLoadingState()
            } else if (repository?.refreshCount == 0) {
                //只会调用一次
                repository?.loadTrend()
            }
        }
        return fragmentView
    }

    /**
     * Increments updateCounter along with the header update, so onPause knows the CA info may need
     * reporting.
     */
    private fun updateCaInfo(info: TradeCallCAInfo?) {
        headerView?.bind(info)
        updateCounter++
    }

    /**
     * Connects the observable list to the RecyclerView adapter of the shilling list so that list
     * changes reach the view; clearViews undoes this.
     */
    private fun bindListAdapter(list: ObservableListAdapter<TradeCallEntityInfo>?) {
        list?.recyclerAdapter = binding?.shillingList?.adapter
    }

    /**
     * Turns K-line items into (milliseconds, PointContent) pairs, finds the time and close-price
     * bounds, and builds both axes from them. Empty or null data clears the axes and data instead.
     */
    private fun updateChart(data: List<KLineItem>?) {
        chartView?.apply {
            if (data.isNullOrEmpty()) {
                setXAxis(null)
                setYAxis(null)
                setData(null)
            } else {
                val list = LinkedList<Pair<Long, PointContent>>()
                var xMin = Long.MAX_VALUE
                var xMax = Long.MIN_VALUE
                var yMin  = Double.MAX_VALUE
                var yMax  = Double.MIN_VALUE

                for (item in data) {
                    // item.time is treated as seconds and scaled to milliseconds, e.g. 60 becomes
                    // 60000. The close price is the y value, and lIcons travel with the point.
                    list.add(
                        Pair(
                            item.time.toLong() * 1000,
                            PointContent(item.close, item.lIcons)
                        )
                    )
                }

                for (item in list) {
                    xMin = min(xMin, item.first)
                    xMax = max(xMax, item.first)
                    // The cast requires item.close to be a Double; any other type throws
                    // ClassCastException here.
                    yMin = min(yMin, item.second.data as Double)
                    yMax = max(yMax, item.second.data as Double)
                }

                setXAxis(createXAxis(xMin, xMax))
                setYAxis(createYAxis(yMin, yMax))
                setData(list)
            }

            // This runs in both branches, so a chart that has just been cleared is laid out again
            // as well.
            invalidateLayout()
        }
    }

    /**
     * Wraps the time bounds in refs that TimeAxisFormatter reads on each resize. A single
     * timestamp would give a zero range, so both ends are pushed 1000 ms apart, e.g. 5000 becomes
     * 4000 to 6000.
     */
    private fun createXAxis(
        minValue: Long,
        maxValue: Long
    ): Axis {
        val minRef = Ref.LongRef().apply {
            element = minValue
        }
        val maxRef = Ref.LongRef().apply {
            element = maxValue
        }
        if (minRef.element == maxValue) {
            minRef.element -= 1000
            maxRef.element += 1000
        }
        // The constructor takes the maximum first and the minimum second.
        return TimeAxisFormatter(maxRef, minRef)
    }

    /**
     * Adds a 1 percent margin by scaling the bounds, e.g. 2.0..3.0 becomes 1.98..3.03. A single
     * price of 2.0 becomes 1.98..2.02, which gives the axis a non-zero range.
     */
    private fun createYAxis(
        minValue: Double,
        maxValue: Double
    ): Axis {
        val minRef = Ref.DoubleRef().apply {
            element = minValue
        }
        val maxRef = Ref.DoubleRef().apply {
            element = maxValue
        }
        // only false when maxValue is NaN
        if (maxValue == maxValue) {
            minRef.element *= MIN_MAX_PERCENT
            maxRef.element *= MIN_MAX_PERCENT2
        }
        // A fresh shift ref starts at 0.0, and false selects the linear scale, so the shift stays
        // 0 in resize.
        return PriceAxisFormatter(
            minRef,
            maxRef,
            Ref.DoubleRef(),
            false
        )
    }

    /**
     * The number comes from the repository's timestamp value, which onFragmentCreate seeds from
     * the "shilling_count" argument.
     */
    private fun setShillingCount(count: Long) {
        binding?.title?.text = "$count${LocaleController.getString(R.string.shilling_count_suffix)}"
    }

    /**
     * Increments updateCounter so that a changed subscription also triggers the report in onPause.
     */
    private fun updateStarState(state: Boolean) {
        starItem?.isSelected = state
        updateCounter++
    }

    /**
     * Result handler for the star toggle. It shows the error text as a toast when one is given and
     * ignores successful results and the start and finish events.
     */
    class ToggleCallback(private val fragment: TrendDetailFragment) : RemarkCallback<Boolean> {
        override fun onResult(data: Boolean?, error: Throwable?) {
            if (error != null) {
                TipToast.getInstance()
                    .text(error.toString())
                    .show()
            }
        }

        override fun onFinish() {}

        override fun onStart() {}
    }

    /**
     * Receives priceState values and shows them through headerView.setPrice; this also counts as
     * an update for onPause.
     */
    private fun updateAddress(address: String) {
        headerView?.setPrice(address)
        updateCounter++
    }

    /**
     * Drops every view reference so that no destroyed views are kept. The observable list's
     * adapter is detached only while it is still this binding's adapter, so an adapter attached by
     * another view stays in place.
     */
    override fun clearViews() {
        super.clearViews()
        binding?.run {
            repository?.callList?.takeIf {
                it.recyclerAdapter == shillingList.adapter
            }?.recyclerAdapter = null
        }

        starItem = null
        chartView = null
        headerView = null
        binding = null
    }

    /**
     * Returns true for light backgrounds, with luminance above 0.7. White, for example, has
     * luminance 1.0.
     */
    override fun isLightStatusBar(): Boolean {
        val color = (actionBar?.backgroundColor
            ?: Theme.getColor(Theme.key_windowBackgroundWhite))

        return ColorUtils.calculateLuminance(color) > 0.7
    }

    /**
     * Colors every themed view from the current Theme. It is called from createView, and it uses
     * null-safe access because the views may already be cleared.
     */
    override fun applyTheme() {
        actionBar?.run {
            setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite))
            ii1l1111(Theme.getColor(Theme.key_actionBarDefaultIcon), false)
            setBackgroundAlpha(0, false)
        }

        headerView?.applyTheme()
        chartView?.applyTheme()
        fragmentView?.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite))

        binding?.run {
            shillingList.applyTheme()

            trading.run {
                setTextColor(Theme.getColor(Theme.key_windowBackgroundGrayShadow))
                background = GradientDrawable().apply {
                    setColor(Theme.getColor(Theme.key_actionBarDefaultSearch))
                    cornerRadius = NumberFormatUtils.dpToPxFloat(8f)
                }
            }

            title.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText))
            klineDesc.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhite))

            // SRC_IN tints the arrow's opaque pixels with the chosen color and keeps its shape.
            klineArrow.colorFilter = PorterDuffColorFilter(
                Theme.getColor(Theme.key_windowBackgroundWhite),
                PorterDuff.Mode.SRC_IN
            )

            // An alpha of 127 makes the color about half transparent. A 100 dp radius is larger
            // than half of any normal row height, so the ends are fully round.
            klineRoot.background = GradientDrawable().apply {
                setColor(
                    ColorUtils.setAlphaComponent(
                        Theme.getColor(Theme.key_windowBackgroundWhiteBlackText),
                        127
                    )
                )
                cornerRadius = NumberFormatUtils.dpToPxFloat(100f)
            }
        }
    }

    /**
     * Returns false without doing anything when the fragment has already finished or is not
     * attached to a parent layout.
     */
    override fun finishFragment(animated: Boolean): Boolean {
        if (isFinished || parentLayout == null) {
            return false
        } else {
            return super.finishFragment(animated)
        }
    }

    /**
     * Builds the repository from the "address" argument and the lifecycle. It seeds the repository
     * from the arguments, then subscribes this fragment's update methods to the repository's flows
     * and registers the request listener.
     */
    override fun onFragmentCreate(): Boolean {
        serverEntry = arguments?.getString("trend_server")?.let {
             ServerBus.getOrCreate().getServer(it)
        }

        val repository = TrendDetailRepository(arguments?.getString("address"), lifecycle)
        // The seeding runs on the main dispatcher in the repository's scope. The seeded info is
        // marked localFake, so onPause never reports it back.
        arguments?.let { arguments ->
            repository.scope.launch(Dispatchers.Main) {
                val subscribed = arguments.getBoolean("subscribe")
                repository.setSubscribed(subscribed)
                repository.updateCaInfo(
                    TradeCallCAInfo().apply {
                        this.ticker = arguments.getString("name")
                        this.price = arguments.getString("price")
                        this.address = arguments.getString("address")
                        this.avatar = ImageSt().apply {
                            url = arguments.getString("avatar")
                        }

                        // chainId is set only when the key exists; otherwise the default from
                        // TradeCallCAInfo stays.
                        if (arguments.containsKey("chain_id")) {
                            this.chainId = arguments.getLong("chain_id")
                        }

                        this.localFake = true
                        this.hasSubscribed = arguments.getBoolean("subscribe")
                    }
                )
                // A missing "shilling_count" gives 0. The value reaches setShillingCount through
                // timestampState.
                val count = arguments.getLong("shilling_count", 0)
                repository.updateTimestamp(count)
            }
        }

        // Each collector sends one repository flow to its matching update method, so the views
        // follow later state changes.
        launchCollect(repository.caInfoState) { updateCaInfo(it) }
        launchCollect(repository.subscribedState) { updateStarState(it) }
        launchCollect(repository.callEntitiesFlow) { updateChart(it) }
        launchCollect(repository.timestampState) { setShillingCount(it) }
        launchCollect(repository.priceState) { updateAddress(it) }
        repository.setCallListener(listener)
        this.repository = repository
        return super.onFragmentCreate()
    }

    /**
     * Opens TradeDetailFragment for the current token. Missing info falls back to an empty name
     * and address, chain id 0 and not subscribed.
     */
    private fun openTradeDetail(view: View) {
        val info = repository?.caInfo
        val name = info?.ticker ?: ""
        val avatar = info?.avatar
        val address = info?.address ?: ""
        val chainId = info?.chainId ?: 0L

        val token = TokenCoinInfo(
            name,
            avatar,
            address,
            chainId,
            hasSubscribed = repository?.isSubscribed ?: false
        )
        presentFragment(TradeDetailFragment(token))
    }

    /**
     * Looks up the chain name by matching chainId against the supported chains. The name is null
     * when the info is null or no chain matches. The sheet receives the token address and that
     * chain name.
     */
    private fun showAddressDialog(
        view: View
    ) {
        val info = repository?.caInfo
        val chainName = info?.let {
                val chainId = info.chainId

                AppConfigManager.getInstance().getSupportChains().firstOrNull {
                    it.chainId == chainId
                }
            }?.name

        BotChooserSheet(
            view.context,
            AddressInfo().apply {
                tokenInfo = TokenInfo().apply {
                    tokenAddress = info?.address
                    this.chainName = chainName
                }
            },
            this
        ).show()
    }

    /**
     * The repository is destroyed after the base teardown, which ends its polling state and scope
     * use with the fragment.
     */
    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        repository?.destroy()
    }


    /**
     * Reports the CA info through serverEntry only when an update happened since the last pause
     * and the info is not the local placeholder.
     */
    override fun onPause() {
        super.onPause()

        // Storing lastCounter first means that later pauses with no new updates skip the report.
        if (updateCounter != lastCounter) {
            lastCounter = updateCounter
            repository?.caInfo?.let {
                if (!it.localFake) {
                    (serverEntry?.get() as TrendFragment.CaInfoCallback?)?.onCaInfoUpdated(it)
                }
            }
        }
    }

    /**
     * Maps millisecond timestamps to pixel offsets and ENTRY_COUNT evenly spaced time labels. The
     * bounds are read from the shared refs on every resize, so resize must run before the
     * positions and labels are used.
     */
    class TimeAxisFormatter : Axis {
        private var displayValues = LongArray(ENTRY_COUNT)
        private val timeMinValue : Ref.LongRef
        private val timeMaxValue : Ref.LongRef
        private var minValue : Double = 0.0
        private var maxValue: Double = 0.0
        private var step: Double = Double.NaN
        private var dateFormat: SimpleDateFormat? = null

        override fun count(): Int {
            return ENTRY_COUNT
        }

        constructor(max: Ref.LongRef, min: Ref.LongRef) {
            timeMaxValue = max
            timeMinValue = min
        }

        /**
         * step is milliseconds per pixel over the height minus paddings of 48 dp and 16 dp. The
         * bounds are then widened by those paddings. Example at density 1: height 1000 gives range
         * 936; 0..93600 ms gives step 100, bounds -4800..95200, and a tick spacing of (1000/5)*100
         * = 20000 ms.
         */
        override fun resize(height: Int) {
            dateFormat = null
            val paddingTop = NumberFormatUtils.dpToPx(48)
            val paddingBottom = NumberFormatUtils.dpToPx(16)
            this.maxValue = timeMaxValue.element.toDouble()
            this.minValue = timeMinValue.element.toDouble()
            var range = maxOf(0, height - paddingTop - paddingBottom)
            // A height no larger than the paddings leaves step as NaN. Every other method then
            // returns 0 or an empty label.
            this.step = if (range == 0) {
                Double.NaN
            } else {
                (this.maxValue - this.minValue) / range
            }

            if (this.step.isNaN()) {
                return
            }

            this.minValue -= paddingTop * step
            this.maxValue += paddingBottom * step
            val space = ((height / (ENTRY_COUNT - 1)) * step).toLong()
            var diffDays = 0
            for (i in displayValues.indices) {
                if (i == 0) {
                    displayValues[0] = minValue.toLong()
                } else {
                    displayValues[i] = displayValues[i - 1] + space
                }

                // Day changes are counted only between ticks 1 and 4, the ticks that get labels,
                // so diffDays ranges from 0 to 3.
                if (i >= 2 && i < ENTRY_COUNT - 1) {
                    if (!DateUtils.isSameDay(displayValues[i], displayValues[i - 1])) {
                        diffDays++
                    }
                }
            }

            // With no day change only the time is shown. With three changes, every visible label
            // is on a new day and only the date is shown. Any other count shows the day and the
            // time.
            dateFormat = if (diffDays == 0) {
                SimpleDateFormat("HH:mm", Locale.US)
            } else if (diffDays == 3) {
                SimpleDateFormat("MM-dd", Locale.US)
            } else {
                SimpleDateFormat("dd HH:mm", Locale.US)
            }
        }

        /**
         * Ticks are spaced by the integer height / (ENTRY_COUNT - 1), e.g. a height of 1002 gives
         * steps of 200 px.
         */
        override fun tickPosition(index: Int, height: Int): Float {
            if (step.isNaN()) {
                return 0.0f
            }

            return (index * (height / (ENTRY_COUNT - 1))) * 1.0f
        }

        /**
         * The first and last ticks get no label.
         */
        override fun label(index: Int, height: Int): CharSequence {
            if (index == 0 || index == ENTRY_COUNT - 1 || step.isNaN()) {
                return ""
            }

            return dateFormat?.format(displayValues[index]) ?: displayValues[index].toString()
        }

        override fun valuePosition(value: Any?): Float {
            return toPosition((value as Number).toLong())
        }

        /**
         * Returns the pixel offset of the value from the padded minimum.
         */
        fun toPosition(value: Long): Float {
            if (step.isNaN()) {
                return 0.0f
            }

            return ((value - minValue) / step).toFloat()
        }

    }

    /**
     * Maps prices to pixel offsets on a linear or log10 scale with 7 ticks. shiftValueRef is
     * written during resize and used to keep log arguments positive.
     */
    class PriceAxisFormatter : Axis {
        private val minValueRef : Ref.DoubleRef
        private val maxValueRef : Ref.DoubleRef
        private val shiftValueRef : Ref.DoubleRef
        private val logScale : Boolean
        private var step: Double = Double.NaN
        private var minValue = Double.NaN
        private var maxValue = Double.NaN

        constructor(minValue: Ref.DoubleRef, maxValue: Ref.DoubleRef, shiftValue: Ref.DoubleRef, logScale: Boolean) {
            this.minValueRef = minValue
            this.maxValueRef = maxValue
            this.shiftValueRef = shiftValue
            this.logScale = logScale
        }

        override fun count(): Int {
            return 7
        }

        /**
         * In linear mode step is price per pixel over the height minus 14 dp at each end. Example
         * at density 1: height 300 gives range 272; 1.98..3.03 gives step of about 0.00386, and
         * the bounds widen by about 0.054 to roughly 1.926..3.084.
         */
        override fun resize(height: Int) {
            minValue = minValueRef.element
            maxValue = maxValueRef.element
            val paddingTop = NumberFormatUtils.dpToPx(14)
            val paddingBottom = NumberFormatUtils.dpToPx(14)
            val range = maxOf(0, height - paddingTop - paddingBottom)
            shiftValueRef.element = 0.0
            // In log mode the shift starts at 1 and adds abs(minValue) when the maximum is
            // negative, so the log10 arguments stay positive.
            if (logScale) {
                shiftValueRef.element = 1.0
                if (maxValue < 0) {
                    shiftValueRef.element += abs(minValue)
                }
            }

            step = ((if (logScale) {
                log10(maxValue + shiftValueRef.element)
            } else {
                maxValue + shiftValueRef.element
            }) - (if (logScale) {
                log10(minValue + shiftValueRef.element)
            } else {
                minValue + shiftValueRef.element
            })) / range
            if (step.isNaN()) {
                return
            }

            minValue -= (if (logScale) {
                10.0.pow(paddingBottom * step)
            } else {
                paddingBottom * step
            }) - shiftValueRef.element

            maxValue += (if (logScale) {
                10.0.pow(paddingTop * step)
            } else {
                paddingTop * step
            }) - shiftValueRef.element

            // The padding can push the minimum below 0, so the shift grows to keep log10 of the
            // minimum defined.
            if (logScale) {
                if (minValue < 0) {
                    shiftValueRef.element += abs(minValue)
                }
            }
        }

        override fun tickPosition(index: Int, height: Int): Float {
            if (step.isNaN()) {
                return 0.0f
            }

            return (index * (height / (count() - 1))) * 1.0f
        }

        /**
         * The label at each tick is the minimum plus the tick's pixel offset times step. In log
         * mode that value is in log space and is printed rounded to two decimals.
         */
        override fun label(index: Int, height: Int): CharSequence {
            if (count() == 0 || index == count() - 1 || step.isNaN()) {
                return ""
            }

            val displayValue = (index * (height / (count() - 1))) * step + (if (logScale) {
                log10(minValue + shiftValueRef.element)
            } else {
                minValue + shiftValueRef.element
            })

            // Negative values get no label.
            if (displayValue < 0) {
                return ""
            }

            // BigDecimal throws for NaN or infinite values, and getOrNull turns that case into an
            // empty label.
            return runCatching {
                if (logScale) {
                    BigDecimal(displayValue)
                        .setScale(2, RoundingMode.HALF_UP)
                        .stripTrailingZeros()
                        .toPlainString()
                } else {
                    formatRounded(BigDecimal(displayValue))
                }
            }.getOrNull() ?: ""
        }

        override fun valuePosition(value: Any?): Float {
            return toPosition((value as Number).toDouble())
        }

        /**
         * Converts the value with the same shift and scale as the minimum, then divides the
         * difference by step to get pixels.
         */
        fun toPosition(value: Double): Float {
            if (step.isNaN()) {
                return 0.0f
            }

            val rawPosition = if (logScale) {
                log10(value + shiftValueRef.element)
            } else {
                value + shiftValueRef.element
            }

            return ((rawPosition - (if (logScale) {
                log10(minValue + shiftValueRef.element)
            } else {
                minValue + shiftValueRef.element
            })) / step).toFloat()
        }
    }

    /**
     * ENTRY_COUNT sets the time axis tick count. The two percentages widen the price bounds in
     * createYAxis.
     */
    companion object {
        private const val ENTRY_COUNT = 6
        private const val MIN_MAX_PERCENT = 0.99
        private const val MIN_MAX_PERCENT2 = 1.01
    }
}
