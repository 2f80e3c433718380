/*
 * Shows a translation settings screen as a RecyclerView of Int option ids, where each id both
 * names a row and fixes its place in the list. initViews builds a MultiTypeAdapter with one Int
 * factory, stores it in adapterHolder and fills it from options(). The factory picks a title,
 * switch, divider or value holder for each id. Holders read current state from TranslationManager,
 * AppSettings, LanguageSelectActivity and RestrictedLanguagesSelectActivity each time they bind,
 * and send taps back to handleItemClick with the option id. Switch taps store the flipped setting
 * and refresh one row; value taps open another fragment, and the whole list is rebound on resume
 * and on a translatorChange notification.
 */
package com.soldelio.setting.translate

import adapter.BaseViewHolder
import adapter.DefaultItem
import adapter.MultiTypeAdapter
import adapter.TypedAdapter
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soldelio.compat.telegram.ListContentFragment
import com.soldelio.translate.TranslationManager
import holder.AdapterHolder
import kotlin.math.min
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ActionBar.ThemeDescription
import org.telegram.ui.Cells.i1llliil_2
import org.telegram.ui.Cells.ii1i11ll_2
import org.telegram.ui.Cells.iill1l1_2
import org.telegram.ui.Components.LanguageNames
import org.telegram.ui.LanguageSelectActivity
import org.telegram.ui.RestrictedLanguagesSelectActivity
import app.settings.AppSettings
import app.startupconfig.AppConfigManager
import theme.ThemeAware
import app.ui.SwitchRow
import app.util.NumberFormatUtils
import app.util.RecyclerViewUtils
import com.soldelio.view.LoadingRefreshFooter as EmptyView

/**
 * Implements NotificationCenterDelegate only to rebind rows; row content is read fresh at bind
 * time, so the fragment keeps no copy of any setting value.
 */
