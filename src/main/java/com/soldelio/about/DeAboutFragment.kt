/*
 * Shows an about screen as a vertical list inside a refresh layout, where each entry is an integer
 * id held in adapterHolder.steps: 1 becomes a logo header, 7 an about block, and any other integer
 * id an icon row with a divider. createView builds FragmentLayout, which creates the RecyclerView
 * and refresh layout and hands them to the fragment. initViews then wires the adapter, scroll
 * tracking and per-id spacing before linking the adapter to the step list. Row taps go to
 * openItem, which opens the store, a link or a share chooser by id, while AboutView reports back
 * through onEmailClick and onLinkClick. Theme colours are set when the action bar is built and
 * again in applyTheme, which also walks the bound rows.
 */
package com.soldelio.about

import app.about.AboutView
import app.about.LogoView
import adapter.BaseViewHolder
import adapter.DefaultItem
import adapter.MultiTypeAdapter
import adapter.TypedAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soldelio.compat.telegram.ListContentFragment
import com.soldelio.view.IconDescriptionView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import layouts.ColorScrollLayout
import links.LinkOpener
import app.steps.StepTracker
import theme.ThemeAware
import app.util.NumberFormatUtils
import app.util.RecyclerViewUtils
import util.StoreUtils
import widget.DividerLayout
import java.util.ArrayList
import java.util.Locale
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.ApplicationLoader
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ActionBar.ThemeDescription
import org.telegram.ui.Components.BulletinFactory
import org.telegram.ui.Components.LayoutHelper

/**
 * Serves as AboutView's listener, so every about block created in createAboutHolder sends its
 * email and link taps back to this fragment.
 */
