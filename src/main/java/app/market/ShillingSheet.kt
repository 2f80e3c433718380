/*
 * Shows, in a bottom sheet, the TradeCallEntityInfo entries loaded for one address, with a count
 * header above a bordered list. The constructor builds the views and registers one row factory per
 * item type on a MultiTypeAdapter fed by a ConcatList. It then starts AddressInfoLoader, whose
 * callback replaces the items and count and toggles the empty view. SheetContainer is the content
 * view: each scroll of the RecyclerView calls syncWithList, which moves the header to the first
 * row's top, and dispatchDraw paints the background, corner rounding and list border from that
 * same offset. Taps above the header dismiss the sheet, and row clicks go to listener.
 */
package app.market

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import androidx.core.graphics.ColorUtils
import androidx.core.math.MathUtils
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import address.cache.AddressInfoLoader
import adapter.ConcatList
import adapter.BaseViewHolder
import adapter.MultiTypeAdapter
import adapter.ObservableListAdapter
import adapter.DefaultItem as TypePool
import adapter.TypedAdapter
import app.chart.ShillingTabView
import app.chart.TradeCallView
import app.ui2.FlowBottomSheet
import app.util.AddressCallback
import app.util.NumberFormatUtils as DpUtils
import com.soldelio.api.bean.TradeCallEntityInfo
import com.soldelio.api.server.CryptoAddressInfoResponse
import com.soldelio.components.FakeBoldTextView
import com.soldelio.home.trade.view.ShillingListView
import com.soldelio.view.LoadingRefreshFooter as EmptyView
import ui.refresh.RefreshListLayout
import java.util.LinkedList
import kotlin.math.max
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.i1lllll1_2
import org.telegram.ui.Components.iiiiii11
import org.telegram.ui.Components.iililili

/**
 * shillingCount is shown in the header until the first load result replaces it, and
 * selectedEntityId marks the row whose entityId is its negation.
 */
