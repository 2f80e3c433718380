/*
 * Shows a bottom sheet that lists the wallet's tokens and passes the one the user taps to a
 * CoinSelectListener. Token data goes from the wallet store into an observable list inside one
 * section of a composite adapter, and that list's change events are forwarded to the RecyclerView
 * adapter, shifted by the section's position. A second one-item section holds the sheet itself, so
 * the list always has at least one row. The inner container pads the list so rows start low on
 * screen, keeps the header pinned just above the first row while scrolling, draws a rounded
 * background behind it, and dismisses the sheet on a tap above the header.
 */
package com.soldelio.home.wallet

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.math.MathUtils
import androidx.recyclerview.widget.RecyclerView

import com.soldelio.api.bean.WalletTokenInfo
import com.soldelio.components.FakeBoldTextView

import adapter.BaseViewHolder
import adapter.CompositeAdapter
import adapter.DefaultItem
import adapter.ListObserver
import adapter.MultiTypeAdapter
import adapter.Section
import adapter.TypedAdapter

import app.wallet.ui.CoinHoldingView

import adapter.ObservableListAdapter

import app.ui2.FlowBottomSheet

import cache.WalletCache as WalletStore

import app.util.NumberFormatUtils.dpToPx
import app.util.NumberFormatUtils.dpToPxFloat as floatDpToPx
import app.util.NumberFormatUtils.intDpToPxFloat

import kotlin.math.abs
import kotlin.math.max

import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.iililili

class CoinSelectSheet(context: Context) : FlowBottomSheet(context, false) {

    /**
     * Receives the token whose row was tapped; the sheet does not dismiss itself on selection, so
     * repeated taps can arrive.
     */
    interface CoinSelectListener {
        fun onCoinSelected(coin: WalletTokenInfo)
    }

    /**
     * Bound to the account given by the base sheet's currentAccount when the sheet is constructed.
     */
    private val repository =
        WalletStore.getInstance(currentAccount)
    /**
     * Joins the sections into one flat list; a section-local index plus positionOfSection gives
     * the adapter position.
     */
    private val adapterManager = CompositeAdapter()
    private val sheetContainer = SheetContainer(context)
    private val headerLayout = FrameLayout(context)
    private val emptyLayout = LinearLayout(context)
    private val recyclerView = RecyclerView(context)
    private val titleView = FakeBoldTextView(context)
    private val iconView = ImageView(context)
    private val emptyText = TextView(context)

    /**
     * While null, row taps do nothing.
     */
    var listener: CoinSelectListener? = null

    init {
        val tokenModel = TokenListModel()
        // Forwards each change of the token list to the composite dispatcher, turning local
        // indexes into adapter positions.
        tokenModel.items.addObserver(object : ListObserver() {
            override fun onItemRangeInserted(start: Int, count: Int) {
                // If the token section starts at adapter position 1, inserting 3 items at local 0
                // is reported as positions 1 to 3; NO_POSITION means the section is not
                // registered, so the event is dropped.
                val offset = adapterManager.positionOfSection(tokenModel)
                if (offset != RecyclerView.NO_POSITION) {
                    adapterManager.changeDispatcher.onItemRangeInserted(offset + start, count)
                }
            }

            override fun onItemRemoved(position: Int, removed: Any?) {
                val offset = adapterManager.positionOfSection(tokenModel)
                if (offset != RecyclerView.NO_POSITION) {
                    adapterManager.changeDispatcher.onItemRemoved(
                        offset + position,
                        removed
                    )
                }
            }

            override fun onItemRangeChanged(position: Int) {
                val offset = adapterManager.positionOfSection(tokenModel)
                if (offset != RecyclerView.NO_POSITION) {
                    adapterManager.changeDispatcher.onItemRangeChanged(offset + position)
                }
            }

            override fun onChanged() {
                // A whole-list change has no index to shift, so it is forwarded as is.
                adapterManager.changeDispatcher.onChanged()
            }

            override fun onItemRangeChangedWithPayload(start: Int, count: Int, payload: Any?) {
                val offset = adapterManager.positionOfSection(tokenModel)
                if (offset != RecyclerView.NO_POSITION) {
                    adapterManager.changeDispatcher.onItemRangeChangedWithPayload(
                        offset + start,
                        count,
                        payload
                    )
                }
            }

        })
        // The token section is added before the placeholder section that holds the sheet.
        adapterManager.addSection(tokenModel)
        adapterManager.addSection(SingleItemAdapter(this))

        containerView = sheetContainer

        sheetContainer.addView(
            headerLayout,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(28),
            ).apply {
                // The 28dp header strip starts just below the status bar.
                topMargin = AndroidUtilities.statusBarHeight
            })