class DeAboutFragment(
    args: Bundle? = null,
) : ListContentFragment(args), AboutView.OthersClickListener {
    /**
     * Holds the ordered item ids. The view holders and the item decoration read this same list, so
     * ids and adapter positions must stay in step. Its adapter link is set in initViews and
     * cleared in clearViews.
     */
    private val adapterHolder = StepTracker()
    /**
     * Read once from Firebase Remote Config when the fragment is constructed. Row 2 compares it
     * with 50132 to choose its value text, and versionName fills the update string.
     */
    private val versionCode: Long =
        ApplicationLoader.mFirebaseRemoteConfig.getLong("version_code")
    private val versionName: String =
        ApplicationLoader.mFirebaseRemoteConfig.getString("version_name")

    /**
     * Builds one adapter whose single factory handles integer items and splits them into view
     * types by value. A fresh adapter is made on each initViews call.
     */
    private fun createAdapter(): MultiTypeAdapter {
        val adapter = MultiTypeAdapter(DefaultItem())
        // The outer matcher claims every Int item. The two added matchers give ids 1 and 7 their
        // own view types, and every other matched id falls to the icon row holder.
        adapter.registerItemFactory(object : TypedAdapter<Any>(TypedAdapter.Matcher { it is Int }) {
            private val logoType = addMatcher { it == 1 }
            private val aboutType = addMatcher { it == 7 }
            override fun createViewHolder(parent: ViewGroup, type: Int): BaseViewHolder<*> {
                return if (type == logoType) {
                    createLogoHolder(parent)
                } else if (type == aboutType) {
                    createAboutHolder(parent)
                } else {
                    createIconHolder(parent)
                }
            }

            private fun createLogoHolder(parent: ViewGroup): BaseViewHolder<*> {
                val logoView = LogoView(parent.context)
                logoView.setPadding(0, 0, 0, NumberFormatUtils.dpToPx(70))
                val alp = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                logoView.setLayoutParams(alp)
                return BaseViewHolder<Any>(logoView)
            }

            private fun createAboutHolder(parent: ViewGroup): BaseViewHolder<*> {
                val aboutView = AboutView(parent.context)
                val alp = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                aboutView.setLayoutParams(alp)
                // Routes the about block's email and link callbacks to onEmailClick and
                // onLinkClick on this fragment.
                aboutView.onOthersClickListener = this@DeAboutFragment
                return BaseViewHolder<Any>(aboutView)
            }

            private fun createIconHolder(parent: ViewGroup): BaseViewHolder<*> {
                // The DividerLayout wraps the row so it can draw the strokes chosen in bind. Its
                // divider starts 16dp in, matching the icon view's start padding below.
                val container = DividerLayout(parent.context)
                val iconView = IconDescriptionView(parent.context)
                container.setDividerMarginStart(NumberFormatUtils.dpToPx(16))
                container.addView(iconView, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
                val alp = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                container.setLayoutParams(alp)
                iconView.setPadding(
                    NumberFormatUtils.dpToPx(16),
                    NumberFormatUtils.dpToPx(10),
                    NumberFormatUtils.dpToPx(16),
                    NumberFormatUtils.dpToPx(10)
                )
                iconView.setArrowIcon(R.drawable.ic_tab_setting_arrow)
                // The holder keeps the fragment so bind can read adapterHolder and send taps to
                // openItem.
                return AboutItemViewHolder(container, this@DeAboutFragment, iconView)
            }
        })
        return adapter
    }

    /**
     * Binds an integer id to an icon row. It picks divider flags from the id's place in the step
     * list, sets the tap handler, and fills the title and value text.
     */
    private class AboutItemViewHolder(
        private val strokeLayout: DividerLayout,
        private val fragment: DeAboutFragment,
        private val iconView: IconDescriptionView,
    ) : BaseViewHolder<Any>(strokeLayout) {
        override fun setItem(item: Any?) {
            // Items reach this holder as numbers; an item that is not a Number would throw
            // ClassCastException at this cast.
            bind((item as Number).toInt())
        }

        /**
         * The value passed in is the item id from setItem, so the stroke checks, the tap handler
         * and the when below all key off the id.
         */
        fun bind(position: Int) {
            super.setItem(position)
            // divider stroke flags: 1 and 2 depending on the item's place in the list
            var strokeType = 0
            // Flags combine with bitwise or, so an id that passes both checks gets stroke type 3,
            // and one that passes neither gets 0.
            if (fragment.adapterHolder.isStepTwo(position)) {
                strokeType = strokeType or 1
            }
            if (fragment.adapterHolder.isSixth(position)) {
                strokeType = strokeType or 2
            }
            strokeLayout.setStrokeType(strokeType)
            // The listener is replaced on every bind, so a recycled row always opens the id it
            // currently shows.
            iconView.setOnClickListener {
                fragment.openItem(position)
            }
            // Only ids 2 to 6 set text here; any other id leaves the view's previous title and
            // value in place.
            when (position) {
                2 -> {
                    // check update
                    if (fragment.versionCode > 50132L) {
                        val title = LocaleController.getString(R.string.about_check_update)
                        val subTitle = LocaleController.formatString(R.string.app_update_to, fragment.versionName)
                        iconView.setIcon(0)
                        iconView.setTitle(title)
                        iconView.setValue(subTitle)
                    } else {
                        val title = LocaleController.getString(R.string.about_check_update)
                        iconView.setIcon(0)
                        iconView.setTitle(title)
                        iconView.setValue("1.1.0.2")
                    }
                }

                3 -> {
                    val title = LocaleController.getString(R.string.about_encourage_us)
                    iconView.setIcon(0)
                    iconView.setTitle(title)
                    // Null clears any value text a recycled row kept from a row 2 binding.
                    iconView.setValue(null)
                }

                4 -> {
                    val title = LocaleController.getString(R.string.about_degen_features)
                    iconView.setIcon(0)
                    iconView.setTitle(title)
                    iconView.setValue(null)
                }

                5 -> {
                    val title = LocaleController.getString(R.string.about_degen_community)
                    iconView.setIcon(0)
                    iconView.setTitle(title)
                    iconView.setValue(null)
                }

                6 -> {
                    val title = LocaleController.getString(R.string.about_share_degen)
                    iconView.setIcon(0)
                    iconView.setTitle(title)
                    iconView.setValue(null)
                }
            }
        }
    }

    /**
     * Runs the tapped row's action by id; ids outside 2 to 6 do nothing.
     */
    private fun openItem(item: Int) {
        when (item) {
            2 -> {
                StoreUtils.openStore(context)
            }

            // Ids 2 and 3 lead to the same store action.
            3 -> {
                StoreUtils.openStore(context)
            }

            4 -> {
                // 功能指南
                val context = context ?: return
                LinkOpener.openUrl(context, "https://t.me/example_guide")
            }

            5 -> {
                // 社区服务
                val context = context ?: return
                // Chooses the community link by the current locale's language, lower-cased with
                // Locale.ROOT so the result doesn't depend on the device's default locale rules.
                // "ru" gets one link and "zh" another; any other language, or a null locale, keeps
                // the default.
                val locale = LocaleController.getInstance().currentLocale
                var destUrl = "https://t.me/+ExampleInvite"
                if (locale != null) {
                    val lang = locale.language
                    val lowercase = lang.lowercase(Locale.ROOT)
                    if (TextUtils.equals("ru", lowercase)) {
                        destUrl = "https://t.me/+ExampleRuInvite"
                    } else if (TextUtils.equals("zh", lowercase) || TextUtils.equals(
                            "zh-tw",
                            lowercase
                        )
                    ) {
                        destUrl = "https://t.me/example_cn"
                    }
                }
                LinkOpener.openUrl(context, destUrl)
            }

            6 -> {
                // Returns early when there is no activity, since the chooser is started from it.
                val parentActivity = parentActivity ?: return
                // 推荐给朋友
                val templateUrl = "https://play.google.com/store/apps/details?id=com.example.app"
                // Sends plain text built from share_description with the store link substituted,
                // wrapped in a chooser so the user picks the target app.
                val intent = Intent(Intent.ACTION_SEND)
                intent.putExtra(Intent.EXTRA_TEXT, LocaleController.formatString(R.string.share_description, templateUrl))
                intent.setType("text/plain")
                parentActivity.startActivity(
                    Intent.createChooser(
                        intent,
                        LocaleController.getString(R.string.share_title)
                    )
                )
            }
        }
    }

    /**
     * Root layout, kept for scroll offset and theme updates and read by isLightStatusBar;
     * clearViews sets it to null.
     */
    private var layout: ColorScrollLayout? = null

    /**
     * Drops the view reference and passes null to the step list's adapter link, undoing what
     * initViews set.
     */
    override fun clearViews() {
        super.clearViews()
        layout = null
        adapterHolder.steps.setRecyclerAdapter(null)
    }

    /**
     * Builds a transparent, shadowless action bar that is not added to the fragment's own
     * container; createView places it at the top of the content layout instead.
     */
    override fun createActionBar(context: Context): ActionBar {
        val actionBar = super.createActionBar(context)
        // applyTheme repeats these four calls, so keep the two places in step.
        actionBar.iillllll(getThemedColor(Theme.il1iil1), false)
        actionBar.iillllll(getThemedColor(Theme.il1iil1), true)
        actionBar.ii1l1111(getThemedColor(Theme.illill), false)
        actionBar.ii1l1111(getThemedColor(Theme.illill), true)
        actionBar.setCastShadows(false)
        actionBar.setBackButtonImage(R.drawable.ic_ab_back)
        actionBar.setBackground(null)
        actionBar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                // The back button reports id -1 in this action bar, and it closes the fragment.
                if (id == -1) {
                    finishFragment()
                }
            }
        })
        actionBar.setAddToContainer(false)
        return actionBar
    }

    override fun createView(context: Context): View {
        // FragmentLayout assigns recyclerView and refreshLayout on this fragment while it is
        // constructed, so both exist before initViews runs below.
        val contentLayout = FragmentLayout(context, this)

        val actionBar = actionBar
        if (actionBar != null) {
            // The action bar may already have a parent from an earlier createView. A view can have
            // only one parent, so it is detached first and then inserted at index 0, above the
            // list.
            val actionBarParent = actionBar.parent
            (actionBarParent as? ViewGroup)?.removeView(actionBar)
            contentLayout.addView(actionBar, 0, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }

        contentLayout.setBackgroundColor(Theme.getColor(Theme.iliiiill))

        // fragmentView and container both point at the same layout, and the typed layout field
        // keeps it for applyTheme and scroll updates.
        fragmentView = contentLayout
        container = contentLayout
        val layout = contentLayout
        this.layout = layout
        initViews(context)
        return contentLayout
    }

    override fun applyTheme() {
        super.applyTheme()
        actionBar?.apply {
            iillllll(getThemedColor(Theme.il1iil1), false)
            iillllll(getThemedColor(Theme.il1iil1), true)
            ii1l1111(getThemedColor(Theme.illill), false)
            ii1l1111(getThemedColor(Theme.illill), true)
        }
        // After the action bar colours, the root layout and then every bound row are re-themed.
        layout?.applyTheme()
        val recyclerView = recyclerView
        if (recyclerView != null) {
            // Only rows whose item view implements ThemeAware are refreshed; the as? cast skips
            // the rest.
            RecyclerViewUtils.forEachViewHolder(recyclerView) {
                (it.itemView as? ThemeAware)?.applyTheme()
            }
        }
    }

    /**
     * Vertical root that fills its parent: a FrameLayout holds a SmartRefreshLayout whose content
     * is the RecyclerView. Constructing it also sets the fragment's recyclerView and refreshLayout
     * fields.
     */
    private class FragmentLayout(
        context: Context,
        fragment: DeAboutFragment
    ): ColorScrollLayout(context) {
        init {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)

            val container = FrameLayout(context)
            addView(container, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

            val refreshLayout = SmartRefreshLayout(context)
            container.addView(
                refreshLayout,
                LayoutHelper.createFrame(
                    MATCH_PARENT,
                    MATCH_PARENT.toFloat()
                )
            )

            val recyclerView = RecyclerView(context)
            // With clipToPadding off, the 10dp bottom padding adds space after the last row while
            // rows still scroll through the padded area.
            recyclerView.clipToPadding = false
            recyclerView.setPadding(
                0, 0, 0, NumberFormatUtils.dpToPx(
                    10
                )
            )
            refreshLayout.setRefreshContent(recyclerView)
            fragment.recyclerView = recyclerView
            fragment.refreshLayout = refreshLayout
        }
    }

    override fun initViews(context: Context) {
        // Pull-to-refresh is off, and load-more is on but already marked as having no more data.
        refreshLayout?.apply {
            setEnableRefresh(false)
            setEnableLoadMore(true)
            setNoMoreData(true)
        }
        recyclerView?.apply {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            layoutManager = LinearLayoutManager(
                this.context,
                LinearLayoutManager.VERTICAL,
                false
            )
            // The adapter is linked to the step list only at the end of this block, after the
            // scroll listener and the decoration are in place.
            val adapter = createAdapter()
            setAdapter(adapter)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Keeps the total vertical scroll by summing each dy. For example, scrolls of 30
                // then -10 leave 20, which is passed to the root layout.
                private var scrollOffset = 0
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    scrollOffset += dy
                    layout?.setScrollOffset(scrollOffset)
                }
            })
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Offsets are chosen by the item id at the view's adapter position, read from
                    // the same step list the adapter shows.
                    val lp = view.layoutParams as RecyclerView.LayoutParams
                    val horizontal = horizontalOffset(lp.viewAdapterPosition)
                    val vertical = verticalOffset(lp.viewAdapterPosition)
                    outRect.set(horizontal, vertical, horizontal, 0)
                }

                fun horizontalOffset(position: Int): Int {
                    val list = adapterHolder.steps
                    // Positions outside the list, such as NO_POSITION (-1) while a view is being
                    // removed, fall back to a zero offset.
                    return if (position in list.indices) {
                        val item: Any? = list.get(position)
                        if (item == 2 || item == 3 || item == 4 || item == 5 || item == 6) {
                            NumberFormatUtils.dpToPx(16)
                        } else {
                            0
                        }
                    } else {
                        0
                    }
                }

                fun verticalOffset(position: Int): Int {
                    val list = adapterHolder.steps
                    return if (position in list.indices) {
                        val item: Any? = list.get(position)
                        // Only id 7 gets a top gap, 74dp; the bottom inset is always 0.
                        if (item == 7) {
                            NumberFormatUtils.dpToPx(74)
                        } else {
                            0
                        }
                    } else {
                        0
                    }
                }
            })
            // Hands the adapter to the step list; clearViews later sets this back to null.
            adapterHolder.steps.setRecyclerAdapter(adapter)
        }
    }

    /**
     * Tries an email app first, using message/rfc822 with the address in EXTRA_EMAIL. If no
     * activity resolves, the address is copied to the clipboard, and a bulletin reports whether
     * the copy worked.
     */
    override fun onEmailClick(mail: String) {
        val activity = parentActivity ?: return
        val intent = Intent(Intent.ACTION_SEND)
        intent.setType("message/rfc822")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf<String?>(mail))
        val packageManager = activity.packageManager
        if (packageManager != null && intent.resolveActivity(packageManager) != null) {
            activity.startActivity(intent)
        } else if (AndroidUtilities.addToClipboard(mail)) {
            BulletinFactory.of(this).createSimpleBulletin(R.raw.info, LocaleController.formatString(R.string.mail_copy, mail)).show()
        } else {
            BulletinFactory.of(this).createSimpleBulletin(R.raw.error, LocaleController.formatString(R.string.mail_error_copy, mail)).show()
        }
    }

    override fun addThemeDescriptions(array: ArrayList<ThemeDescription>) {
        super.addThemeDescriptions(array)
        // Uses the same colour key that createView sets as the root background.
        array.add(ThemeDescription(fragmentView, ThemeDescription.lii11li, null, null, null, null, Theme.iliiiill))
    }

    override fun isLightStatusBar(): Boolean {
        // Falls back to a theme colour when the layout is gone. White (luminance 1.0) returns
        // true, while mid grey (about 0.22) returns false, since only values above 0.7 count as
        // light.
        val luminance = ColorUtils.calculateLuminance(layout?.color ?: Theme.getColor(Theme.ii1ll11i))
        return (luminance > 0.7)
    }

    override fun onLinkClick(link: String) {
        // Opens links from AboutView, doing nothing once the fragment has no context.
        val context = context ?: return
        LinkOpener.openUrl(context, link)
    }
}
