/*
 * Shows the detail page for one item: a scrolling list of its detail entries, with an agreement
 * checkbox, a skip checkbox and a launch button pinned below the list. The view model loads the
 * data, and this class collects its three flows into jobs while the view exists. The detail flow
 * rebuilds the list as the detail object, then its dataList entries, then a disclaimer string. The
 * loading flow drives the agreement checkbox and whether the launch button is enabled, and the
 * visibility flow drives the skip checkbox. The checkbox clicks only emit new values into those
 * flows. Launch reads all three flows, stores the skip choice and opens the detail's link.
 */
package com.soldelio.category

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseViewHolder
import adapter.DefaultItem
import adapter.MultiTypeAdapter
import adapter.ObservableListAdapter
import adapter.TypedAdapter
import links.LinkOpener
import com.soldelio.category.bean.DetailInfo
import com.soldelio.category.view.BasicContainerView
import com.soldelio.category.view.ArrowValueRow
import com.soldelio.category.view.ContainerRowView
import com.soldelio.category.view.DetailInfoView
import com.soldelio.category.view.TagContainerView
import com.soldelio.compat.telegram.ListContentFragment
import com.soldelio.home.toolkits.bean.ContainerInfo
import com.soldelio.view.CheckBoxDe
import com.soldelio.view.LoadingRefreshFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Job
import layout.ThemeLinearLayout
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ActionBar.ThemeDescription
import org.telegram.ui.Components.iiiiii11
import org.telegram.ui.Components.il1il1i
import org.telegram.ui.Components.LayoutHelper
import storage.StorageHolder
import theme.ThemeAware
import app.util.AddressCallback
import util.LoadingDialog
import app.util.RecyclerViewUtils
import app.util.NumberFormatUtils.dpToPx
import app.util.itemKey
import toolkit.detail.ToolkitDetailViewModel
import com.soldelio.view.LoadingRefreshFooter as EmptyView
import java.util.LinkedList

/**
 * 商品详情页面
 */
class CommodityDetailFragment(arg: Bundle? = null) : ListContentFragment(arg) {

    /**
     * Collector jobs started in initViews. Both clearViews and initViews cancel and empty this
     * list, so a rebuilt view never leaves an older collector writing into views that have been
     * dropped.
     */
    private val jobs = LinkedList<Job>()

    /**
     * The callback calls updateStatus when a load starts. Both onResult and onFinish end in
     * updateLoadState, so the load state is refreshed whether the result holds data or an error.
     */
    private val viewModel = ToolkitDetailViewModel().apply {
        listener = object : AddressCallback<DetailInfo> {
            override fun onStart() {
                updateStatus()
            }

            override fun onResult(result: DetailInfo?, error: Throwable?) {
                onFinish()
            }

            override fun onFinish() {
                updateLoadState()
            }
        }
    }

    /**
     * Holds the item list shown by the RecyclerView. It accepts mixed element types, and
     * MultiTypeAdapter picks the row by class: DetailInfo, ContainerInfo or String. The item
     * decoration reads this list by adapter position.
     */
    private val adapter = ObservableListAdapter<Any>()

    /**
     * These view references are assigned by AgreementView's init block, not here. applyTheme and
     * the flow collectors use them, and they stay null until createView has run.
     */
    private var agreementLayout: LinearLayout? = null
    private var agreeCheckBox: CheckBoxDe? = null
    private var agreementTextView: TextView? = null
    private var skipCheckBox: CheckBoxDe? = null
    private var skipTextView: TextView? = null
    private var launchButton: TextView? = null
    private var contentView: ThemeLinearLayout? = null

    /**
     * Keeps the first loadDetail call to one per fragment creation. If the view is destroyed and
     * built again, initViews re-subscribes to the flows without starting another load.
     */
    private var firstLoad = true

