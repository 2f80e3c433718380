/*
 * Shows the translators configured for one translation model and lets the user pick one.
 * onFragmentCreate reads the model from the "translator_model" argument and subscribes to
 * appConfigUpdate. initViews builds the RecyclerView, links the observable translators list to a
 * MultiTypeAdapter whose AccountInfo factory creates SwitchListItem rows, then loads the list.
 * Each app config update reloads the list. A row click goes to onTranslatorSelected, which stores
 * the choice through TranslationManager, posts translatorChange and asks every row to refresh only
 * its check state.
 */
package com.soldelio.setting.translate

import android.content.Context
import android.graphics.Canvas
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.startupconfig.AppConfigManager
import app.ui.translate.SwitchListItem
import app.userconfig.UserConfigManager
import app.util.NumberFormatUtils.dpToPx
import app.util.RecyclerViewUtils
import androidx.core.view.children
import adapter.BaseViewHolder
import adapter.DefaultItem
import adapter.MultiTypeAdapter
import adapter.ObservableListAdapter
import adapter.TypedAdapter
import com.soldelio.compat.telegram.ListContentFragment
import com.soldelio.translate.TranslationManager
import com.soldelio.view.LoadingRefreshFooter as EmptyView
import account.AccountInfo
import rules.TranslatorRules
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ActionBar.ThemeDescription
import java.util.ArrayList
import java.util.LinkedList