        // The list starts where the header strip ends. Translating the header by the first row's
        // top t puts the header's bottom at statusBar + 28dp + t, which is exactly that row's top.
        sheetContainer.addView(
            recyclerView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply { topMargin = dpToPx(28) + AndroidUtilities.statusBarHeight })
        emptyLayout.orientation = LinearLayout.VERTICAL
        sheetContainer.addView(
            emptyLayout, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = dpToPx(28) + AndroidUtilities.statusBarHeight })

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, intDpToPxFloat(20))
        titleView.setTextColor(Theme.getColor(Theme.il1l1l1i))
        titleView.maxLines = 1
        titleView.ellipsize = TextUtils.TruncateAt.END
        titleView.text = LocaleController.getString(R.string.select_coin_type)
        headerLayout.addView(
            titleView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (if (LocaleController.isRTL) Gravity.RIGHT else Gravity.LEFT) or Gravity.BOTTOM
            ).apply {
                leftMargin = dpToPx(20)
                rightMargin = dpToPx(20)
            })

        emptyLayout.addView(iconView, LinearLayout.LayoutParams(
            dpToPx(60),
            dpToPx(60)
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            leftMargin = dpToPx(20)
            rightMargin = dpToPx(20)
        })
        iconView.scaleType = ImageView.ScaleType.FIT_CENTER
        iconView.setImageResource(R.drawable.ic_de_coin)
        // MULTIPLY tints the empty-state coin icon with the theme color.
        iconView.colorFilter =
            PorterDuffColorFilter(
                Theme.getColor(Theme.il1l1l1i),
                PorterDuff.Mode.MULTIPLY
            )
        emptyLayout.addView(emptyText, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            leftMargin = dpToPx(20)
            rightMargin = dpToPx(20)
            topMargin = dpToPx(12)
        })
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, intDpToPxFloat(14))
        emptyText.setTextColor(Theme.getColor(Theme.iiillli))
        emptyText.text = LocaleController.getString(R.string.no_coin_in_wallet)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Every scroll step moves the header and the background to follow the first row.
                sheetContainer.updateLayout()
            }
        })

        // Rows keep drawing inside the large top padding as they scroll up through it.
        recyclerView.clipToPadding = false
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.layoutManager = iililili(context, 0, recyclerView)
        val listAdapter = MultiTypeAdapter(DefaultItem())
        // The sheet itself is used as a placeholder item and rendered as an empty view
        listAdapter.registerItemFactory(EmptyViewHolderFactory(CoinSelectSheet::class.java))
        // Every WalletTokenInfo item gets a padded CoinHoldingView row bound by CoinViewHolder.
        listAdapter.registerItemFactory(object : TypedAdapter<Any>(TypedAdapter.Matcher<Any> { isWalletToken(it) }) {
            override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                val context = parent.context
                val coinHoldingView = CoinHoldingView(context)
                coinHoldingView.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
                coinHoldingView.setPadding(
                    dpToPx(26),
                    dpToPx(16),
                    dpToPx(26),
                    dpToPx(16),
                )
                return CoinViewHolder(coinHoldingView)
            }
        })
        recyclerView.adapter = listAdapter
        adapterManager.setRecyclerAdapter(listAdapter)
        // Loading is posted, so it starts only after the constructor and view setup have finished.
        sheetContainer.post {
            loadTokens(tokenModel)
        }
    }

    private fun loadTokens(model: TokenListModel) {
        // Each list the flow delivers replaces the whole token list, and the empty state is
        // checked again.
        this@CoinSelectSheet.collectFlow(repository.tokenItems) {
            model.items.setList(it)

            updateEmptyState()
        }
    }

    private fun updateEmptyState() {
        // Because the placeholder section always adds one item, a list whose only item is this
        // sheet means there are no tokens.
        if (adapterManager.isEmpty() || (adapterManager.size == 1 && adapterManager.get(0) === this)) {
            emptyLayout.visibility = View.VISIBLE
        } else {
            emptyLayout.visibility = View.GONE
        }
    }

    private fun isWalletToken(item: Any?): Boolean {
        return item is WalletTokenInfo
    }

    /**
     * Hosts the header, list and empty view, and positions and paints them from the first row's
     * scroll offset.
     */
    private inner class SheetContainer(context: Context) : FrameLayout(context) {
        private var downY = 0f
        private var dragging = false
        private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
        /**
         * Used in onMeasure as the share of the sheet's height given to the list's top padding.
         */
        private val maxDimRatio = 0.6f
        /**
         * Null until the first draw, so the first call always applies a status bar style.
         */
        private var lightStatusBar: Boolean? = null
        private val clipPath = Path()
        private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Theme.getColor(Theme.iliiiill)
        }

        private fun setLightStatusBar(lightStatusBar: Boolean) {
            // Only a change of state reaches the window, so redrawing every frame does not restyle
            // the status bar again and again.
            if (this.lightStatusBar == null || this.lightStatusBar != lightStatusBar) {
                this.lightStatusBar = lightStatusBar
                // Takes the theme color when the header touches the top, otherwise a color mixed
                // by Theme.ii1ill1l, and asks for light status bar mode when its brightness is
                // above 0.721.
                AndroidUtilities.setLightStatusBar(
                    this@CoinSelectSheet.window,
                    AndroidUtilities.computePerceivedBrightness(
                        if (lightStatusBar) Theme.getColor(Theme.iilliiil) else Theme.ii1ill1l(
                            Theme.getColor(Theme.lliilll),
                            0x33000000
                        )
                    ) > 0.721f
                )
            }
        }

        override fun dispatchDraw(canvas: Canvas) {

            val top: Float = headerLayout.translationY
            // Rounding grows over the first 24 pixels of header offset: at top = 12, percentage is
            // 0.5 and the radius is 10dp; from 24 on it stays at 20dp, and at 0 the corners are
            // square.
            val percentage: Float = MathUtils.clamp(top / 24f, 0f, 1f)
            val radius: Float = AndroidUtilities.lerp(
                0f, floatDpToPx(
                    20f
                ), percentage
            )
            setLightStatusBar(top == 0f)
            clipPath.rewind()
            // As the sheet moves away from the top, the rounded strip's top edge comes down by up
            // to statusBar - 20dp, scaled by the same percentage.
            val clipTop =
                (AndroidUtilities.statusBarHeight - dpToPx(20)).toFloat() * percentage
            val rect = AndroidUtilities.rectTmp
            // Rounded strip inset 6dp on each side; its bottom is placed so the curved corners
            // stay above where the flat fill begins.
            rect.set(
                intDpToPxFloat(6), top + clipTop,
                (width - intDpToPxFloat(6)), top + 2 * radius + (AndroidUtilities.statusBarHeight - clipTop)
            )
            clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW)
            canvas.drawPath(clipPath, bgPaint)
            // Flat fill from the status bar line below the header down to the bottom, joining the
            // rounded strip.
            rect.set(
                0f,
                top + AndroidUtilities.statusBarHeight,
                this.width.toFloat(),
                this.measuredHeight.toFloat()
            )
            canvas.drawRect(rect, bgPaint)
            super.dispatchDraw(canvas)
        }

        // A tap above the header that does not move past the touch slop dismisses the sheet
        override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
            // A press below the header's current top counts as a drag, so its release never
            // dismisses; the request also stops parents from taking over the gesture.
            if (ev.action == MotionEvent.ACTION_DOWN) {
                val top: Float = headerLayout.translationY
                if (ev.y > top) {
                    dragging = true
                    requestDisallowInterceptTouchEvent(true)
                } else {
                    downY = ev.y
                    dragging = false
                }
            } else if (ev.action == MotionEvent.ACTION_UP) {
                // Checked again on release, so a drag that went past the slop between MOVE events
                // still does not dismiss.
                if (abs(ev.y - downY) > touchSlop) {
                    dragging = true
                }
                if (!dragging) {
                    // Posted, so dismissal happens after this event has finished dispatching.
                    post { dismiss() }
                }
            } else if (ev.action == MotionEvent.ACTION_MOVE) {
                if (abs(ev.y - downY) > touchSlop) {
                    dragging = true
                }
            }
            // Each event still goes on to the children, so rows get their clicks even when a
            // dismiss is scheduled.
            return super.dispatchTouchEvent(ev)
        }

        fun updateLayout() {
            // With no rows laid out there is no offset to follow; the placeholder row keeps this
            // from happening when there are no tokens.
            if (this@CoinSelectSheet.recyclerView.childCount <= 0) {
                return
            }
            // At rest the first row's top equals the list padding, for example 1200; after
            // scrolling 1300 it is -100, which is clamped to 0, so the header stops at the top.
            val top = max(
                0,
                this@CoinSelectSheet.recyclerView.getChildAt(0).top
            )
            if (emptyLayout.visibility == View.VISIBLE) {
                val rect = AndroidUtilities.rectTmp2
                rect.set(0, top, measuredWidth, measuredHeight)
                // Centers the empty view in the area below the header, for example (1080 - 300) /
                // 2 = 390 horizontally.
                emptyLayout.translationX = (rect.width() - emptyLayout.measuredWidth) / 2f
                emptyLayout.translationY =
                    top + ((rect.height() - emptyLayout.measuredHeight) / 2f)
            }
            headerLayout.translationY = top.toFloat()
            invalidate()
        }

        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            super.onLayout(changed, left, top, right, bottom)
            // Repositions after each layout, so the header is placed correctly before any
            // scrolling happens.
            updateLayout()
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            var selfHeight = MeasureSpec.getSize(heightMeasureSpec)
            // An unspecified height of 0 falls back to the screen height minus the status and
            // navigation bars, never below 0.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                if (selfHeight == 0) {
                    selfHeight = max(
                        0,
                        AndroidUtilities.getRealScreenSize().y - AndroidUtilities.statusBarHeight - AndroidUtilities.navigationBarHeight
                    )
                }
            }
            // A height of 2000 gives a top padding of 1200, so the first row starts 60% of the way
            // down.
            recyclerView.setPadding(0, (selfHeight * maxDimRatio).toInt(), 0, 0)
            // Measures exactly at the chosen height so the background and padding math use the
            // same value.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(selfHeight, MeasureSpec.EXACTLY))
        }
    }

    /**
     * Builds a bare View for items of the given class; used for the sheet placeholder.
     */
    private class EmptyViewHolderFactory(c: Class<*>) :
        TypedAdapter<Any>(c) {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
            val view = View(parent.context)
            return BaseViewHolder<Any>(view)
        }
    }

    /**
     * Always reports exactly one item, the given target; any index other than 0 throws.
     */
    private class SingleItemAdapter(private val target: Any) : Section(0, false) {
        override fun getLocalCount(): Int {
            return 1
        }

        override fun getLocalItem(section: Int): Any {
            if (section != 0) {
                throw IndexOutOfBoundsException()
            } else {
                return target
            }
        }
    }

    private inner class CoinViewHolder(private val coinView: CoinHoldingView) :
        BaseViewHolder<WalletTokenInfo>(coinView) {
        /**
         * Binding from the adapter goes through bindCoin so the click target is set for each item.
         */
        override fun setItem(item: WalletTokenInfo) {
            bindCoin(item)
        }

        fun bindCoin(coin: WalletTokenInfo) {
            super.setItem(coin)

            coinView.setCoin(coin)

            // The listener is replaced on every bind, so a reused row reports the coin it was last
            // bound to.
            coinView.setOnClickListener {
                listener?.onCoinSelected(coin)
            }
        }
    }

    /**
     * Exposes the observable token list as a section; its count and items are read straight from
     * that list.
     */
    private class TokenListModel : Section(1, false) {
        val items = ObservableListAdapter<WalletTokenInfo>()

        override fun getLocalItem(section: Int): WalletTokenInfo {
            // Cast is needed because the list's get returns an untyped value.
            return items.get(section) as WalletTokenInfo
        }

        override fun getLocalCount(): Int {
            return items.size
        }
    }
}
