/*
 * Shows a scrollable list of bot previews backed by a loader object taken from a ServerBus entry
 * named in the fragment arguments. onCreate looks up that loader and attaches a callback that
 * keeps the base class's loading and refresh state in step with the loader. onCreateView builds
 * the views by hand and stores them in base-class fields, and onViewCreated configures them,
 * attaches the adapter to the loader's preview list and queues the first load. Scrolling to the
 * end triggers further loads, and a tapped preview is passed back to the same ServerBus entry.
 */
package app.userfilter

import adapter.BaseViewHolder
import adapter.DefaultItem
import adapter.MultiTypeAdapter
import adapter.TypedAdapter
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import address.cache.BotChooserSheet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.meltaro.BotPreviewView
import ui.refresh.RefreshListFragment
import com.soldelio.api.server.ToolkitsHomeSubResponse
import com.soldelio.home.toolkits.bean.PreviewInfo
import com.soldelio.magic.ServerBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.telegram.messenger.AndroidUtilities
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.il1il1i as FlickerLoadingView
import org.telegram.ui.Components.LayoutHelper
import org.telegram.ui.Components.iiiiii11 as StickerEmptyView
import app.util.AddressCallback
import app.util.NumberFormatUtils
import app.util.WeakCallback
import com.soldelio.view.LoadingRefreshFooter as EmptyView

class ToolkitsHomeFragment : RefreshListFragment() {

    private var presenter: PreviewLoader? = null
    private var server: ServerBus.ServerRef? = null
    private var initialized: Boolean = false

    /**
     * Falls back to 0 when no loader was found in the arguments.
     */
    override fun getLoadingState(): Int = presenter?.loadDirection ?: 0

    /**
     * Returns the loader's isExhausted flag, or true when there is no loader.
     */
    override fun isLoadMoreEnabled(): Boolean = presenter?.isExhausted ?: true