class ShillingSheet(
    context: Context,
    private val address: String,
    shillingCount: Long,
    selectedEntityId: Long?
) : FlowBottomSheet(context, false) {

    /**
     * Started once from init with the sheet's address; its busy state sets listView.loadingState
     * in both onStart and onFinish.
     */
    private val presenter = AddressInfoLoader()

    /**
     * Set from the constructor and then from the size of each result list; it is read only by
     * updateCountText, so a new value shows only after that runs.
     */
    private var shillingCount = shillingCount
    /**
     * Read by ShillingItemHolder on every bind; the setter is private, and no code in this class
     * assigns it after construction.
     */
    var selectedEntityId: Long? = selectedEntityId
        private set

    /**
     * Colored in init and used by the item decoration for the 1px row dividers.
     */
    private val dividerPaint = Paint()

    /**
     * Combines the items group with the sheet instance itself and is handed the MultiTypeAdapter
     * in init.
     */
    private val adapter = ConcatList()
    /**
     * The only list the load callback writes; its emptiness decides whether emptyView is shown.
     */
    private val items = ObservableListAdapter<TradeCallEntityInfo>()

    /**
     * Created before contentLayout, listView, emptyView and countText are assigned, so it reaches
     * them only from layout, draw, touch and scroll callbacks, which run after init.
     */
    private val container = SheetContainer(context)

    private val contentLayout: LinearLayout
    private val listView: RefreshListLayout
    private val emptyView: iiiiii11

    private val countText: FakeBoldTextView
    private val shillingList: ShillingTabView

    var listener: ShillingListView.OnCallEntityClickListener? = null

    init {
        // The sheet instance added here is rendered by PlaceholderAdapter as a blank View.
        adapter.addGroup(items)
        // The sheet itself is the first item and is shown as an empty header placeholder.
        adapter.add(this)

        containerView = container
        contentLayout = LinearLayout(context).also {
            it.orientation = LinearLayout.VERTICAL
        }
        // A fixed 74dp header strip below the status bar; syncWithList moves it by translationY so
        // it rides on the first row.
        container.addView(contentLayout, FrameLayout.LayoutParams(-1, DpUtils.dpToPx(74)).apply {
            topMargin = AndroidUtilities.statusBarHeight
        })

        listView = RefreshListLayout(context)
        dividerPaint.color = Theme.getColor(Theme.illi1l1l)

        // Refresh is off, and load more is on with noMoreData set, so the list holds only what one
        // load returns.
        listView.smartRefreshLayout.apply {
            setEnableLoadMore(true)
            setEnableRefresh(false)
            setNoMoreData(true)
        }
        // The footer gets an empty "nothing" text only when it is a LoadingRefreshFooter.
        listView.refreshFooter.takeIf { it is EmptyView }?.let {
            (it as EmptyView).setNothingText("")
        }
        // The list's built-in empty view is hidden; the sheet shows its own emptyView, which
        // syncWithList positions.
        listView.emptyView.also {
            it.setBackgroundColor(0)
            it.i1lli1.visibility = View.GONE
            it.illll1l1.visibility = View.GONE
            it.visibility = View.GONE
            it.i1iii11l(false)
        }

        listView.recyclerView.apply {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            clipToPadding = false
            layoutManager = iililili(this.context, 0, this)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                // Draws a 1px line along the bottom of one child, spanning the list width, unless
                // the child is one of the last two adapter positions; with 5 items, positions 0, 1
                // and 2 get a divider.
                private fun drawDivider(
                    parent: RecyclerView,
                    sheet: ShillingSheet,
                    c: Canvas,
                    view: View
                ) {
                    val pos = parent.getChildAdapterPosition(view)
                    // A detached adapter gives size 0, so no divider is drawn.
                    val size = if (parent.adapter != null) parent.adapter!!.itemCount else 0
                    if (pos < size - 2) {
                        AndroidUtilities.rectTmp2.set(
                            0, view.bottom - 1,
                            sheet.listView.width, view.bottom
                        )
                        c.drawRect(AndroidUtilities.rectTmp2, sheet.dividerPaint)
                    }
                }

                override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    parent.children.forEach { drawDivider(parent, this@ShillingSheet, c, it) }
                }
            })
        }
        // Every scroll re-aligns the header, the empty view and the drawn background with the
        // first visible row.
        listView.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                container.syncWithList()
            }
        })
        // One factory covers the sheet placeholder entry and one covers TradeCallEntityInfo rows;
        // each holder is given the sheet so it can read selectedEntityId and listener.
        val multiTypeAdapter = MultiTypeAdapter(TypePool())
        multiTypeAdapter
            .registerItemFactory(PlaceholderAdapter(ShillingSheet::class.java))
            .registerItemFactory(object : TypedAdapter<TradeCallEntityInfo>(TradeCallEntityInfo::class.java) {
                override fun createViewHolder(
                    parent: ViewGroup, viewType: Int
                ): BaseViewHolder<*> = ShillingItemHolder(TradeCallView(parent.context).apply {
                    applyTheme()
                    setPadding(
                        0, DpUtils.dpToPx(8),
                        DpUtils.dpToPx(0), DpUtils.dpToPx(8)
                    )
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // Keeps short rows at least 44dp tall, on top of the 8dp vertical padding.
                    setMinHeight(DpUtils.dpToPx(44))
                }, this@ShillingSheet)
            })
        listView.recyclerView.adapter = multiTypeAdapter
        adapter.setAdapter(multiTypeAdapter)

        // The list sits below the 74dp header and status bar, inset 24dp on each side and 10dp
        // from the bottom; SheetContainer draws its border from these bounds.
        container.addView(listView, FrameLayout.LayoutParams(-1, -1).apply {
            topMargin = DpUtils.dpToPx(74) + AndroidUtilities.statusBarHeight
            bottomMargin = DpUtils.dpToPx(10)
            leftMargin = DpUtils.dpToPx(24)
            rightMargin = DpUtils.dpToPx(24)
        })

        // A Space is passed to iiiiii11 and inserted at index 0; the view starts hidden until
        // updateEmptyState finds no items.
        val placeholder = Space(context)
        emptyView = iiiiii11(context, placeholder, 1)
        emptyView.addView(placeholder, 0)
        emptyView.setBackgroundColor(0)
        emptyView.i1iii11l(false)
        emptyView.i1lli1.visibility = View.GONE
        emptyView.illll1l1.visibility = View.GONE
        emptyView.visibility = View.GONE
        // Wrap width, so syncWithList centers it horizontally with translationX.
        container.addView(emptyView, FrameLayout.LayoutParams(-2, -1).apply {
            topMargin = DpUtils.dpToPx(28) + AndroidUtilities.statusBarHeight
        })

        // Single line, ellipsized at the end, 18dp text for the count plus its suffix.
        countText = FakeBoldTextView(context).apply {
            setTextColor(Theme.getColor(Theme.il1l1l1i))

            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setTextSize(TypedValue.COMPLEX_UNIT_PX, DpUtils.dpToPxFloat(18f))
        }
        contentLayout.addView(countText, LinearLayout.LayoutParams(-2, -2).apply {
            leftMargin = DpUtils.dpToPx(24)
            rightMargin = DpUtils.dpToPx(24)
            gravity = Gravity.CENTER_HORIZONTAL
        })
        shillingList = ShillingTabView(context)
        contentLayout.addView(shillingList, LinearLayout.LayoutParams(-1, -2).apply {
            leftMargin = DpUtils.dpToPx(24)
            rightMargin = DpUtils.dpToPx(24)
            topMargin = DpUtils.dpToPx(30)
        })

        // Handles both success and failure in onResult: the list and count are updated first, any
        // error is then shown, and onFinish refreshes the loading and empty states.
        presenter.callback = (object : AddressCallback<CryptoAddressInfoResponse> {
            override fun onResult(
                result: CryptoAddressInfoResponse?,
                error: Throwable?
            ) {
                val list = result?.shillingList
                // A null result, as on failure, is handled like an empty list, so the count reads
                // 0.
                if (list.isNullOrEmpty()) {
                    this@ShillingSheet.updateShillingCount(0)
                    this@ShillingSheet.items.clear()
                } else {
                    this@ShillingSheet.updateShillingCount(list.size.toLong())
                    // The results are copied into a new LinkedList before being handed to items.
                    this@ShillingSheet.items.setList(LinkedList(list))
                }
                this@ShillingSheet.updateCountText()
                // The error text is Throwable.toString(), shown over the container after the list
                // has already been cleared or filled.
                error?.let {
                    i1lllll1_2.l11i111(
                        this@ShillingSheet.container,
                        null
                    ).i11ll(it.toString()).ll1llil()
                }
                // onResult calls onFinish itself, so the empty state is updated after every
                // result.
                onFinish()
            }

            override fun onStart() {
                // 1 while the presenter reports busy, otherwise 0.
                this@ShillingSheet.listView.loadingState = if (this@ShillingSheet.presenter.isBusy()) 1 else 0
                this@ShillingSheet.listView.updateLoadingState()
            }

            override fun onFinish() {
                this@ShillingSheet.listView.loadingState = if (this@ShillingSheet.presenter.isBusy()) 1 else 0
                this@ShillingSheet.listView.updateEmptyState()
                this@ShillingSheet.updateEmptyState()
            }
        })

        // Shows the constructor's count before any result arrives.
        updateCountText()
        presenter.loadAddress(address, true)
        setBackgroundColor(Theme.getColor(Theme.iililil))
    }

    /**
     * Only stores the value; the caller must also run updateCountText to change the header.
     */
    fun updateShillingCount(count: Long) {
        shillingCount = count
    }

    private fun updateCountText() {
        countText.text = shillingCount.toString() +
            LocaleController.getString(R.string.shilling_count_suffix)
    }

    /**
     * Driven only by items, not by the result's error, so a failed load shows the empty view.
     */
    private fun updateEmptyState() {
        if (items.isEmpty()) {
            emptyView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.GONE
        }
    }

    /**
     * Draws the sheet background and list border under its children, tracks the header offset and
     * turns taps above the header into a dismiss.
     */
    private inner class SheetContainer(context: Context) : FrameLayout(context) {

        private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
        /**
         * Fraction of the measured height used as the RecyclerView's top padding in onMeasure.
         */
        private val topRatio = 0.5F

        private val clipPath = Path()
        private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        /**
         * Null until the first draw, which forces the first call to apply the status bar style;
         * later calls act only when the value flips.
         */
        private var lightStatusBar: Boolean? = null

        private fun updateLightStatusBar(lightBar: Boolean) {
            if (this.lightStatusBar == null || this.lightStatusBar != lightBar) {
                this.lightStatusBar = lightBar
                // Picks the color behind the status bar for this state and asks for a light status
                // bar when its perceived brightness is above 0.721.
                val light = AndroidUtilities.computePerceivedBrightness(
                    if (lightBar) Theme.getColor(Theme.iilliiil) else Theme.ii1ill1l(Theme.getColor(Theme.lliilll), 0x33000000)
                ) > 0.721f
                AndroidUtilities.setLightStatusBar(this@ShillingSheet.window, light)
            }
        }

        init {
            fillPaint.color = Theme.getColor(Theme.iililil)
            borderPaint.color = Theme.getColor(Theme.iliiiill)
        }

        override fun dispatchDraw(canvas: Canvas) {
            val topOffset = contentLayout.translationY
            // Grows from 0 to 1 over the first 24px of offset; at an offset of 12px the corner
            // radius is half of 20dp.
            val radiusProgressFactor: Float = MathUtils.clamp(topOffset / 24.0f, 0.0f, 1.0f)
            val maxRadius = DpUtils.dpToPxFloat(20.0F)
            val radius = AndroidUtilities.lerp(0.0f, maxRadius, radiusProgressFactor)
            // The status bar style changes only when the header reaches the very top.
            updateLightStatusBar(topOffset == 0.0f)

            clipPath.rewind()
            // At factor 0 the shape spans topOffset to topOffset plus the status bar height with
            // square corners. At factor 1 it starts 20dp above topOffset plus the status bar
            // height and has 20dp corners, so its rounded top shows above the flat fill drawn
            // next.
            val radiusProgressVal: Float = (AndroidUtilities.statusBarHeight - DpUtils.dpToPx(20)) * radiusProgressFactor
            AndroidUtilities.rectTmp.set(
                DpUtils.dpToPxFloat(6f),
                topOffset + radiusProgressVal,
                (width - DpUtils.dpToPxFloat(6f)),
                2 * radius + topOffset + (AndroidUtilities.statusBarHeight -
                        radiusProgressVal)
            )
            clipPath.addRoundRect(AndroidUtilities.rectTmp, radius, radius, Path.Direction.CW)
            canvas.drawPath(clipPath, fillPaint)
            // Flat fill from the status bar line below the header down to the bottom of the view.
            AndroidUtilities.rectTmp.set(
                0f,
                topOffset + AndroidUtilities.statusBarHeight,
                width.toFloat(),
                measuredHeight.toFloat()
            )
            canvas.drawRect(AndroidUtilities.rectTmp, fillPaint)

            // Border around the list, starting 15dp below the count text, with 8dp corners.
            AndroidUtilities.rectTmp.set(
                listView.left.toFloat(),
                topOffset + AndroidUtilities.statusBarHeight + countText.height + DpUtils.dpToPx(15),
                listView.right.toFloat(),
                listView.bottom.toFloat()
            )
            canvas.drawRoundRect(
                AndroidUtilities.rectTmp,
                DpUtils.dpToPxFloat(8f),
                DpUtils.dpToPxFloat(8f),
                borderPaint
            )
            // Children are drawn after the background so they sit on top of it.
            super.dispatchDraw(canvas)
        }

        private var downY: Float = 0F
        private var dragging: Boolean = false

        private fun dismissSheet(sheet: ShillingSheet) {
            sheet.dismiss()
        }

        // A tap above the content that does not move past the touch slop dismisses the sheet.
        override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
            when {
                ev.action == MotionEvent.ACTION_DOWN -> {
                    // A press below the header marks a drag and blocks parent interception, so it
                    // can never dismiss; only a press above the header records downY.
                    if (ev.y > contentLayout.translationY) {
                        dragging = true
                        requestDisallowInterceptTouchEvent(true)
                        return super.dispatchTouchEvent(ev)
                    } else {
                        downY = ev.y
                        dragging = false
                    }
                }
                ev.action == MotionEvent.ACTION_UP -> {
                    // Rechecked on release, since a quick tap may send no MOVE.
                    if (Math.abs(ev.y - downY) > touchSlop) {
                        dragging = true
                    }
                    if (!dragging) {
                        // Posted, so the dismiss happens after this event has finished
                        // dispatching.
                        post { dismissSheet(this@ShillingSheet) }
                    }
                }
                ev.action == MotionEvent.ACTION_MOVE -> {
                    if (Math.abs(ev.y - downY) > touchSlop) {
                        dragging = true
                    }
                }
            }
            return super.dispatchTouchEvent(ev)
        }

        /**
         * Skips when the list has no children, leaving the last offsets in place.
         */
        fun syncWithList() {
            if (listView.recyclerView.childCount <= 0) {
                return
            }
            // The first child's top, floored at 0, so the header stops at the top of the container
            // once rows scroll past it.
            val viewTop = max(0, listView.recyclerView.getChildAt(0).top)
            if (emptyView.visibility == View.VISIBLE) {
                // Centers the empty view in the area below viewTop: with viewTop 800, height 1600
                // and an empty view 200 tall, translationY is 800 + (800 - 200) / 2 = 1100.
                AndroidUtilities.rectTmp2.set(0, viewTop, measuredWidth, measuredHeight)
                emptyView.translationX =
                    (AndroidUtilities.rectTmp2.width() - emptyView.measuredWidth) / 2f
                emptyView.translationY =
                    (viewTop + ((AndroidUtilities.rectTmp2.height() -
                            emptyView.measuredHeight) / 2f))
            }
            contentLayout.translationY = viewTop.toFloat()
            invalidate()
        }

        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            super.onLayout(changed, left, top, right, bottom)
            // Re-aligns after each layout, since row positions can change without a scroll.
            syncWithList()
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // Measures at full height; if the height is unspecified and zero, it falls back to the
            // real screen height minus the status and navigation bars, floored at 0.
            var measureHeight = MeasureSpec.getSize(heightMeasureSpec)
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED &&
                measureHeight == 0) {
                measureHeight = max(
                    0,
                    AndroidUtilities.getRealScreenSize().y -
                            AndroidUtilities.statusBarHeight -
                            AndroidUtilities.navigationBarHeight
                )
            }
            // Half the height becomes top padding, so with a height of 1600px the first row starts
            // at 800px; clipToPadding is off, so rows scroll up over that gap.
            listView.recyclerView.setPadding(0, (measureHeight * topRatio).toInt(), 0, 0)
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY)
            )
        }
    }

    /**
     * Renders an entry of the given class as a plain empty View with no binding.
     */
    class PlaceholderAdapter(
        t: Class<out Any>
    ) : TypedAdapter<Any>(t) {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
            BaseViewHolder<Any>(View(parent.context))
    }

    /**
     * Binds one TradeCallEntityInfo row and routes its click to the sheet's listener.
     */
    class ShillingItemHolder(
        private val tradeCallView: TradeCallView,
        private val sheet: ShillingSheet
    ) : BaseViewHolder<TradeCallEntityInfo>(tradeCallView) {
        override fun setItem(item: TradeCallEntityInfo) {
            bind(item)
        }

        fun bind(data: TradeCallEntityInfo) {
            super.setItem(data)
            // Compares against the negated entityId: a selectedEntityId of -42 highlights the row
            // whose entityId is 42.
            if (sheet.selectedEntityId != null &&
                sheet.selectedEntityId == -data.entityId) {
                tradeCallView.setBackgroundColor(
                    ColorUtils.setAlphaComponent(
                        Theme.getColor(Theme.il11ll1),
                        25
                    )
                )
            } else {
                tradeCallView.setBackgroundColor(Color.TRANSPARENT)
            }
            tradeCallView.bind(data)
            // Set on every bind, so a recycled view reports the data it now shows.
            tradeCallView.setOnClickListener {
                onItemClick(sheet, data, it)
            }
        }

        private fun onItemClick(sheet: ShillingSheet, data: TradeCallEntityInfo, view: View) {
            sheet.listener?.onCallEntityClick(view, data)
        }
    }
}