    /**
     * Bundle.getLong gives 0 when "key_id" is missing, so a fragment opened without that argument
     * still runs with an id of 0.
     */
    override fun onFragmentCreate(): Boolean {
        arguments?.let {
            viewModel.toolkitId = it.getLong("key_id")
        }
        firstLoad = true
        return super.onFragmentCreate()
    }

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        viewModel.destroy()
    }

    /**
     * Cancels the collectors before the views they touch are released. Without this, a flow
     * emission could still reach checkboxes or the adapter of a view that is gone.
     */
    override fun clearViews() {
        super.clearViews()
        jobs.forEach { it.cancel() }
        jobs.clear()
        contentView = null
    }

    /**
     * The same colour calls are repeated in applyTheme, so a theme change recolours the bar that
     * was built here.
     */
    override fun createActionBar(context: Context): ActionBar {
        val bar = super.createActionBar(context)
        var key = Theme.il1iil1
        bar.iillllll(getThemedColor(key), false)
        bar.iillllll(getThemedColor(key), true)
        key = Theme.illill
        bar.ii1l1111(getThemedColor(key), false)
        bar.ii1l1111(getThemedColor(key), true)
        bar.setCastShadows(false)
        bar.setBackButtonImage(R.drawable.ic_ab_back)
        bar.setBackground(null)
        bar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                if (id == -1) finishFragment()
            }
        })
        // The base class does not attach the bar itself. createView inserts it at the top of the
        // content layout instead.
        bar.setAddToContainer(false)
        return bar
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun createView(context: Context): View {
        // AgreementView builds the whole layout and, as it does so, assigns recyclerView,
        // refreshLayout, footer, statusView and the agreement views on this fragment. Those must
        // exist before initViews runs below.
        val content = AgreementView(context, this)
        // A view can have only one parent, so the bar is detached from any earlier parent before
        // it is added at index 0, above the list area.
        actionBar?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            content.addView(
                it, 0,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
        }
        content.setBackgroundColor(Theme.getColor(Theme.iliiiill))

        contentView = content
        // The same layout is used as container and as fragmentView, so the base class and the
        // theme descriptions both work against this one view.
        container = content
        fragmentView = content
        initViews(context)
        return content
    }

    /**
     * Colours applied while the views were built are not updated automatically. This reapplies
     * them to the action bar, the existing list rows, the agreement panel and the launch button.
     */
    override fun applyTheme() {
        actionBar?.let {
            var key = Theme.il1iil1
            it.iillllll(getThemedColor(key), false)
            it.iillllll(getThemedColor(key), true)
            key = Theme.illill
            it.ii1l1111(getThemedColor(key), false)
            it.ii1l1111(getThemedColor(key), true)
        }
        contentView?.applyTheme()
        recyclerView?.apply {
            RecyclerViewUtils.forEachViewHolder(this, RefreshItemAction)
        }
        agreementLayout?.setBackgroundColor(Theme.getColor(Theme.lililli))
        agreeCheckBox?.setColors(
            Theme.ii1ll11i,
            Theme.iilii1ii,
            Theme.ii1ii1ll
        )
        agreementTextView?.apply {
            setTextColor(Theme.getColor(Theme.iilii1ii))
            setLinkTextColor(Theme.getColor(Theme.ii1lilii))
        }
        skipCheckBox?.setColors(
            Theme.ii1ll11i,
            Theme.iilii1ii,
            Theme.ii1ii1ll
        )
        skipTextView?.apply {
            setTextColor(Theme.getColor(Theme.iilii1ii))
        }
        launchButton?.apply {
            setTextColor(Theme.getColor(Theme.ii1ii1ll))
            // A new rounded background is built here so the button's fill picks up the current
            // theme colour. The 8dp corner radius matches the one used at construction.
            val bk = GradientDrawable()
            bk.setColor(Theme.getColor(Theme.ii1ll11i))
            bk.cornerRadius = dpToPx(8).toFloat()
            background = bk
        }
    }

    /**
     * Configures the refresh area, attaches the adapter, then subscribes to the flows. The
     * recycler adapter is set before any collector can push a list, and loading starts only after
     * the subscriptions are in place.
     */
    override fun initViews(context: Context) {
        refreshLayout?.apply {
            setEnableLoadMore(true)
            setEnableRefresh(false)
            // isLoadMoreEnabled returns true here, so the footer starts in its no-more-data state.
            setNoMoreData(isLoadMoreEnabled())
        }
        (footer as? EmptyView)?.apply {
            // The footer is given an empty string as its no-more-data text, overriding the null
            // set in AgreementView.
            setNothingText("")
        }
        // The status overlay and its two inner views are hidden. While the overlay is gone it
        // cannot block touches on the list, even though its touch listener consumes every event.
        statusView?.apply {
            i1lli1.visibility = View.GONE
            illll1l1.visibility = View.GONE
            visibility = View.GONE
            i1iii11l(false)
        }
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Only the first row and ContainerInfo rows get margins. String rows, such as the
            // disclaimer, get no offset.
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // A view being removed or animated can report NO_POSITION. In that case the
                    // previous item cannot be looked up, so the view keeps a zero offset.
                    val index = parent.getChildAdapterPosition(view)
                    if (index == RecyclerView.NO_POSITION) return
                    if (index == 0) {
                        outRect.left = dpToPx(16)
                        outRect.right = dpToPx(16)
                        outRect.top = dpToPx(8)
                    } else {
                        // Reads the backing list directly. This relies on adapter positions
                        // matching this list's indices, so index - 1 is the row drawn just above.
                        val before = this@CommodityDetailFragment.adapter[index - 1]
                        val after = this@CommodityDetailFragment.adapter[index]
                        // Worked example with the rows DetailInfo, subCType 6, subCType 8,
                        // subCType 7, String. The top offsets come out as 8, 24, 8, 16 and 0dp.
                        // Every ContainerInfo row also gets 16dp on the left and right.
                        if (after is ContainerInfo) {
                            if (before is DetailInfo) {
                                outRect.left = dpToPx(16)
                                outRect.right = dpToPx(16)
                                outRect.top = dpToPx(24)
                            } else {
                                // A subCType 8 row that follows another container row sits 8dp
                                // below it instead of 16dp.
                                if (after.subCType == 8) {
                                    outRect.left = dpToPx(16)
                                    outRect.right = dpToPx(16)
                                    outRect.top = dpToPx(8)
                                } else {
                                    outRect.left = dpToPx(16)
                                    outRect.right = dpToPx(16)
                                    outRect.top = dpToPx(16)
                                }
                            }
                        }
                    }
                }
            })
            // The factory is chosen by the item's class. Each class needs its own factory, and
            // items of any other class fall back to DefaultItem.
            val ad = MultiTypeAdapter(DefaultItem()).apply {
                registerItemFactory(
                    DetailInfoAdapter(
                        DetailInfo::class.java
                    )
                ).registerItemFactory(ContainerAdapter(ContainerInfo::class.java))
                    .registerItemFactory(StringAdapter(context, String::class.java))
            }
            adapter = ad
            // The observable list forwards its changes to this RecyclerView adapter, so setList
            // and clear in the detail collector redraw the rows.
            this@CommodityDetailFragment.adapter.setRecyclerAdapter(ad)
        }
        // initViews can run again on a rebuilt view, so older collectors are dropped first. This
        // keeps each flow to a single subscriber.
        jobs.forEach { it.cancel() }
        jobs.clear()
        // The skip checkbox reflects the visibility flow. The flow, not the click, changes the
        // checkbox state, because onSkipClicked only emits.
        jobs.add(launchCollect(viewModel.visibilityFlow) {
            skipCheckBox?.setChecked(it, true)
        })
        // The loading flow's value checks the agreement box and enables the launch button. When
        // the value is false the button is disabled and drawn at half opacity.
        jobs.add(launchCollect(viewModel.loadingFlow) {
            agreeCheckBox?.setChecked(it, true)
            launchButton?.apply {
                isEnabled = it
                alpha = if (it) 1f else 0.5f
            }
        })
        // Rebuilds the whole list on each emission. A null detail clears the rows, and a non-null
        // one is laid out as detail, entries, then disclaimer.
        jobs.add(launchCollect(viewModel.detailFlow) {
            if (it == null) {
                adapter.clear()
                // The empty state is refreshed only once loading has ended, so the list is not
                // reported empty while the first request is still running.
                if (!viewModel.isLoading()) {
                    refreshEmptyState()
                }
            } else {
                // Worked example: a detail with 2 entries gives 4 rows, and one whose dataList is
                // null or empty gives 2 rows, the detail and the disclaimer.
                val list = LinkedList<Any>()
                list.add(it)
                val dataList = it.dataList
                if (!dataList.isNullOrEmpty()) list.addAll(dataList)
                list.add(LocaleController.getString(R.string.commodity_detail_disclaimer))
                adapter.setList(list)
            }
        })
        // Clearing the flag before loading means a later initViews call only re-subscribes and
        // does not fetch again.
        if (firstLoad) {
            firstLoad = false
            viewModel.loadDetail()
        }
    }

    /**
     * Registers the root view's background for theme changes, using the same key createView
     * applies.
     */
    override fun addThemeDescriptions(out: ArrayList<ThemeDescription>) {
        super.addThemeDescriptions(out)
        out.add(
            ThemeDescription(
                fragmentView,
                ThemeDescription.lii11li,
                null,
                null,
                null,
                null,
                Theme.iliiiill
            )
        )
    }

    /**
     * Uses the content layout's colour, or a theme colour if the view does not exist yet. White
     * has luminance 1.0 and gives true, while a mid grey such as 0x808080 has about 0.22 and gives
     * false.
     */
    override fun isLightStatusBar(): Boolean {
        val color = contentView?.color ?: Theme.getColor(Theme.ii1ll11i)
        val luminance = ColorUtils.calculateLuminance(color)
        return luminance > 0.7
    }

    /**
     * Returns 1 while the view model is loading and 0 otherwise.
     */
    override fun getRefreshDirection(): Int = if (viewModel.isLoading()) 1 else 0

    override fun isLoadMoreEnabled(): Boolean = true

    /**
     * Vertical root layout. It holds a weighted FrameLayout with the refresh list and the status
     * overlay, and below it the agreement panel at its natural height. It hands each view it
     * creates to the fragment.
     */
    private class AgreementView(context: Context, fragment: CommodityDetailFragment) :
        ThemeLinearLayout(context) {

        init {
            orientation = VERTICAL
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            val frameLayout = FrameLayout(context)
            // Zero height with weight 1 makes the list area fill whatever height the bottom
            // agreement panel leaves.
            addView(frameLayout, LayoutHelper.createLinear(-1, 0, 1f))
            val refreshLayout = SmartRefreshLayout(context).apply {
                frameLayout.addView(this, LayoutHelper.createFrame(-1, -1f))
            }
            // The footer is registered with the refresh layout and also stored on the fragment,
            // which later changes its text in initViews.
            LoadingRefreshFooter(context).apply {
                setNothingText(null)
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                refreshLayout.setRefreshFooter(this)
                fragment.footer = this
            }
            // Turning off over-scroll avoids the edge glow inside the refresh layout, which
            // handles pulling itself.
            RecyclerView(context).apply {
                overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                refreshLayout.setRefreshContent(this)
                fragment.recyclerView = this
            }
            fragment.refreshLayout = refreshLayout
            // The placeholder view is created with view type 1 and stored on the fragment. It is
            // then placed first inside the status overlay.
            val place = il1il1i(context).apply {
                setViewType(1)
                fragment.placeholderView = this
            }
            // The overlay is added after the refresh layout, so it is drawn above the list. Its
            // touch listener consumes events while it is shown.
            iiiiii11(context, place, 1).apply {
                setOnTouchListener { v, event -> consumeTouch(v, event) }
                addView(place, 0)
                frameLayout.addView(this, LayoutHelper.createFrame(-1, -1f))
                fragment.statusView = this
            }
            // The agreement panel holds two checkbox rows and the launch button, stacked
            // vertically. It is added to the root after the list area, so it sits at the bottom.
            val agreementLayout = LinearLayout(context).apply {
                orientation = VERTICAL
                setPadding(dpToPx(0), dpToPx(10), dpToPx(0), dpToPx(12))
                setBackgroundColor(Theme.getColor(Theme.lililli))
            }
            val agreementRow = LinearLayout(context).apply {
                orientation = HORIZONTAL
                agreementLayout.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            }
            val agreeCheck = CheckBoxDe(context).apply {
                checkScaleExtend = 0.3f
                drawUnchecked = true
                drawBackgroundAsArc = 10
                duration = 100
                setColors(Theme.ii1ll11i, Theme.iilii1ii, Theme.ii1ii1ll)
            }
            val agreeFrame = FrameLayout(context).apply {
                setPadding(dpToPx(20), 0, dpToPx(8), 0)
                addView(agreeCheck, LayoutHelper.createFrame(16, 16f))
                agreementRow.addView(this, LayoutHelper.createLinear(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
            }
            val agreementTv = TextView(context).apply {
                setPadding(0, 0, dpToPx(20), 0)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(14).toFloat())
                setTextColor(Theme.getColor(Theme.iii1lii))
                setLinkTextColor(Theme.getColor(Theme.ill111i))
                highlightColor = Color.TRANSPARENT
                // Only the second string carries the clickable span, so only that part of the
                // sentence opens the terms page.
                text = SpannableStringBuilder().apply {
                    append(LocaleController.getString(R.string.agree_statement_des))
                    append(SpannableString(LocaleController.getString(R.string.agree_statement_des_light)).apply {
                        setSpan(TermsClickableSpan(), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    })
                }
                // ClickableSpan only receives taps when LinkMovementMethod is set. The transparent
                // highlight colour above hides the tap highlight.
                movementMethod = LinkMovementMethod.getInstance()
                agreementRow.addView(this, LayoutHelper.createLinear(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL, 0, 0, 0, 0))
            }
            val skipRow = LinearLayout(context).apply {
                orientation = HORIZONTAL
                agreementLayout.addView(this, LayoutHelper.createLinear(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START, 0, 8, 0, 0))
            }
            val skipCheck = CheckBoxDe(context).apply {
                checkScaleExtend = 0.3f
                drawUnchecked = true
                drawBackgroundAsArc = 10
                duration = 100
                setColors(Theme.ii1ll11i, Theme.iilii1ii, Theme.ii1ii1ll)
            }
            val skipFrame = FrameLayout(context).apply {
                setPadding(dpToPx(20), 0, dpToPx(8), 0)
                addView(skipCheck, LayoutHelper.createFrame(16, 16f))
                skipRow.addView(this, LayoutHelper.createLinear(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
            }
            val skipTv = TextView(context).apply {
                setPadding(0, 0, dpToPx(20), 0)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(14).toFloat())
                setTextColor(Theme.getColor(Theme.iii1lii))
                text = LocaleController.getString(R.string.skip_statement_des)
                skipRow.addView(this, LayoutHelper.createLinear(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL, 0, 0, 0, 0))
            }
            val launch = TextView(context).apply {
                gravity = Gravity.CENTER
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.MIDDLE
                setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(16).toFloat())
                setTextColor(Theme.getColor(Theme.ii1ii1ll))
                val bk = GradientDrawable().apply {
                    setColor(Theme.getColor(Theme.ii1ll11i))
                    cornerRadius = dpToPx(8).toFloat()
                }
                background = bk
                text = LocaleController.getString(R.string.launch)
                agreementLayout.addView(this, LayoutHelper.createLinear(LayoutParams.MATCH_PARENT, 48, Gravity.CENTER_HORIZONTAL, 20, 12, 20, 0))
            }
            addView(agreementLayout, LayoutHelper.createLinear(-1, -2))

            // The padded frames, not the 16dp checkboxes, take the clicks, which gives each
            // checkbox a larger touch area.
            agreeFrame.setOnClickListener {
                onAgreeClicked(fragment, agreeCheck, it)
            }
            skipFrame.setOnClickListener {
                onSkipClicked(fragment, skipCheck, it)
            }
            launch.setOnClickListener {
                onLaunchClicked(fragment, it)
            }

            // These assignments publish the views to the fragment. applyTheme and the collectors
            // in initViews then reach them through the fragment's nullable fields.
            fragment.agreementLayout = agreementLayout
            fragment.agreeCheckBox = agreeCheck
            fragment.agreementTextView = agreementTv
            fragment.skipCheckBox = skipCheck
            fragment.skipTextView = skipTv
            fragment.launchButton = launch
        }

        companion object {
            // Swallows touches so the list underneath the status view does not receive them
            private fun consumeTouch(view: View?, event: MotionEvent?): Boolean = true

            /**
             * Emits the opposite of the current check state into the loading flow. The collector
             * in initViews then sets the checkbox and the launch button's enabled state, so the
             * flow stays the single source.
             */
            private fun onAgreeClicked(
                fragment: CommodityDetailFragment,
                agreeCheck: CheckBoxDe,
                view: View?
            ) {
                val viewModel = fragment.viewModel
                val agreed = agreeCheck.isChecked
                viewModel.emitLoading(!agreed)
            }

            /**
             * Emits the opposite of the skip box's current state into the visibility flow, and the
             * collector updates the checkbox from it.
             */
            private fun onSkipClicked(
                fragment: CommodityDetailFragment,
                skipCheck: CheckBoxDe,
                view: View?
            ) {
                val viewModel = fragment.viewModel
                val agreed = skipCheck.isChecked
                viewModel.emitVisibility(!agreed)
            }

            /**
             * Does nothing until a detail has loaded, or while the loading flow is false. When the
             * flow is true it stores the skip choice, then opens the detail's link.
             */
            private fun onLaunchClicked(fragment: CommodityDetailFragment, view: View) {
                val detail = fragment.viewModel.detailFlow.value ?: return
                val key = detail.itemKey
                // The button is also disabled when this value is false, and this check repeats the
                // rule for clicks that arrive anyway.
                if (fragment.viewModel.loadingFlow.value) {
                    if (!key.isNullOrEmpty()) {
                        // The value of the visibility flow is saved in the account's mmkv storage
                        // under the detail's itemKey. This is skipped when the key is null or
                        // empty, and also when the storage returns null.
                        val kv = StorageHolder.getStorage(fragment.currentAccount).mmkv()
                        kv?.edit()?.putBoolean(
                            key,
                            fragment.viewModel.visibilityFlow.value
                        )?.apply()
                    }
                    val context = view.context
                    val link = detail.link
                    // A detail with a null link still saves the skip choice but opens nothing.
                    // WaitDialog is handed to the opener for the duration of the open.
                    if (link != null) {
                        LinkOpener.openUri(
                            context,
                            Uri.parse(link),
                            true,
                            true,
                            WaitDialog(context)
                        )
                    }
                }
            }
        }

        /**
         * Tapping the highlighted part of the agreement sentence opens the terms page through
         * LinkOpener.
         */
        private class TermsClickableSpan : ClickableSpan() {
            override fun onClick(widget: View) {
                LinkOpener.openUrl(
                    widget.context,
                    "https://docs.example/terms-condition"
                )
            }
        }
    }

    /**
     * Applied to each view holder by forEachViewHolder in applyTheme. Only item views that
     * implement ThemeAware, such as StringTextView, are recoloured.
     */
    private object RefreshItemAction : (RecyclerView.ViewHolder) -> Unit {
        override fun invoke(holder: RecyclerView.ViewHolder) {
            val view = holder.itemView
            if (view is ThemeAware) {
                view.applyTheme()
            }
        }
    }

    /**
     * Builds the disclaimer row: a full-width text view at least 60dp tall, with 12dp text. It is
     * themed once here, and applyTheme recolours it later through RefreshItemAction.
     */
    private class StringAdapter(private val context: Context, clazz: Class<*>) :
        TypedAdapter<Any>(clazz) {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
            val tv = StringTextView(context).apply {
                layoutParams = RecyclerView.LayoutParams(-1, -2)
                minHeight = dpToPx(60)
                gravity = Gravity.START
                setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(12).toFloat())
                setPadding(dpToPx(16), dpToPx(10), dpToPx(16), dpToPx(10))
                applyTheme()
            }
            return StringViewHolder(tv)
        }
    }

    private class StringViewHolder(private val textView: StringTextView) :
        BaseViewHolder<Any>(textView) {
        /**
         * The cast throws if a null or non-String item is bound. The factory is registered for
         * String, so only strings should reach it.
         */
        override fun setItem(item: Any?) {
            bindText(item as String)
        }

        private fun bindText(item: String) {
            super.setItem(item)
            textView.text = item
        }
    }

    private class StringTextView(context: Context) : AppCompatTextView(context), ThemeAware {
        override fun applyTheme() {
            setTextColor(Theme.getColor(Theme.iilii1ii))
        }
    }

    /**
     * Makes one DetailInfoView holder per detail row. The cast in DetailInfoHolder relies on the
     * factory being registered for DetailInfo.
     */
    private class DetailInfoAdapter(clazz: Class<*>) : TypedAdapter<Any>(clazz) {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
            return DetailInfoHolder(DetailInfoView(parent.context))
        }
    }

    private class DetailInfoHolder(private val view: DetailInfoView) : BaseViewHolder<Any>(view) {
        override fun setItem(item: Any?) {
            bindInfo(item as DetailInfo)
        }

        private fun bindInfo(item: DetailInfo) {
            super.setItem(item)
            view.setDetailInfo(item)
        }
    }

    /**
     * Splits ContainerInfo rows into view types by subCType: 6 uses the tag view, 7 the value row,
     * 8 the row view, and every other value the row with no arrow.
     */
    private class ContainerAdapter(clazz: Class<*>) : TypedAdapter<Any>(clazz) {
        /**
         * Each addMatcher call returns the view type this adapter later receives in
         * createViewHolder. The subCType tests cannot overlap, so at most one matches any item.
         */
        private val subType6ViewType: Int = addMatcher {
            isSubType6(it as ContainerInfo)
        }
        private val subType8ViewType: Int = addMatcher {
            isSubType8(it as ContainerInfo)
        }
        private val subType7ViewType: Int = addMatcher {
            isSubType7(it as ContainerInfo)
        }

        private fun createSubType6Holder(parent: ViewGroup): BaseViewHolder<Any> {
            return ContainerInfoHolder(
                TagContainerView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(-1, -2)
                }
            )
        }

        private fun createSubType7Holder(parent: ViewGroup): BaseViewHolder<Any> {
            return ContainerLinkHolder(
                BasicInfoValueView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(-1, -2)
                }
            )
        }

        private fun createSubType8Holder(parent: ViewGroup): BaseViewHolder<Any> {
            return ContainerInfoBinder(
                ContainerRowView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(-1, -2)
                }
            )
        }

        private fun createDefaultHolder(parent: ViewGroup): BaseViewHolder<Any> {
            return ContainerInfoPlainHolder(
                BasicInfoNoArrowView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(-1, -2)
                }
            )
        }

        /**
         * A viewType that equals none of the three matcher results falls to the plain row. This
         * covers every subCType other than 6, 7 and 8.
         */
        override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
            return when (viewType) {
                subType6ViewType -> createSubType6Holder(parent)
                subType8ViewType -> createSubType8Holder(parent)
                subType7ViewType -> createSubType7Holder(parent)
                else -> createDefaultHolder(parent)
            }
        }

        companion object {
            /**
             * Compared with ==, so a container whose subCType is anything but exactly 6, 7 or 8
             * takes the default row.
             */
            private fun isSubType6(it: ContainerInfo): Boolean = it.subCType == 6

            private fun isSubType8(it: ContainerInfo): Boolean = it.subCType == 8

            private fun isSubType7(it: ContainerInfo): Boolean = it.subCType == 7
        }
    }

    private class ContainerInfoHolder(private val view: TagContainerView) : BaseViewHolder<Any>(view) {
        override fun setItem(item: Any?) {
            bindInfo(item as ContainerInfo)
        }

        private fun bindInfo(item: ContainerInfo) {
            super.setItem(item)
            view.setContainerInfo(item)
        }
    }

    /**
     * Binds subCType 7 rows through setContainerLink, unlike the other container holders, which
     * call setContainerInfo.
     */
    private class ContainerLinkHolder(private val view: BasicInfoValueView) :
        BaseViewHolder<Any>(view) {
        override fun setItem(item: Any?) {
            bindLink(item as ContainerInfo)
        }

        private fun bindLink(item: ContainerInfo) {
            super.setItem(item)
            view.setContainerLink(item)
        }
    }

    private class ContainerInfoPlainHolder(private val view: BasicInfoNoArrowView) :
        BaseViewHolder<Any>(view) {
        override fun setItem(item: Any?) {
            bindInfo(item as ContainerInfo)
        }

        private fun bindInfo(item: ContainerInfo) {
            super.setItem(item)
            view.setContainerInfo(item)
        }
    }

    private class ContainerInfoBinder(private val view: ContainerRowView) : BaseViewHolder<Any>(view) {
        override fun setItem(item: Any?) {
            bindInfo(item as ContainerInfo)
        }

        private fun bindInfo(item: ContainerInfo) {
            super.setItem(item)
            view.setContainerInfo(item)
        }
    }

    /**
     * Row for subCType 7: 38dp minimum height, 12dp side and 10dp vertical padding, and the value
     * coloured with its own theme key.
     */
    private class BasicInfoValueView(context: Context) : BasicContainerView(context) {
        override fun configureRow(basicInfoView: ArrowValueRow) {
            basicInfoView.minHeight = dpToPx(38)
            basicInfoView.setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(10))
            basicInfoView.setValueColorKey(Theme.il1l1l1i)
        }
    }

    /**
     * Default container row with the same sizing as BasicInfoValueView, but with the arrow hidden
     * and the default value colour kept.
     */
    private class BasicInfoNoArrowView(context: Context) : BasicContainerView(context) {
        override fun configureRow(basicInfoView: ArrowValueRow) {
            basicInfoView.minHeight = dpToPx(38)
            basicInfoView.setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(10))
            basicInfoView.setArrowVisibility(View.GONE)
        }
    }

    /**
     * Loading indicator for opening a link. The modal AlertDialog appears only if loading is still
     * running 300ms after show, and cancelling that dialog cancels this loader.
     */
    private class WaitDialog(context: Context) : LoadingDialog() {
        private val dialog = AlertDialog(context, 3).apply {
            setOnCancelListener {
                this@WaitDialog.cancel()
            }
        }
        /**
         * True between show and onHidden. The delayed runnable checks it, so a hide that came
         * first keeps the dialog from opening.
         */
        private var pendingShow = false

        // The spinner only appears if loading is still running after the delay
        private val showRunnable = Runnable {
            if (pendingShow) {
                dialog.show()
            }
        }

        override val isModal: Boolean
            get() = true

        /**
         * Removes the pending show before dismissing. A dialog that was never shown is simply not
         * displayed.
         */
        override fun hide() {
            super.hide()
            AndroidUtilities.cancelRunOnUIThread(showRunnable)
            dialog.dismiss()
        }

        /**
         * Worked example: show at 0ms and hide at 200ms means the runnable is removed and no
         * dialog appears. Hide at 500ms dismisses a dialog that has been visible since 300ms.
         */
        override fun show() {
            super.show()
            pendingShow = true
            AndroidUtilities.runOnUIThread(showRunnable, 300L)
        }

        /**
         * Clears the flag and the pending runnable, so a delayed show cannot reopen the dialog
         * once it has been hidden.
         */
        override fun onHidden(user: Boolean) {
            super.onHidden(user)
            pendingShow = false
            AndroidUtilities.cancelRunOnUIThread(showRunnable)
        }
    }

    companion object
}