class TranslatorSelectFragment @JvmOverloads constructor(
    arg: Bundle? = null
) : ListContentFragment(arg), NotificationCenter.NotificationCenterDelegate {
    /**
     * Backing list for the rows. initViews links it to the adapter before the first
     * loadTranslators call, so setList changes show up on screen.
     */
    private val translators = ObservableListAdapter<AccountInfo>(LinkedList())
    /**
     * The translator slot this screen edits. It stays 0 unless the fragment arguments carry
     * translator_model, which onFragmentCreate reads before any view exists.
     */
    private var translatorModel: Int = 0

    private fun loadTranslators() {
        // A null result becomes an empty list, so the screen shows no rows instead of failing. A
        // non-null result is copied into a new LinkedList, so the adapter never holds the
        // collection that config returned.
        var infos = AppConfigManager.getInstance().getTranslators(translatorModel)
        if (infos == null) {
            infos = LinkedList()
        } else {
            infos = LinkedList(infos)
        }
        translators.setList(infos)
    }

    // Model 1 and 2 select their own translator slots, any other model the default one.
    // The payload 1 tells the holders to refresh only their check state.
    private fun onTranslatorSelected(translator: AccountInfo) {
        // Each branch runs only when the setter returns true; on false nothing is posted and no
        // row is rebound. The second argument of translatorChange is 2 for model 1, 4 for model 2
        // and 1 for any other model. For example, with model 2 and setWebpageTranslatorId
        // returning true, 4 is posted and all rows refresh.
        when (translatorModel) {
            1 -> if (TranslationManager.getInstance(
                    currentAccount
                ).setPreTranslatorId(translator.id)
            ) {
                notificationCenter.postNotificationName(NotificationCenter.translatorChange, 2)

                recyclerView?.apply {
                    adapter?.also {
                        // The range covers every row, because the row that was checked before must
                        // also be unchecked.
                        it.notifyItemRangeChanged(0, it.itemCount, 1)
                    }
                }
            }
            2 -> if (TranslationManager.getInstance(
                    currentAccount
                ).setWebpageTranslatorId(translator.id)
            ) {
                notificationCenter.postNotificationName(NotificationCenter.translatorChange, 4)

                recyclerView?.apply {
                    adapter?.also {
                        it.notifyItemRangeChanged(0, it.itemCount, 1)
                    }
                }
            }
            else -> if (TranslationManager.getInstance(
                    currentAccount
                ).setTranslatorId(translator.id)
            ) {
                notificationCenter.postNotificationName(NotificationCenter.translatorChange, 1)

                recyclerView?.apply {
                    adapter?.also {
                        it.notifyItemRangeChanged(0, it.itemCount, 1)
                    }
                }
            }
        }
    }

    override fun createActionBar(context: Context): ActionBar {
        val actionBar = super.createActionBar(context)
        actionBar.setTitle(
            LocaleController.getString(R.string.setting_translation_translator)
        )
        actionBar.setBackButtonImage(R.drawable.ic_ab_back)
        actionBar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                // The back arrow set above reports id -1; any other menu id is ignored.
                if (id == -1) {
                    finishFragment()
                }
            }
        })

        return actionBar
    }

    override fun didReceivedNotification(id: Int, i: Int, vararg objects: Any) {
        // Only appConfigUpdate is registered. A reload replaces the whole list, so the remaining
        // counts and limits shown on each row are bound again.
        if (id == NotificationCenter.appConfigUpdate) {
            loadTranslators()
        }
    }

    override fun applyTheme() {
        super.applyTheme()

        // Rows that already exist are recolored here, because createViewHolder applies colors only
        // when a row is created.
        recyclerView?.apply {
            setBackgroundColor(
                Theme.getColor(Theme.lililli)
            )
            RecyclerViewUtils.forEachViewHolder(this, ItemRefresher)
            invalidate()
        }
    }

    override fun initViews(context: Context) {
        super.initViews(context)
        // Marks the list as complete and gives the footer an empty nothing text.
        refreshLayout?.setNoMoreData(true)
        (footer as? EmptyView)?.setNothingText("")

        recyclerView?.apply {
            setBackgroundColor(
                Theme.getColor(Theme.lililli)
            )
        }

        recyclerView?.apply {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(DividerDecoration())

            // Each holder gets the fragment so it can read currentAccount and translatorModel and
            // forward clicks to onTranslatorSelected.
            val adapter = MultiTypeAdapter(DefaultItem()).apply {
                registerItemFactory(object : TypedAdapter<AccountInfo>(AccountInfo::class.java) {
                    protected override fun createViewHolder(
                        parent: ViewGroup,
                        i: Int
                    ): BaseViewHolder<*> {
                        val context = parent.context
                        val switchItem = SwitchListItem(context).apply {
                            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            setMinHeight(dpToPx(50))
                            setPadding(
                                dpToPx(21),
                                dpToPx(10),
                                dpToPx(21),
                                dpToPx(10)
                            )
                            setBackgroundColor(
                                Theme.getColor(Theme.iliiiill)
                            )
                        }
                        return TranslatorItemHolder(
                            switchItem,
                            this@TranslatorSelectFragment
                        )
                    }
                })
            }
            setAdapter(adapter)
            // From here on, each setList call on translators updates this adapter.
            translators.setRecyclerAdapter(adapter)
        }

        // The first load runs after the adapter is attached, so the first list is shown.
        loadTranslators()
    }

    override fun addThemeDescriptions(array: ArrayList<ThemeDescription>) {
        super.addThemeDescriptions(array)

        array.add(ThemeDescription(actionBar, ThemeDescription.lii11li, null, null, null, null, Theme.lliilll))
        array.add(ThemeDescription(actionBar, ThemeDescription.ill11i11, null, null, null, null, Theme.i1i1i1l))
        array.add(ThemeDescription(actionBar, ThemeDescription.iii1lli1, null, null, null, null, Theme.iiiliil))
    }

    override fun onFragmentCreate(): Boolean {
        arguments?.apply {
            // If there is no bundle or no key, the model stays 0, which onTranslatorSelected
            // treats as the default translator slot.
            translatorModel = getInt("translator_model", 0)
        }
        // The observer goes on the global NotificationCenter, while translatorChange is posted on
        // the account's notificationCenter. onFragmentDestroy removes it again.
        NotificationCenter.getGlobalInstance().addObserver(
            this,
            NotificationCenter.appConfigUpdate
        )
        return super.onFragmentCreate()
    }

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.appConfigUpdate)
    }

    companion object Holder {
        /**
         * Returns true only for a non-empty list; a null list from config counts as no
         * translators. It needs no fragment instance.
         */
        fun hasTranslators(model: Int): Boolean {
            return AppConfigManager.getInstance().getTranslators(model)?.isNotEmpty() ?: false
        }


        private class TranslatorItemHolder(
            private val switchItem: SwitchListItem,
            private val fragment: TranslatorSelectFragment
        ) : BaseViewHolder<Any>(switchItem) {

            public override fun setItem(item: Any) {
                bindTranslator(item as AccountInfo)
            }

            /**
             * The payload i comes from notifyItemRangeChanged; payload 1 leads to a
             * check-state-only update.
             */
            override fun bindItem(item: Any, i: Int) {
                bindPayload(item as AccountInfo, i)
            }

            fun bindPayload(item: AccountInfo, i: Int) {
                super.bindItem(item, i)
                // Other payload values run only the base bind.
                when (i) {
                    1 -> {
                        switchItem.setCheck(TranslatorRules.isChecked(fragment.currentAccount, item.id, fragment.translatorModel))
                    }
                }
            }

            /**
             * Full bind. The subtitle depends on remains and limit. If remains is null, there is
             * no subtitle. If the row is enabled and limit is null, translator_des_enable_no_limit
             * is shown with remains. If the row is enabled and has a limit, translator_des_enable
             * is shown with limit and remains. If the row is disabled and has a limit,
             * translator_des_disable is shown with the limit. If the row is disabled and limit is
             * null, there is no subtitle.
             */
            fun bindTranslator(value: AccountInfo) {
                super.setItem(value)

                switchItem.setOnClickListener {
                    fragment.onTranslatorSelected(value)
                }

                val remains = UserConfigManager.getOrCreate(fragment.currentAccount).getSenderRemains(value.id, fragment.translatorModel)
                val limit = UserConfigManager.getOrCreate(fragment.currentAccount).getSenderLimit(value.id, fragment.translatorModel)

                // The branch below reads switchItem.isEnabled, so this call must come before it.
                switchItem.setEnabled(TranslatorRules.isEnabled(remains))
                // A missing title shows as an empty string.
                val title: String = value.title ?: ""
                val checked = TranslatorRules.isChecked(fragment.currentAccount, value.id, fragment.translatorModel)
                if (remains == null) {
                    switchItem.setTitleAndSubtitle(title, null, checked)
                } else if (switchItem.isEnabled) {
                    if (limit == null) {
                        val subtitle = LocaleController.formatString(R.string.translator_des_enable_no_limit, remains)
                        switchItem.setTitleAndSubtitle(title, subtitle, checked, true)
                    } else {
                        val subtitle = LocaleController.formatString(R.string.translator_des_enable, limit, remains)
                        switchItem.setTitleAndSubtitle(title, subtitle, checked, true)
                    }
                } else {
                    if (limit == null) {
                        switchItem.setTitleAndSubtitle(title, null, checked, true)
                    } else {
                        val subtitle = LocaleController.formatString(R.string.translator_des_disable, limit)
                        switchItem.setTitleAndSubtitle(title, subtitle, checked, true)
                    }
                }
            }
        }

        // Draws a divider under every item except the last one.
        private class DividerDecoration : RecyclerView.ItemDecoration() {
            /**
             * The same 21dp inset is used for the row's side padding, so the divider lines up with
             * the row content.
             */
            private val horizontalInset = dpToPx(21)
            private val dividerHeight = 1

            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                val adapter = parent.adapter ?: return
                parent.children.forEach {
                    val lp = it.layoutParams as RecyclerView.LayoutParams
                    // Compares the adapter position with the last index. For example, with 5
                    // items, the row at position 4 gets no divider.
                    if (lp.viewAdapterPosition != adapter.itemCount - 1) {
                        // The shared rectTmp2 is reused, so no rect is allocated while drawing.
                        // The rect is 1px tall and ends at the child's bottom edge, and the inset
                        // moves to the right side in RTL. For example, with a 1080px width and a
                        // 63px inset, the divider spans 63..1080 in LTR and 0..1017 in RTL.
                        AndroidUtilities.rectTmp2.set(if (LocaleController.isRTL) 0 else horizontalInset, it.bottom - dividerHeight, parent.width - if (LocaleController.isRTL) horizontalInset else 0, it.bottom)
                        c.drawRect(AndroidUtilities.rectTmp2, Theme.iil1iill)
                    }
                }
            }
        }

        /**
         * Passed to RecyclerViewUtils.forEachViewHolder from applyTheme. Views that are not
         * SwitchListItem are left as they are.
         */
        private object ItemRefresher : (RecyclerView.ViewHolder) -> Unit {
            override fun invoke(vh: RecyclerView.ViewHolder) {
                when (val view = vh.itemView) {
                    is SwitchListItem -> {
                        // Uses the same color key as createViewHolder, so recolored rows match
                        // newly created ones.
                        view.setBackgroundColor(
                            Theme.getColor(Theme.iliiiill)
                        )
                        view.applyTheme()
                    }
                }
            }
        }
    }
}