    /**
     * The ServerBus lookup, and with it the loader, only happens when arguments are present;
     * without them presenter stays null and every loader-dependent path returns early.
     */
    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        initialized = true
        arguments?.let {
            server = ServerBus.getOrCreate().getServer(it.getString("server_id"))
            // The server object is cast to BotSheetListener; a null object gives a null presenter,
            // but an object of another type throws here.
            presenter = (server?.get() as BotChooserSheet.BotSheetListener?)?.recommendedList

            // listener is a property initializer, so it is already set when onCreate runs even
            // though it is declared below.
            presenter?.callback = WeakCallback(listener)
        }
    }

    /**
     * Success and failure are handled the same way: onResult ignores both the response and the
     * throwable and only ends the refresh state.
     */
    private val listener = object : AddressCallback<ToolkitsHomeSubResponse> {
        override fun onResult(response: ToolkitsHomeSubResponse?, throwable: Throwable?) {
            onFinish()
        }

        override fun onFinish() {
            updateRefreshState()
        }

        override fun onStart() {
            updateLoadingState()
        }
    }

    /**
     * -1 and -2 are MATCH_PARENT and WRAP_CONTENT; each created view is also assigned to a
     * base-class field that the state-update methods rely on.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        val container = object : FrameLayout(inflater.context) {}.apply {
            layoutParams = ViewGroup.LayoutParams(-1, -1)

            val refreshLayout = SmartRefreshLayout(context)
            addView(refreshLayout, LayoutHelper.createFrame(-1, -1f))
            refreshLayout.apply {
                val footer = EmptyView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(-1, -2)
                }
                setRefreshFooter(footer)
                this@ToolkitsHomeFragment.refreshFooter = footer

                val listView = RecyclerView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(-1, -1)
                }
                setRefreshContent(listView)
                this@ToolkitsHomeFragment.recyclerView = listView

                this@ToolkitsHomeFragment.refreshLayout = this
            }

            val loadingView = FlickerLoadingView(context).apply {
                setViewType(1)
            }
            this@ToolkitsHomeFragment.loadingView = loadingView

            // The empty view is added after the refresh layout, so in the FrameLayout it is drawn
            // on top of the list.
            StickerEmptyView(context, loadingView, 1).let { emptyView ->
                // Consume touches so they don't reach the list underneath
                emptyView.setOnTouchListener { _, _ ->
                    true
                }
                // Index 0 places the loading view beneath the empty view's other children.
                emptyView.addView(loadingView, 0)

                addView(emptyView, LayoutHelper.createFrame(-1, -1f))

                this@ToolkitsHomeFragment.emptyView = emptyView
            }
        }
        this.container = container
        return container
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        // Pull-down refresh is off and only the load-more gesture remains; setNoMoreData(true)
        // starts the footer in its finished state until the loader reports otherwise.
        refreshLayout?.apply {
            setEnableLoadMore(true)
            setEnableRefresh(false)
            setNoMoreData(true)

            setOnLoadMoreListener {
                onPullRefresh(this@ToolkitsHomeFragment)
            }
        }

        (refreshFooter as? EmptyView)?.apply {
            setNothingText("")
        }

        emptyView?.apply {
            background = GradientDrawable().apply {
                // GradientDrawable takes x/y radius pairs in the order top-left, top-right,
                // bottom-right, bottom-left, so only the two bottom corners are rounded, by 8dp
                // each.
                setCornerRadii(
                    floatArrayOf(
                        0f, 0f, 0f, 0f,
                        NumberFormatUtils.dpToPx(8).toFloat(), NumberFormatUtils.dpToPx(8).toFloat(),
                        NumberFormatUtils.dpToPx(8).toFloat(), NumberFormatUtils.dpToPx(8).toFloat()
                    )
                )
                setColor(Theme.getColor(Theme.iilliiil))
            }
            i1lli1.visibility = View.GONE
            illll1l1.visibility = View.GONE
            visibility = View.GONE
            i1iii11l(false)
        }

        recyclerView?.apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
            (MultiTypeAdapter(DefaultItem()).apply {
                registerItemFactory(
                    object : TypedAdapter<PreviewInfo>(PreviewInfo::class.java) {
                        override fun createViewHolder(
                            parent: ViewGroup,
                            viewType: Int
                        ): BaseViewHolder<PreviewInfo> {
                            return PreviewHolder(
                                BotPreviewView(parent.context).apply {
                                    setPadding(
                                        NumberFormatUtils.dpToPx(12), NumberFormatUtils.dpToPx(13),
                                        NumberFormatUtils.dpToPx(12), NumberFormatUtils.dpToPx(13)
                                    )
                                    layoutParams = RecyclerView.LayoutParams(-1, -2)
                                },
                                this@ToolkitsHomeFragment
                            )
                        }
                    }
                )
                // Full changes, insertions and removals all route through onChanged, so the empty
                // view is re-evaluated whenever the list's contents change in these ways.
                registerAdapterDataObserver(
                    object : RecyclerView.AdapterDataObserver() {
                        override fun onChanged() {
                            super.onChanged()
                            updateEmptyState()
                        }

                        override fun onItemRangeInserted(
                            positionStart: Int,
                            itemCount: Int
                        ) {
                            onChanged()
                        }

                        override fun onItemRangeRemoved(
                            positionStart: Int,
                            itemCount: Int
                        ) {
                            onChanged()
                        }
                    }
                )
            }).let {
                adapter = it

                // The loader's preview list receives the adapter, which is how loaded items reach
                // the RecyclerView.
                presenter?.previews?.setRecyclerAdapter(it)
            }
        }

        // The first load is queued on the UI thread rather than started inline, so it runs after
        // view setup has completed.
        if (initialized) {
            AndroidUtilities.runOnUIThread {
                loadOrRefresh(this)
            }
        }
    }

    companion object {
        /**
         * Used for load-more; if a load is already running, only the loading state is refreshed,
         * so overlapping requests are not started.
         */
        private fun onPullRefresh(fragment: ToolkitsHomeFragment) {
            val loader = fragment.presenter ?: return
            if (loader.isLoading) {
                fragment.updateLoadingState()
                return
            }
            loader.loadPreviews(false)
        }

        /**
         * Same guard as onPullRefresh, but calls loadPreviews(true) for the initial load instead
         * of false.
         */
        private fun loadOrRefresh(fragment: ToolkitsHomeFragment) {
            val loader = fragment.presenter ?: return
            if (loader.isLoading) {
                fragment.updateLoadingState()
                return
            }
            loader.loadPreviews(true)
        }
    }

    private class PreviewHolder(
        private val preview: BotPreviewView,
        private val fragment: ToolkitsHomeFragment
    ) : BaseViewHolder<PreviewInfo>(preview) {
        override fun setItem(item: PreviewInfo) {
            super.setItem(item)
            preview.bindPreview(item)
            // The listener is replaced on every bind, so a recycled holder always reports the item
            // it currently shows.
            preview.setOnClickListener {
                onItemClick(fragment, item, it)
            }
        }

        companion object {
            /**
             * Does nothing if the fragment has no server entry or its object is null; otherwise
             * the selection goes to the same BotSheetListener that supplied the loader.
             */
            private fun onItemClick(
                fragment: ToolkitsHomeFragment,
                item: PreviewInfo,
                view: View
            ) {
                (fragment.server?.get() as BotChooserSheet.BotSheetListener?)?.onPreviewSelected(item)
            }
        }
    }
}
