/*
 * Search screen over a ToolkitsSearchModel. Every edit of the field is trimmed and handed to the
 * model, whose item list drives the grid adapter directly. The model's callback reports the start
 * and finish of a load. On finish, the status view gets a nothing-found message, and the whole
 * view is hidden again when the keyword is empty. The grid mixes three item classes: domain
 * entries, an Int that marks the items header, and previews. Taps on domains and previews call
 * back into the fragment, which opens a list, a detail screen or a link.
 */
package com.soldelio.home.toolkits

import adapter.BaseViewHolder
import adapter.DefaultItem
import adapter.MultiTypeAdapter
import adapter.TypedAdapter
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.toolkits.ToolkitsSearchModel
import app.util.AddressCallback
import app.util.NumberFormatUtils.dpToPx
import app.util.itemKey
import com.soldelio.category.CommodityDetailFragment
import com.soldelio.category.CommodityListFragment
import com.soldelio.compat.telegram.ListContentFragment
import com.soldelio.home.toolkits.bean.DomainInfo
import com.soldelio.home.toolkits.bean.PreviewInfo
import links.LinkOpener
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.LayoutHelper
import storage.StorageHolder
import ui.preview.CategoryView
import ui.preview.CommodityPreviewView

/**
 * Toolkits search, opened from the search box of the Toolkits tab: a search field over the domains
 * and items found, domains first (5 to a row), then a header and the items. A domain opens its
 * list, an item opens like on the Toolkits tab, and the next page loads at the end of the list.
 */
class ToolkitsSearchFragment(args: Bundle? = null) : ListContentFragment(args) {
    /**
     * Owns the keyword, the result list and paging. It is created with the fragment, so its
     * callback outlives view recreation. It is destroyed only in onFragmentDestroy.
     */
    private val model = ToolkitsSearchModel()
    private var searchField: EditText? = null

    init {
        model.setCallback(object : AddressCallback<Any> {
            override fun onStart() {
                updateStatus()
            }

            // Result and error are ignored here. The rows come from model.items, which is bound to
            // the adapter, so only the load state and the status need updating.
            override fun onResult(result: Any?, error: Throwable?) {
                onFinish()
            }

            override fun onFinish() {
                updateLoadState()
                // "Nothing found" only for a search that found nothing, no status at all without one.
                statusView?.let {
                    it.i1lli1.text = LocaleController.getString(R.string.toolkits_search_nothing)
                    it.i1lli1.visibility = View.VISIBLE
                    // The inner text is made visible every time, so only the outer view's
                    // visibility decides whether anything shows.
                    if (model.keyword.isNullOrEmpty()) it.visibility = View.GONE
                }
            }
        })
    }