class DeTranslationSettingFragment(arg: Bundle? = null) :
    ListContentFragment(arg),
    NotificationCenter.NotificationCenterDelegate {

    /**
     * Shared with the holders, which call isLastItem and indexOf on it. initViews gives it the
     * adapter and the id list, and clearViews drops the adapter.
     */
    private val adapterHolder = AdapterHolder()

    /**
     * Registers a single factory for Int items, so every row item must be an Int option id; the
     * view types come from the three matchers below.
     */
    private fun buildAdapter(adapter: MultiTypeAdapter): MultiTypeAdapter {
        return adapter.registerItemFactory(object : TypedAdapter<Int>(IntegerItemPredicate()) {
            // Each addMatcher call returns a value that createViewHolder compares with viewType.
            // The Int casts hold because IntegerItemPredicate admits only Int items.
            private val titleOffset = addMatcher {
                isTitleOption(it as Int)
            }

            private val switchOffset = addMatcher {
                isSwitchOption(it as Int)
            }

            private val dividerOffset = addMatcher {
                isDividerOption(it as Int)
            }

            private fun isTitleOption(option: Int): Boolean {
                return option == OPTION_TITLE_MESSAGE_TRANSLATION ||
                    option == OPTION_TITLE_PRE_TRANSLATION ||
                    option == OPTION_TITLE_WEBPAGE_TRANSLATION
            }

            // Each of these five ids also needs a branch in bindSwitch, updateCheck and
            // handleItemClick, or its row keeps empty or stale content and ignores taps.
            private fun isSwitchOption(option: Int): Boolean {
                return option == OPTION_SHOW_SINGLE_TRANSLATION_BUTTON ||
                    option == OPTION_AUTO_TRANSLATION ||
                    option == OPTION_TRANSLATION_BUTTON ||
                    option == OPTION_ENABLE_PRE_TRANSLATION ||
                    option == OPTION_AUTO_TRANSLATE_WEBPAGE
            }

            private fun isDividerOption(option: Int): Boolean {
                // The single divider id 8 sits between the message block (ids 1 to 7) and the
                // pre-translation block (9 to 11).
                return option == OPTION_DIVIDER_BOTTOM
            }

            // Any viewType other than the three matcher values gets a value row, which is the path
            // taken by ids 5, 6, 7, 11 and 14.
            override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                return when (viewType) {
                    dividerOffset -> createDividerHolder(parent)
                    titleOffset -> createTitleHolder(parent)
                    switchOffset -> createSwitchHolder(parent)
                    else -> createValueHolder(parent)
                }
            }

            private fun createValueHolder(parent: ViewGroup): BaseViewHolder<*> {
                val cell = iill1l1_2(parent.context)
                cell.setBackgroundColor(Theme.getColor(Theme.iliiiill))
                cell.ll1il1i()
                // The holder keeps the fragment so that its click listener can call
                // handleItemClick and its binding can read adapterHolder and currentAccount.
                return TextValueHolder(cell, this@DeTranslationSettingFragment)
            }

            private fun createDividerHolder(parent: ViewGroup): BaseViewHolder<*> {
                // Uses the same colour key that addThemeDescriptions registers for this cell
                // class.
                val shadowSectionCell = i1llliil_2(parent.context, null)
                shadowSectionCell.setBackgroundDrawable(
                    Theme.iill111i(
                        parent.context,
                        R.drawable.greydivider,
                        getThemedColor(Theme.lliiil1)
                    )
                )
                // A plain holder, because the divider shows no item data.
                return BaseViewHolder<Any>(shadowSectionCell)
            }

            private fun createSwitchHolder(parent: ViewGroup): BaseViewHolder<*> {
                val cell = SwitchRow(parent.context)
                cell.setBackgroundColor(Theme.getColor(Theme.iliiiill))
                cell.setLayoutParams(
                    RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                )
                // Switch titles may wrap to two lines.
                cell.setTitleMaxLine(2)
                return SwitchHolder(cell, this@DeTranslationSettingFragment)
            }

            private fun createTitleHolder(parent: ViewGroup): BaseViewHolder<*> {
                val textInfoPrivacyCell = ii1i11ll_2(parent.context, 23, null)
                textInfoPrivacyCell.setBackgroundColor(Theme.getColor(Theme.iliiiill))
                // Title rows are not clickable, so this holder needs no fragment reference.
                return TextTitleHolder(textInfoPrivacyCell)
            }
        })
    }

    override fun clearViews() {
        super.clearViews()
        // Drops the adapter held by adapterHolder when the views are cleared; initViews stores a
        // new one when the views are rebuilt.
        adapterHolder.get().set(null)
    }

    override fun createActionBar(context: Context): ActionBar {
        val actionBar = super.createActionBar(context)
        actionBar.setTitle(LocaleController.getString(R.string.setting_translation))
        actionBar.setBackButtonImage(R.drawable.ic_ab_back)
        actionBar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                // -1 is the only id handled here; any other menu id does nothing.
                if (id == -1) finishFragment()
            }
        })
        return actionBar
    }

    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any) {
        if (id == NotificationCenter.translatorChange) {
            // Rebinds every row, because value rows read translator names and languages at bind
            // time.
            recyclerView?.adapter?.notifyDataSetChanged()
        }
    }

    override fun applyTheme() {
        super.applyTheme()
        recyclerView?.let {
            // Calls applyTheme only on the item views of visited holders that implement
            // ThemeAware.
            RecyclerViewUtils.forEachViewHolder(it) { holder ->
                if (holder.itemView is ThemeAware) {
                    (holder.itemView as ThemeAware).applyTheme()
                }
            }
        }
    }

    override fun initViews(context: Context) {
        super.initViews(context)
        // The list is fixed, so paging is turned off and the footer's nothing text is set to
        // blank.
        refreshLayout?.setNoMoreData(true)
        footer?.let { if (it is EmptyView) it.setNothingText("") }

        // Same background key as the recyclerView theme description in addThemeDescriptions.
        recyclerView?.setBackgroundColor(Theme.getColor(Theme.lililli))
        recyclerView?.let { recycler ->
            recycler.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
            val adapter = buildAdapter(MultiTypeAdapter(DefaultItem()))
            recycler.setAdapter(adapter)
            // The adapter goes into adapterHolder before setList so that the ids are applied to
            // it. options() runs only here, so translator rows appear or vanish only after the
            // views are rebuilt.
            adapterHolder.get().set(adapter)
            adapterHolder.get().setList(options())
        }
    }

    /**
     * These keys mirror the ones used when views are created: item background for the three row
     * classes, list and action bar colours, title text and the divider colour.
     */
    override fun addThemeDescriptions(array: ArrayList<ThemeDescription>) {
        super.addThemeDescriptions(array)

        array.add(
            ThemeDescription(
                recyclerView,
                ThemeDescription.li1ilii,
                arrayOf<Class<*>>(iill1l1_2::class.java, ii1i11ll_2::class.java, SwitchRow::class.java),
                null,
                null,
                null,
                null,
                Theme.iliiiill
            )
        )
        // The string arrays name fields of iill1l1_2; textView and valueTextView get separate
        // colour keys, and the holder code uses both fields directly.
        array.add(
            ThemeDescription(
                recyclerView,
                0,
                arrayOf<Class<*>>(iill1l1_2::class.java),
                arrayOf("textView"),
                null,
                null,
                null,
                Theme.l11l11i
            )
        )

        array.add(
            ThemeDescription(
                recyclerView,
                0,
                arrayOf<Class<*>>(iill1l1_2::class.java),
                arrayOf("valueTextView"),
                null,
                null,
                null,
                Theme.ill111i
            )
        )

        array.add(
            ThemeDescription(recyclerView, ThemeDescription.lii11li, null, null, null, null, Theme.lililli)
        )

        array.add(
            ThemeDescription(actionBar, ThemeDescription.lii11li, null, null, null, null, Theme.lliilll)
        )
        array.add(
            ThemeDescription(actionBar, ThemeDescription.ill11i11, null, null, null, null, Theme.i1i1i1l)
        )
        array.add(
            ThemeDescription(actionBar, ThemeDescription.iii1lli1, null, null, null, null, Theme.iiiliil)
        )

        array.add(
            ThemeDescription(
                recyclerView,
                0,
                arrayOf<Class<*>>(ii1i11ll_2::class.java),
                arrayOf("textView"),
                null,
                null,
                null,
                Theme.l1ilili
            )
        )

        // Uses the same divider key as createDividerHolder.
        array.add(
            ThemeDescription(
                recyclerView,
                ThemeDescription.i1llii11,
                arrayOf<Class<*>>(i1llliil_2::class.java),
                null,
                null,
                null,
                Theme.lliiil1
            )
        )
    }

    override fun onFragmentCreate(): Boolean {
        // Registered here and removed in onFragmentDestroy with the same currentAccount and id. A
        // mismatch would leave the fragment registered after it is destroyed.
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.translatorChange)
        return super.onFragmentCreate()
    }

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.translatorChange)
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every row on return, so a target language, excluded languages or translator
        // picked in a fragment opened from handleItemClick shows up.
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * Renders the section title for ids 1, 9 and 12; any other id clears the text.
     */
    class TextTitleHolder(itemView: ii1i11ll_2) : BaseViewHolder<Any>(itemView) {
        val cell = itemView

        override fun setItem(item: Any?) {
            // The item must be a Number; the Int ids that IntegerItemPredicate admits always are.
            bindTitleText((item as Number).toInt())
        }

        fun bindTitleText(position: Int) {
            // Despite the parameter name, this stores the option id as the holder's item, not the
            // adapter index.
            super.setItem(position)
            when (position) {
                OPTION_TITLE_MESSAGE_TRANSLATION -> cell.setText(
                    LocaleController.getString(R.string.setting_message_translate_title)
                )

                OPTION_TITLE_PRE_TRANSLATION -> cell.setText(
                    LocaleController.getString(R.string.setting_pre_translate_title)
                )

                OPTION_TITLE_WEBPAGE_TRANSLATION -> cell.setText(
                    LocaleController.getString(R.string.setting_webpage_translate_title)
                )

                else -> cell.setText("")
            }
        }
    }

    /**
     * Renders a title and value row for ids 5, 6, 7, 11 and 14, reading the value again on every
     * bind.
     */
    class TextValueHolder(itemView: iill1l1_2, fragment: DeTranslationSettingFragment) : BaseViewHolder<Any>(itemView) {
        private val cell = itemView
        private val fragment = fragment

        override fun setItem(item: Any?) {
            bindValue((item as Number).toInt())
        }

        fun bindValue(position: Int) {
            super.setItem(position)
            // The listener captures the option id, and handleItemClick maps it back to an adapter
            // index with indexOf when it needs one. Each bind replaces the listener, so a reused
            // cell never keeps an old id.
            cell.setOnClickListener {
                fragment.handleItemClick(position)
            }
            when (position) {
                OPTION_TRANSLATION_TARGET -> {
                    val title = LocaleController.getString(R.string.setting_translation_target)
                    val language = TranslationManager.getTranslateToLanguage()
                    // A null target language shows the app-language string. Otherwise a non-empty
                    // localized name is shown, and if that name is null or empty the raw language
                    // value is shown instead.
                    val localizedLanguage = if (language == null) {
                        LocaleController.getString(R.string.setting_translation_target_app)
                    } else {
                        LanguageNames.languageName(language)
                    }
                    // The fourth argument is false only for the last item in adapterHolder.
                    cell.il1111(
                        title,
                        if (localizedLanguage.isNullOrEmpty()) language else localizedLanguage,
                        true,
                        !fragment.adapterHolder.get().isLastItem(position)
                    )
                }

                OPTION_TRANSLATION_EXCLUDED -> {
                    val title = LocaleController.getString(R.string.DoNotTranslate)
                    // Empty set shows an empty string, and one language shows its capitalized
                    // name. Two or more are joined with commas and shown only if they fit;
                    // otherwise a plural count is shown.
                    val restrictedLanguages = RestrictedLanguagesSelectActivity.getRestrictedLanguages()
                    var value: CharSequence? = null
                    try {
                        val accusative = BooleanArray(1)
                        if (restrictedLanguages.isEmpty()) {
                            value = ""
                        } else if (restrictedLanguages.size == 1) {
                            value = LanguageNames.capitalFirst(
                                LanguageNames.systemLanguageName(
                                    restrictedLanguages.iterator().next(),
                                    accusative
                                )
                            )
                        } else {
                            var first = true
                            val restrictedLanguageString = StringBuilder()
                            // A separator goes before every name except the first non-null one,
                            // and null names are skipped, so no stray commas appear. If every name
                            // is null, joined is empty.
                            for (lang in restrictedLanguages) {
                                if (!first) {
                                    restrictedLanguageString.append(", ")
                                }
                                val string = LanguageNames.capitalFirst(LanguageNames.systemLanguageName(lang, accusative))
                                if (string != null) {
                                    restrictedLanguageString.append(string)
                                    first = false
                                }
                            }
                            val joined = restrictedLanguageString.toString()
                            // The joined list is only shown when it fits; otherwise a count is shown below
                            try {
                                // Available width is the smaller of half the screen minus dp(34)
                                // and the screen minus dp(84) minus the title width. Example: at
                                // 1080 px, with dp(34) = 102, dp(84) = 252 and a 300 px title,
                                // this is min(489, 528) = 489, so a 520 px list is too wide.
                                val width = cell.valueTextView.getPaint().measureText(joined)
                                val currentWidth = min(
                                    ((AndroidUtilities.displaySize.x - AndroidUtilities.dp(34.0f)) / 2.0f),
                                    (AndroidUtilities.displaySize.x - AndroidUtilities.dp(84.0f) -
                                        cell.textView.getPaint().measureText(title))
                                )
                                // Written as a negation, so a NaN width also counts as fitting.
                                if (!(width > currentWidth)) {
                                    value = joined
                                }
                            } catch (t: Throwable) {
                                // If measuring throws, the joined list is shown without the width
                                // check.
                                value = joined
                            }
                        }
                    } catch (t: Throwable) {
                        // value stays null, so the count is shown
                    }
                    // Reached when the list was too wide or building it threw. Example: with four
                    // languages, the plural "Languages" string is formatted with 4.
                    if (value == null) {
                        val restrictedCount = restrictedLanguages.size
                        val restrictedCountText = LocaleController.getPluralString("Languages", restrictedCount)
                        value = String.format(restrictedCountText, restrictedCount)
                    }
                    cell.il1111(
                        title,
                        value,
                        true,
                        !fragment.adapterHolder.get().isLastItem(position)
                    )
                }

                // Looks up the message translator by id with model 0. A null id, an unknown id or
                // an empty name falls back to translator_default_name.
                OPTION_TRANSLATOR_MESSAGE_TRANSLATION -> {
                    val title = LocaleController.getString(R.string.setting_translation_translator)
                    var name: CharSequence? = TranslationManager.getInstance(fragment.currentAccount)
                        .getTranslatorId()?.let {
                            AppConfigManager.getInstance().findTranslator(
                                it,
                                0
                            )?.name
                        }
                    if (name.isNullOrEmpty()) {
                        name = LocaleController.getString(R.string.translator_default_name)
                    }
                    cell.il1111(
                        title,
                        name,
                        true,
                        !fragment.adapterHolder.get().isLastItem(position)
                    )
                }

                // Same lookup with model 1 and the pre-translator id; the fallback here is
                // translator_ai_default_name instead.
                OPTION_TRANSLATOR_PRE_TRANSLATION -> {
                    val title = LocaleController.getString(R.string.setting_translation_translator)
                    var name: CharSequence? = TranslationManager.getInstance(fragment.currentAccount)
                        .getPreTranslatorId()?.let {
                            AppConfigManager.getInstance().findTranslator(
                                it,
                                1
                            )?.name
                        }
                    if (name.isNullOrEmpty()) {
                        name = LocaleController.getString(R.string.translator_ai_default_name)
                    }
                    cell.il1111(
                        title,
                        name,
                        true,
                        !fragment.adapterHolder.get().isLastItem(position)
                    )
                }

                // Same lookup with model 2 and the webpage translator id, falling back to
                // translator_default_name.
                OPTION_TRANSLATOR_WEBPAGE_TRANSLATION -> {
                    val title = LocaleController.getString(R.string.setting_translation_translator)
                    var name: CharSequence? = TranslationManager.getInstance(fragment.currentAccount)
                        .getWebpageTranslatorId()?.let {
                            AppConfigManager.getInstance().findTranslator(
                                it,
                                2
                            )?.name
                        }
                    if (name.isNullOrEmpty()) {
                        name = LocaleController.getString(R.string.translator_default_name)
                    }
                    cell.il1111(
                        title,
                        name,
                        true,
                        !fragment.adapterHolder.get().isLastItem(position)
                    )
                }
            }
        }
    }

    /**
     * Renders switches for ids 2, 3, 4, 10 and 13. setItem does a full bind, while bindItem only
     * refreshes the check when its state is 1, the value handleItemClick passes as payload.
     */
    class SwitchHolder(itemView: SwitchRow, fragment: DeTranslationSettingFragment) : BaseViewHolder<Any>(itemView) {
        private val row: SwitchRow = itemView
        private val fragment = fragment

        override fun setItem(item: Any?) {
            bindSwitch((item as Number).toInt())
        }

        override fun bindItem(item: Any?, state: Int) {
            updateCheck((item as Number).toInt(), state)
        }

        fun bindSwitch(position: Int) {
            super.setItem(position)
            row.setOnClickListener {
                fragment.handleItemClick(position)
            }
            when (position) {
                OPTION_SHOW_SINGLE_TRANSLATION_BUTTON -> row.setContent(
                    LocaleController.getString(R.string.setting_translation_single_btn),
                    null,
                    TranslationManager.getInstance(fragment.currentAccount).isTranslateButtonEnabled()
                )

                OPTION_TRANSLATION_BUTTON -> row.setContent(
                    LocaleController.getString(R.string.setting_translation_btn),
                    null,
                    TranslationManager.getInstance(fragment.currentAccount).isChatButtonEnabled()
                )

                // The check state comes from il11iiii(); handleItemClick writes its negation
                // through iill1ili.
                OPTION_AUTO_TRANSLATION -> row.setContent(
                    LocaleController.getString(R.string.setting_translation_auto),
                    null,
                    LanguageSelectActivity.il11iiii()
                )

                OPTION_ENABLE_PRE_TRANSLATION -> row.setContent(
                    LocaleController.getString(R.string.setting_pre_translate_switch),
                    null,
                    AppSettings.getEnablePreTranslate()
                )

                OPTION_AUTO_TRANSLATE_WEBPAGE -> row.setContent(
                    LocaleController.getString(R.string.setting_webpage_translate_auto_switch),
                    null,
                    AppSettings.getAutoTranslateWebpage()
                )
            }
            // On the last row, the divider and the extra 1 px of bottom padding are dropped.
            // Example: a middle row gets dpToPx(13) + 1 at the bottom and the last row gets
            // dpToPx(13).
            row.setDivider(!fragment.adapterHolder.get().isLastItem(position))
            val bottom = if (fragment.adapterHolder.get().isLastItem(position)) 0 else 1
            // RTL swaps the left and right padding, so the 20 dp side stays at the start and the
            // 22 dp side at the end.
            if (LocaleController.isRTL) {
                row.setPadding(
                    NumberFormatUtils.dpToPx(22),
                    NumberFormatUtils.dpToPx(13),
                    NumberFormatUtils.dpToPx(20),
                    NumberFormatUtils.dpToPx(13) + bottom
                )
            } else {
                row.setPadding(
                    NumberFormatUtils.dpToPx(20),
                    NumberFormatUtils.dpToPx(13),
                    NumberFormatUtils.dpToPx(22),
                    NumberFormatUtils.dpToPx(13) + bottom
                )
            }
        }

        /**
         * Only state 1 changes anything beyond the base bindItem. The check is read again from the
         * same sources bindSwitch uses, so the two when blocks must stay in step.
         */
        fun updateCheck(position: Int, state: Int) {
            super.bindItem(position, state)
            if (state == 1) {
                when (position) {
                    OPTION_SHOW_SINGLE_TRANSLATION_BUTTON -> row.setCheck(
                        TranslationManager.getInstance(fragment.currentAccount).isTranslateButtonEnabled()
                    )

                    OPTION_TRANSLATION_BUTTON -> row.setCheck(
                        TranslationManager.getInstance(fragment.currentAccount).isChatButtonEnabled()
                    )

                    OPTION_AUTO_TRANSLATION -> row.setCheck(LanguageSelectActivity.il11iiii())

                    OPTION_ENABLE_PRE_TRANSLATION -> row.setCheck(
                        AppSettings.getEnablePreTranslate()
                    )

                    OPTION_AUTO_TRANSLATE_WEBPAGE -> row.setCheck(
                        AppSettings.getAutoTranslateWebpage()
                    )
                }
            }
        }
    }

    /**
     * Admits only Int items, which is what makes the Int casts in the matchers and holders hold.
     */
    private class IntegerItemPredicate : TypedAdapter.Matcher<Any> {
        override fun matches(o: Any): Boolean {
            return o is Int
        }
    }

    /**
     * The ids are declared out of numeric order, but the value decides where a row sits, because
     * options() walks 1 to 14 in order. A new id outside that range is left out unless the range
     * bounds change.
     */
    companion object {
        private const val OPTION_TITLE_MESSAGE_TRANSLATION = 1

        private const val OPTION_SHOW_SINGLE_TRANSLATION_BUTTON = 2

        private const val OPTION_AUTO_TRANSLATION = 4

        private const val OPTION_TRANSLATION_EXCLUDED = 6

        private const val OPTION_TRANSLATOR_MESSAGE_TRANSLATION = 7

        private const val OPTION_DIVIDER_BOTTOM = 8

        private const val OPTION_TRANSLATION_BUTTON = 3

        private const val OPTION_TITLE_PRE_TRANSLATION = 9

        private const val OPTION_TRANSLATOR_PRE_TRANSLATION = 11

        private const val OPTION_ENABLE_PRE_TRANSLATION = 10

        private const val OPTION_TRANSLATION_TARGET = 5

        private const val OPTION_TITLE_WEBPAGE_TRANSLATION = 12

        private const val OPTION_AUTO_TRANSLATE_WEBPAGE = 13

        private const val OPTION_TRANSLATOR_WEBPAGE_TRANSLATION = 14
    }

    /** The rows in order; a translator row only where the config offers translators of its kind. */
    private fun options(): MutableList<Int> = (OPTION_TITLE_MESSAGE_TRANSLATION..OPTION_TRANSLATOR_WEBPAGE_TRANSLATION).filter {
        // Translator rows use the same model numbers 0, 1 and 2 as findTranslator in
        // TextValueHolder and the translator_model extra in handleItemClick. Every other id is
        // always kept.
        when (it) {
            OPTION_TRANSLATOR_MESSAGE_TRANSLATION -> TranslatorSelectFragment.hasTranslators(0)
            OPTION_TRANSLATOR_PRE_TRANSLATION -> TranslatorSelectFragment.hasTranslators(1)
            OPTION_TRANSLATOR_WEBPAGE_TRANSLATION -> TranslatorSelectFragment.hasTranslators(2)
            else -> true
        }
    }.toMutableList()

    /**
     * position is an option id, not an adapter index. Switch ids store the flipped value, find
     * their index with indexOf and refresh only that row with payload 1; an id missing from the
     * list (-1) skips the refresh. Value ids open another screen, and onResume rebinds when it
     * closes.
     */
    private fun handleItemClick(position: Int) {
        when (position) {
            OPTION_TRANSLATION_BUTTON -> {
                val newValue = !TranslationManager.getInstance(currentAccount).isChatButtonEnabled()
                TranslationManager.getInstance(currentAccount).setTranslateChatButton(newValue)
                // Only the two button settings post updateSearchSettings after being stored; the
                // other switches don't.
                NotificationCenter.getInstance(currentAccount).postNotificationName(
                    NotificationCenter.updateSearchSettings
                )
                val utilUpdate = adapterHolder.get().indexOf(position)
                if (utilUpdate != -1) {
                    adapterHolder.get().notifyRangeChangedWithPayload(utilUpdate, utilUpdate, 1)
                }
            }

            OPTION_SHOW_SINGLE_TRANSLATION_BUTTON -> {
                val newValue = !TranslationManager.getInstance(currentAccount).isTranslateButtonEnabled()
                TranslationManager.getInstance(currentAccount).setTranslateButton(newValue)
                NotificationCenter.getInstance(currentAccount).postNotificationName(
                    NotificationCenter.updateSearchSettings
                )
                val utilUpdate = adapterHolder.get().indexOf(position)
                if (utilUpdate != -1) {
                    adapterHolder.get().notifyRangeChangedWithPayload(utilUpdate, utilUpdate, 1)
                }
            }

            OPTION_AUTO_TRANSLATION -> {
                val newValue = !LanguageSelectActivity.il11iiii()
                LanguageSelectActivity.iill1ili(newValue)
                val utilUpdate = adapterHolder.get().indexOf(position)
                if (utilUpdate != -1) {
                    adapterHolder.get().notifyRangeChangedWithPayload(utilUpdate, utilUpdate, 1)
                }
            }

            OPTION_TRANSLATION_TARGET -> {
                presentFragment(TranslateTargetFragment())
            }

            OPTION_TRANSLATION_EXCLUDED -> {
                presentFragment(RestrictedLanguagesSelectActivity())
            }

            OPTION_TRANSLATOR_MESSAGE_TRANSLATION -> {
                // Checked again on tap, because the row list came from options() only once, in
                // initViews.
                if (
                    TranslatorSelectFragment.hasTranslators(
                        0
                    )
                ) {
                    // The message translator screen opens with no arguments, while the
                    // pre-translation and webpage rows pass translator_model 1 and 2.
                    presentFragment(TranslatorSelectFragment())
                }
            }

            OPTION_ENABLE_PRE_TRANSLATION -> {
                // The flipped value is stored before the row refresh, so updateCheck reads the new
                // value back.
                AppSettings.setEnablePreTranslate(!AppSettings.getEnablePreTranslate())
                val utilUpdate = adapterHolder.get().indexOf(position)
                if (utilUpdate != -1) {
                    adapterHolder.get().notifyRangeChangedWithPayload(utilUpdate, utilUpdate, 1)
                }
            }

            OPTION_TRANSLATOR_PRE_TRANSLATION -> {
                if (
                    TranslatorSelectFragment.hasTranslators(
                        1
                    )
                ) {
                    val args = Bundle()
                    args.putInt("translator_model", 1)
                    presentFragment(TranslatorSelectFragment(args))
                }
            }

            OPTION_AUTO_TRANSLATE_WEBPAGE -> {
                // Same flip-then-refresh order as the pre-translation switch.
                AppSettings.setAutoTranslateWebpage(!AppSettings.getAutoTranslateWebpage())
                val utilUpdate = adapterHolder.get().indexOf(position)
                if (utilUpdate != -1) {
                    adapterHolder.get().notifyRangeChangedWithPayload(utilUpdate, utilUpdate, 1)
                }
            }

            OPTION_TRANSLATOR_WEBPAGE_TRANSLATION -> {
                if (
                    TranslatorSelectFragment.hasTranslators(
                        2
                    )
                ) {
                    val args = Bundle()
                    args.putInt("translator_model", 2)
                    presentFragment(TranslatorSelectFragment(args))
                }
            }
        }
    }
}
