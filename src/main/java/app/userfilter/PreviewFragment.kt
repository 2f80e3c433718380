/*
 * Shows a scrollable list of user entries whose data and adapter come from a search filter reached
 * through a server reference named in the fragment arguments. onCreate resolves that reference and
 * subscribes to the filter's loading events, and onViewCreated later asks the same filter for its
 * adapter. onCreateView builds a refresh layout holding the list, with a full-size empty/loading
 * panel stacked above it. onViewCreated then styles that panel, adds a row type for users and
 * keeps the empty state in step with adapter changes. Tapping a row hands the user back to the
 * listener behind the server reference.
 */
package app.userfilter

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soldelio.magic.ServerBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import ui.refresh.RefreshListFragment
import com.soldelio.view.LoadingRefreshFooter as EmptyView
import adapter.BaseViewHolder
import adapter.DefaultItem
import adapter.MultiTypeAdapter
import adapter.TypedAdapter
import address.cache.BotChooserSheet
import app.meltaro.BotPreviewView
import app.util.AddressCallback
import app.util.NumberFormatUtils
import app.util.WeakCallback
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.il1il1i as FlickerLoadingView
import org.telegram.ui.Components.LayoutHelper
import org.telegram.ui.Components.iiiiii11 as StickerEmptyView

class PreviewFragment : RefreshListFragment() {

    private var serverEntry: ServerBus.ServerRef? = null
    private var loader: UserSearchFilter? = null

    /**
     * Start and finish events from the filter drive the base class's loading and refresh
     * indicators.
     */
    private val listener: AddressCallback<List<*>> = object : AddressCallback<List<*>> {
        override fun onStart() = updateLoadingState()
        override fun onFinish() = updateRefreshState()
    }

    override fun isLoadMoreEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, or when the reference does not resolve to a BotSheetListener,
        // serverEntry or loader stays null and the list later falls back to an adapter with no
        // results.
        arguments?.let { args ->
            serverEntry = ServerBus.getOrCreate().getServer(args.getString("server_id"))
            loader = (serverEntry?.get() as BotChooserSheet.BotSheetListener?)?.recentList?.also { l: UserSearchFilter ->
                l.setListener(WeakCallback(listener))
                // The filter may already be loading before this fragment subscribes, so the start
                // event is replayed once to show the loading state at once.
                if (l.isRunning) listener.onStart()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = object : FrameLayout(context) {
            init {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )

                val refreshLayout = SmartRefreshLayout(getContext())
                addView(refreshLayout, LayoutHelper.createFrame(-1, -1f))

                val footer = EmptyView(getContext())
                footer.setLayoutParams(ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ))
                refreshLayout.setRefreshFooter(footer)
                // The footer, list, refresh layout, loading view and panel are stored in
                // base-class fields that onViewCreated and the base class's update methods read
                // later.
                this@PreviewFragment.refreshFooter = footer

                val recyclerView = RecyclerView(getContext())
                recyclerView.setLayoutParams(ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                ))
                refreshLayout.setRefreshContent(recyclerView)
                this@PreviewFragment.recyclerView = recyclerView
                this@PreviewFragment.refreshLayout = refreshLayout

                val loadingView = FlickerLoadingView(getContext())
                loadingView.setViewType(1)
                this@PreviewFragment.loadingView = loadingView

                val contentLayout = StickerEmptyView(getContext(), loadingView, 1)
                // Consume touches so they do not reach the list underneath
                contentLayout.setOnTouchListener { _, _ -> true }
                contentLayout.addView(loadingView, 0)
                addView(contentLayout, LayoutHelper.createFrame(-1, -1f))
                this@PreviewFragment.emptyView = contentLayout
            }
        }
        this.container = root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Pull-to-refresh is turned off, while load-more stays enabled with no-more-data set and
        // an empty nothing-text on the footer.
        refreshLayout?.apply { setEnableLoadMore(true); setEnableRefresh(false); setNoMoreData(true) }
        (refreshFooter as? EmptyView)?.setNothingText("")
        emptyView?.apply {
            background = GradientDrawable().apply {
                // Corner pairs run top-left, top-right, bottom-right, bottom-left, so the top edge
                // stays square and only the bottom two corners get an 8 dp radius.
                setCornerRadii(floatArrayOf(
                    0f, 0f, 0f, 0f,
                    NumberFormatUtils.dpToPx(8).toFloat(),
                    NumberFormatUtils.dpToPx(8).toFloat(),
                    NumberFormatUtils.dpToPx(8).toFloat(),
                    NumberFormatUtils.dpToPx(8).toFloat()
                ))
                setColor(Theme.getColor(Theme.iilliiil))
            }
            i1lli1.setVisibility(View.GONE)
            illll1l1.setVisibility(View.GONE)
            // The panel starts hidden; the updateEmptyState call at the end of setup decides
            // whether it is shown.
            setVisibility(View.GONE)
            i1iii11l(false)
        }

        recyclerView?.apply {
            setOverScrollMode(View.OVER_SCROLL_NEVER)
            setLayoutManager(LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))

            val adapter = loader?.queryResults(DefaultItem()) ?: MultiTypeAdapter(DefaultItem())
            // Items matching PREDICATE_USER, that is TLRPC.User instances, are rendered as
            // BotPreviewView rows padded 12 dp horizontally and 13 dp vertically.
            adapter.registerItemFactory(object : TypedAdapter<Any>(PREDICATE_USER) {
                override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                    val context = parent.getContext()
                    val item = BotPreviewView(context).apply {
                        setLayoutParams(RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ))
                        setPadding(
                            NumberFormatUtils.dpToPx(12), NumberFormatUtils.dpToPx(13),
                            NumberFormatUtils.dpToPx(12), NumberFormatUtils.dpToPx(13)
                        )
                    }
                    return PreviewHolder(item, this@PreviewFragment)
                }
            })
            // Insertions and removals are routed to onChanged so every size change re-evaluates
            // the empty state; range changes and moves are not observed.
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() { super.onChanged(); updateEmptyState() }
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { onChanged() }
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { onChanged() }
            })
            setAdapter(adapter)
        }
        // Runs once after setup so results the filter already holds are reflected before any
        // adapter event arrives.
        updateEmptyState()
    }

    private class PreviewHolder(
        private val preview: BotPreviewView,
        private val fragment: PreviewFragment
    ) : BaseViewHolder<TLRPC.User>(preview) {

        /**
         * The click listener is replaced on each bind, so a recycled row reports the user it
         * currently shows.
         */
        override fun setItem(item: TLRPC.User) { bind(item) }

        fun bind(data: TLRPC.User) {
            super.setItem(data)
            preview.bindUser(data)
            preview.setOnClickListener { view -> handleClick(fragment, data, view) }
        }

        private fun handleClick(fragment: PreviewFragment, data: TLRPC.User, view: View) {
            // If the server reference is gone or no longer a BotSheetListener, the tap is ignored.
            val server = fragment.serverEntry ?: return
            val listener = server.get() as BotChooserSheet.BotSheetListener? ?: return
            listener.onUserSelected(data)
        }
    }

    companion object {
        private val PREDICATE_USER = TypedAdapter.Matcher<Any> { it is TLRPC.User }
    }
}
