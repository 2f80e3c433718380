/*
 * A bottom sheet that lets the user pick a bot for the token in `address`. It shows a pager with a
 * "recent" tab, present only while the recent-bots filter has results, and a recommended tab. The
 * page fragments reach this sheet's lists and report picks through a listener that the sheet
 * registers on ServerBus under a newly generated id, which each page gets as "server_id". Picking
 * a bot user, either directly or by resolving a preview's link name, may store the bot id under
 * the token address, then dismisses the sheet and opens a chat. The `tabs` list is shared state:
 * both adapters read it, `updateRecentTab` edits index 0, and `dismiss` undoes the registration
 * made in `init`.
 */
package address.cache

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.binding.TradingBotBottomSheetBinding
import app.ui.BottomSheetFrame
import app.userfilter.PreviewFragment
import app.userfilter.PreviewLoader
import app.userfilter.ToolkitsHomeFragment
import app.userfilter.UserSearchFilter
import app.util.findActivity
import app.util.NumberFormatUtils
import app.util.reportError
import adapter.DefaultItem
import com.soldelio.api.server.AddressInfo
import com.soldelio.home.toolkits.bean.PreviewInfo
import com.soldelio.magic.ServerBus
import com.soldelio.view.CheckBoxDe
import ids.IdGenerator
import tabadapter.BaseTabAdapter
import storage.StorageHolder
import tabconfig.TabConfig
import tabconfig.StyleConfig as TabStyleConfig
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.MessagesController
import org.telegram.messenger.R
import org.telegram.messenger.Utilities
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.iiiilii_2
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ChatActivity
import org.telegram.ui.Components.LayoutHelper
import org.telegram.ui.Components.i1lllll1_2
import kotlin.math.max

class BotChooserSheet(context: Context, private val address: AddressInfo, private val parentFragment: BaseFragment) : iiiilii_2(context, false) {
    private val sheetContainer = SheetContainer(context, this)
    private val binding = TradingBotBottomSheetBinding.inflate(LayoutInflater.from(context))
    private val rememberCheck = CheckBoxDe(context)
    /**
     * Key under which `handler` is registered on ServerBus and which each page fragment receives.
     * `dismiss` removes it, so pages can no longer reach the listener after that.
     */
    private val serverId: String = IdGenerator.nextId().toString()
    private val recentBots = UserSearchFilter(LocaleController.getString(R.string.recent_use) ?: "recent use")
    private val recommendedBots = PreviewLoader(LocaleController.getString(R.string.de_recommend) ?: "Acme recommends", address.tokenInfo?.chainName)
    
    /**
     * Callbacks the pages invoke. Non-bot users are ignored. A preview with a null link name does
     * nothing; otherwise the name is resolved by username and the result goes to
     * UserLookupCallback.
     */
    private val handler = object: BotSheetListener {
         override val recentList: UserSearchFilter get() = recentBots
         override val recommendedList: PreviewLoader get() = recommendedBots
         override fun onUserSelected(user: TLRPC.User) {
             if (user.bot) saveAndOpenChat(user)
         }
         
         override fun onPreviewSelected(preview: PreviewInfo) {
             preview.linkname?.let { linkname ->
                 MessagesController.getInstance(currentAccount).openByUserName(linkname, getParentFragment(), 3, null, UserLookupCallback(this@BotChooserSheet))
             }
         }
    }
    
    /**
     * Always holds the recommended tab. The recent name is put in front only while it has results.
     * Tabs are matched by identity (`===`), so the exact string instance of `recentBots.name`
     * identifies the recent tab.
     */
    private val tabs = ArrayList<String>().apply {
        add(recommendedBots.sourceId)
    }