    override fun createActionBar(context: Context): ActionBar {
        val bar = super.createActionBar(context)
        bar.setTitle(LocaleController.getString(R.string.tab_toolkits))
        bar.setBackButtonImage(R.drawable.ic_ab_back)
        bar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                // Only id -1, the back button, is handled; any other menu id is ignored.
                if (id == -1) finishFragment()
            }
        })
        return bar
    }

    /**
     * Wraps the list built by the base class in a vertical layout with the search field on top.
     * The list gets height 0 and weight 1, so it fills whatever space the field leaves.
     */
    override fun createView(context: Context): View {
        val list = super.createView(context)
        val field = EditText(context).apply {
            hint = LocaleController.getString(R.string.hint_toolkits_search)
            setSingleLine()
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTextColor(Theme.getColor(Theme.il1l1l1i))
            setHintTextColor(Theme.getColor(Theme.l11li1))
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Searches on every edit, with the text trimmed. A null editable passes null. A
                // field of only spaces passes an empty keyword, which the finish handler treats as
                // no search.
                override fun afterTextChanged(s: Editable?) {
                    model.search(s?.toString()?.trim())
                }
            })
        }
        searchField = field
        fragmentView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Theme.getColor(Theme.iliiiill))
            addView(field, LayoutHelper.createLinear(-1, -2, 16f, 8f, 16f, 8f))
            addView(list, LayoutHelper.createLinear(-1, 0, 1f))
        }
        return fragmentView
    }

    /**
     * Runs after createView. It wires paging to the refresh layout and binds the adapter to the
     * model's list, so the model can update the grid directly.
     */
    override fun initViews(context: Context) {
        super.initViews(context)
        refreshLayout?.let {
            it.setEnableLoadMore(true)
            // Reaching the end of the list asks the model for the next page.
            it.setOnLoadMoreListener { model.loadMore() }
        }
        recyclerView?.let { list ->
            val adapter = MultiTypeAdapter(DefaultItem())
                .registerItemFactory(object : TypedAdapter<Any>(DomainInfo::class.java) {
                    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> =
                        DomainHolder(CategoryView(parent.context), this@ToolkitsSearchFragment)
                })
                .registerItemFactory(object : TypedAdapter<Any>(Int::class.javaObjectType) {
                    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> =
                        BaseViewHolder(TextView(parent.context).apply {
                            text = LocaleController.getString(R.string.toolkits_search_items)
                            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                            setTextColor(Theme.getColor(Theme.iilii1ii))
                            setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(4))
                            layoutParams = RecyclerView.LayoutParams(-1, -2)
                        })
                })
                .registerItemFactory(object : TypedAdapter<Any>(PreviewInfo::class.java) {
                    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> =
                        PreviewHolder(CommodityPreviewView(parent.context).apply {
                            setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(12))
                            layoutParams = RecyclerView.LayoutParams(-1, -2)
                        }, this@ToolkitsSearchFragment)
                })
            // Domains take a fifth of a row each; the header and the items take whole rows.
            list.layoutManager = GridLayoutManager(context, 5).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // This reads the same model.items the adapter shows, so one position indexes
                    // both. With 5 spans, 7 domains fill one row of 5 and a second row of 2; the
                    // header then starts a new row at span size 5.
                    override fun getSpanSize(position: Int): Int = if (model.items[position] is DomainInfo) 1 else 5
                }
            }
            list.adapter = adapter
            // From here the model's list pushes its changes to this adapter. clearViews unbinds it
            // with null, so the list stops updating views that are gone.
            model.items.setRecyclerAdapter(adapter)
        }
    }

    override fun isLoadMoreEnabled(): Boolean = model.isExhausted()

    override fun clearViews() {
        super.clearViews()
        model.items.setRecyclerAdapter(null)
        searchField = null
    }

    /**
     * model.destroy() is called only here, not in clearViews, so the model and its results survive
     * while just the views are torn down.
     */
    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        model.destroy()
    }

    /**
     * A domain without an id opens the list with only its title in the bundle.
     */
    private fun openDomain(domain: DomainInfo) {
        val args = Bundle()
        domain.id?.let { args.putLong("domain_id", it) }
        args.putString("domain_title", domain.title)
        presentFragment(CommodityListFragment(args))
    }

    /** Opens the link at once when "skip" was ticked for the item, else its detail. */
    private fun openPreview(preview: PreviewInfo) {
        val key = preview.itemKey ?: return
        // The item key names a boolean in this account's storage, and true means skip the detail.
        // With no storage or no stored value, the detail opens. An item without a key returns
        // before anything opens.
        if (StorageHolder.getStorage(currentAccount).mmkv()?.getBoolean(key, false) == true) {
            // When skip is set, a preview with no link opens nothing.
            preview.link?.let { LinkOpener.openUrl(context, it) }
        } else {
            val args = Bundle()
            preview.itemId?.let { args.putLong("key_id", it) }
            presentFragment(CommodityDetailFragment(args))
        }
    }

    private class DomainHolder(private val view: CategoryView, private val fragment: ToolkitsSearchFragment) :
        BaseViewHolder<Any>(view) {
        /**
         * Each bind sets a fresh click listener, so a recycled holder opens the domain it shows
         * now.
         */
        override fun setItem(item: Any?) {
            super.setItem(item)
            val domain = item as DomainInfo
            view.setCategory(domain)
            view.setOnClickListener { fragment.openDomain(domain) }
        }
    }

    private class PreviewHolder(private val view: CommodityPreviewView, private val fragment: ToolkitsSearchFragment) :
        BaseViewHolder<Any>(view) {
        override fun setItem(item: Any?) {
            super.setItem(item)
            val preview = item as PreviewInfo
            // The keyword is read at bind time, so rows bound after a new search get the new
            // keyword.
            view.bindPreview(preview, fragment.model.keyword)
            view.setOnClickListener { fragment.openPreview(preview) }
        }
    }
}