    init {
        ServerBus.getOrCreate().registerServerRef(serverId, handler, true)
        
        // Every data change, insertion or removal in the recent results runs `updateRecentTab`
        // again to decide whether the recent tab should be shown.
        recentBots.queryResults(DefaultItem()).registerAdapterDataObserver(object: RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                updateRecentTab()
            }
            
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                onChanged()
            }
            
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                onChanged()
            }
        })
        
        // Initial update
        updateRecentTab()
        
        rememberCheck.setDrawUnchecked(true)
        rememberCheck.setCheckScaleExtend(0.3f)
        rememberCheck.setDrawBackgroundAsArc(10)
        rememberCheck.setDuration(100)
        rememberCheck.setColors(Theme.ii1ll11i, Theme.llliiii, Theme.ii1ii1ll)
        
        binding.tradingRecordRoot.addView(rememberCheck, 0, LayoutHelper.createLinear(16, 16, 16))
        
        sheetContainer.setBackColorKey(Theme.iililil)
        sheetContainer.addView(binding.root, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // The sheet displays this container, which supplies the 2/3-height measuring and the
        // status-bar padding.
        containerView = sheetContainer
        
        binding.tradingRecord.setTextColor(Theme.getColor(Theme.iii1lii))
        binding.tradingRecord.text = LocaleController.getString(R.string.remember_bot_choose)
        
        binding.tradingTab.setForceAverage(true)
        binding.tradingTab.setCoverDrawable(null)
        val tabStyleConfig = TabStyleConfig()
        tabStyleConfig.tabColor = Theme.getColor(Theme.iilliiil)
        val tabConfig = TabConfig.Builder()
            .setSelectColor(Theme.getColor(Theme.iilliill))
            .setUnselectColor(Theme.getColor(Theme.llliiii))
            .setTitleViewId(R.id.tab_title)
            .setViewPager(binding.tradingPager)
        // GradientDrawable corner radii are ordered top-left, top-right, bottom-right, bottom-left
        // (x, y each). Only the top corners of the tab strip are rounded here, and the pager below
        // rounds only its bottom corners, so together they form one rounded card.
        binding.tradingTab.background = GradientDrawable().apply { 
            setColor(ColorUtils.blendARGB(Theme.getColor(Theme.iililil), Theme.getColor(Theme.iilliiil), 0.6f))
            val radii8 = NumberFormatUtils.dpToPx(8).toFloat()
            cornerRadii = floatArrayOf(radii8, radii8, radii8, radii8, 0f, 0f, 0f, 0f)
        }
        binding.tradingTab.setCusAction(RoundedCornerPath())
        
        binding.tradingTab.setTabConfig(tabConfig)
        binding.tradingTab.setStyleConfig(tabStyleConfig)
        
        binding.tradingTab.setAdapter(TabTitleAdapter(R.layout.tab_trading_bot, tabs))
        binding.tradingPager.background = GradientDrawable().apply {
            val radii8 = NumberFormatUtils.dpToPx(8).toFloat()
            cornerRadii = floatArrayOf(
                0f, 0f, 
                0f, 0f, 
                radii8, radii8,
                radii8, radii8)
            setColor(Theme.getColor(Theme.iilliiil))
        }
        // If the context does not resolve to a FragmentActivity, the cast or lookup throws. The
        // adapter is then null and the pager shows no pages.
        val adapter: BotPagerAdapter? = try {
            val activity =
                context.findActivity() as FragmentActivity
            BotPagerAdapter(activity.supportFragmentManager, activity.lifecycle)
        } catch (e: Throwable) {
            null
        }
        binding.tradingPager.offscreenPageLimit = 2
        // The pager does not save or restore its own state with the view hierarchy.
        binding.tradingPager.isSaveEnabled = false
        binding.tradingPager.adapter = adapter
        
        // Disable overscroll on the pager's inner RecyclerView and enlarge its touch slop
        try {
            // Reaches the pager's inner RecyclerView by reflection. The touch slop is multiplied
            // by 2.25, so 16 px becomes 36 px, which means a longer drag is needed before paging
            // starts. Any reflection failure is reported and the defaults stay.
            val recyclerViewField = binding.tradingPager.javaClass.getDeclaredField("mRecyclerView")
            recyclerViewField.setAccessible(true)
            val recyclerView = recyclerViewField.get(binding.tradingPager) as RecyclerView
            recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER)
            val mTouchSlop = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            mTouchSlop.setAccessible(true)
            mTouchSlop.set(recyclerView, (mTouchSlop.get(recyclerView) as Int * 2.25f).toInt())
        } catch (e: Throwable) {
            reportError(e)
        }
        
        binding.tradingTitle.setTextColor(Theme.getColor(Theme.l11l11i))
        binding.tradingTitle.text = LocaleController.getString(R.string.go_trading_bot)
        
        binding.tradingRecord.setTextColor(Theme.getColor(Theme.llliiii))
        // Toggles the box with animation. The checked state is read only in `saveAndOpenChat`.
        rememberCheck.setOnClickListener {
            val check = rememberCheck.isChecked()
            rememberCheck.setChecked(!check, true)
        }
    }
    
    /**
     * Swipe-to-dismiss is off, so the sheet closes only through `dismiss`.
     */
    override fun canDismissWithSwipe(): Boolean {
        return false
    }
    
    /**
     * Detaches the pager adapter, destroys the recent filter and unregisters `serverId`, releasing
     * everything `init` set up.
     */
    override fun dismiss() {
        super.dismiss()
        binding.tradingPager.adapter = null
        recentBots.destroy()
        ServerBus.getOrCreate().removeServer(serverId)
    }
    
    fun getParentFragment(): BaseFragment {
        return parentFragment
    }
    
    /**
     * Adds or removes the recent tab only when index 0 disagrees with the result count, so
     * repeated calls never duplicate it. For example, [recommended] with 3 results becomes
     * [recent, recommended], and back at 0 results it returns to [recommended]. Both the tab strip
     * and the pager are notified after each change.
     */
    private fun updateRecentTab() {
        val empty = recentBots.resultCount == 0
        if (empty) {
            if (tabs.firstOrNull() === recentBots.name) {
                tabs.removeAt(0)
                binding.tradingTab.getAdapter()?.notifyDataChanged()
                binding.tradingPager.getAdapter()?.notifyDataSetChanged()
            }
        } else {
            if (tabs.firstOrNull() !== recentBots.name) {
                tabs.add(0, recentBots.name)
                binding.tradingTab.getAdapter()?.notifyDataChanged()
                binding.tradingPager.getAdapter()?.notifyDataSetChanged()
            }
        }
    }
    
    /**
     * Remembers the choice only when the box is checked and the token address is non-empty,
     * mapping token address to bot id in this account's storage. The chat gets the user id and the
     * address under "input_ca", which may be null. The sheet is dismissed before the chat is
     * presented.
     */
    private fun saveAndOpenChat(user: TLRPC.User) {
        val tokenAddress = address.tokenInfo?.tokenAddress
        if (rememberCheck.isChecked() && !tokenAddress.isNullOrEmpty()) {
            StorageHolder.getStorage(currentAccount).addressMmkv()?.putLong(tokenAddress, user.id)?.apply()
        }
        
        val args = Bundle()
        args.putLong("user_id", user.id)
        args.putString("input_ca", tokenAddress)
        dismiss()
        parentFragment.presentFragment(ChatActivity(args))
    }

    /**
     * Picks the page type by identity against the recent tab name. Both page types receive the
     * same `serverId`.
     */
    inner class BotPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {
        override fun createFragment(i: Int): Fragment {
            var f: Fragment
            val bundle = Bundle()
            if (tabs.get(i) === recentBots.name) {
                f = PreviewFragment()
                bundle.putString("server_id", serverId)
            } else {
                f = ToolkitsHomeFragment()
                bundle.putString("server_id", serverId)
            }
            f.setArguments(bundle)
            return f
        }

        override fun getItemCount(): Int {
            return tabs.size
        }

        /**
         * Ids come from the filter objects' hash codes, not positions, so a page keeps its id when
         * the recent tab shifts it. Adding the Long -10000 makes the sum Long, so it cannot
         * overflow Int; for example, a hash of 12345 gives 2345.
         */
        override fun getItemId(i: Int): Long {
            var hashCode: Int
            if (tabs.get(i) === recentBots.name) {
                hashCode = recentBots.hashCode()
            } else {
                hashCode = recommendedBots.hashCode()
            }
            return hashCode + (-10000).toLong()
        }

        // Pages are added and removed (the recent tab), so an id is known only while its page is there.
        override fun containsItem(itemId: Long): Boolean {
            return (0 until tabs.size).any { getItemId(it) == itemId }
        }
    }

    /**
     * Binds each entry in `tabs` as the text of the title view, and skips views that are not
     * TextViews and null titles.
     */
    private class TabTitleAdapter(layout: Int, data: ArrayList<String>) : BaseTabAdapter<String>(layout, data) {
        fun setTabTitle(v: View, title: String?, pos: Int) {
            if (title != null && v is TextView) {
                v.text = title
            }
        }

        override fun bindView(v: View, any: String?, pos: Int) {
            setTabTitle(v, any, pos)
        }
    }

    private class SheetContainer(context: Context, private val sheet: BotChooserSheet): BottomSheetFrame(context) {
        override fun getWindow_2(): Window? {
            return sheet.window
        }

        /**
         * Adds to `translationY` the space left between this view's bottom and the navigation bar,
         * clamped at 0. For example, with decor 2000, nav bar 100, height 1266 and no translation,
         * the result is 634.
         */
        public override fun getSheetTop(): Int {
            var top = translationY.toInt()
            val window = getWindow_2()
            return if (window != null) top + max(0, window.getDecorView().height - AndroidUtilities.navigationBarHeight - getHeight()) else top
        }

        /**
         * The sheet always takes 66.6% of the available height. For AT_MOST or EXACTLY 1900 that
         * is 1265. An unspecified spec of size 0 falls back to screen height minus the status and
         * navigation bars.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val h = MeasureSpec.getSize(heightMeasureSpec)
            when (MeasureSpec.getMode(heightMeasureSpec)) {
                MeasureSpec.AT_MOST, MeasureSpec.EXACTLY -> super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((h * 0.666f).toInt(), MeasureSpec.EXACTLY))
                else -> if (h != 0) super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((h * 0.666f).toInt(), MeasureSpec.EXACTLY))
                else super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((
                        max(0, AndroidUtilities.getRealScreenSize().y - AndroidUtilities.statusBarHeight - AndroidUtilities.navigationBarHeight) * 0.666f
                        ).toInt(), MeasureSpec.EXACTLY))
            }
        }

        override fun requestLayout() {
            super.requestLayout()
        }

        /**
         * Top padding is 12dp plus however far the sheet top lies above the status bar's bottom.
         * For example, with a status bar of 60 and a sheet top of 20, 40 is added; a negative top
         * clamps to 0, so 60 is added.
         */
        override fun setTranslationY(translationY: Float) {
            super.setTranslationY(translationY)
            val sheetTop = getSheetTop()
            setPadding(NumberFormatUtils.dpToPx(16), NumberFormatUtils.dpToPx(12) + (if (sheetTop >= AndroidUtilities.statusBarHeight) 0 else Math.abs(AndroidUtilities.statusBarHeight - max(0, sheetTop))),NumberFormatUtils.dpToPx(16), 0)
            invalidate()
        }
    }
    
    /**
     * A null id returns false. Any non-null id returns true. A negative id or an unknown user
     * shows an error built from R.raw.error and the no_bot string; otherwise the user goes through
     * `saveAndOpenChat`.
     */
    private class UserLookupCallback(val sheet: BotChooserSheet): Utilities.CallbackReturn<Long?, Boolean> {
        override fun run(id: Long?): Boolean {
            if (id != null) {
                val user = if (id >=0) MessagesController.getInstance(sheet.currentAccount).getUser(id) else null
                if (user == null) {
                    i1lllll1_2.illll111(sheet.getParentFragment()).iliilli1(R.raw.error, LocaleController.getString(R.string.no_bot)).ll1llil()
                } else {
                    sheet.saveAndOpenChat(user)
                }
                return true
            }
            return false
        }
    }
    
    /**
     * Contract that pages obtain from ServerBus by "server_id": the two lists to display and where
     * to report a picked user or preview.
     */
    interface BotSheetListener {
        val recentList: UserSearchFilter
        val recommendedList: PreviewLoader
        
        fun onUserSelected(user: TLRPC.User)
        fun onPreviewSelected(preview: PreviewInfo)
    }
}
