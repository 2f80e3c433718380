/*
 * Shows a settings screen where the user picks the language that messages are translated into. The
 * list has an app-language option at the top, the chosen target pinned beneath it, a shadow
 * separator, and the remaining languages below. onFragmentCreate reads the current code from
 * TranslationManager and calls loadLanguages, which rebuilds the order from a comma-separated
 * preference or falls back to TranslationManager's list. Taps pass through onItemClicked to
 * selectTarget, which moves languages between targetLanguage and languageList, hands the code to
 * TranslationManager and persists the order through saveSelection. The search field swaps the
 * recycler between two LanguageAdapter instances that read the same fields, and the search one
 * shows filteredList.
 */
package com.soldelio.setting.translate;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldelio.translate.LanguageInfo;
import com.soldelio.translate.TranslationManager;

import java.util.ArrayList;
import java.util.ListIterator;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Cells.LanguageCell;
import org.telegram.ui.Components.EmptyTextProgressView;
import org.telegram.ui.Components.LanguageNames;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.DialogsFilter;

public class TranslateTargetFragment extends BaseFragment
        implements NotificationCenter.NotificationCenterDelegate {

    /**
     * The search listener swaps this between listAdapter and searchAdapter; the item click handler
     * checks which one is attached to decide how to read a position.
     */
    private DialogsFilter recyclerView;

    private EmptyTextProgressView emptyView;
    private LanguageAdapter listAdapter;
    private LanguageAdapter searchAdapter;

    /**
     * Languages shown below the separator, in display order; the pinned targetLanguage is kept
     * separately, outside this list.
     */
    private ArrayList languageList;
    /**
     * Search results; null when no search is active, which makes the search adapter report zero
     * rows.
     */
    private ArrayList filteredList;
    /**
     * Language pinned at row 1; it can stay set while selectedCode is null, so the last target
     * remains listed but unchecked after the app-language row is chosen.
     */
    private LanguageInfo targetLanguage;
    /**
     * Code handed to TranslationManager.setTranslateToLanguage; null means the app-language row is
     * the checked one.
     */
    private String selectedCode;
    /**
     * Row index of the shadow separator: 1 without a pinned target, 2 with one, and -1 until a
     * non-empty list is loaded, in which case the adapter shows no separator row.
     */
    private int targetPosition = -1;

    /**
     * Stores the language order; a leading '-' marks the current target language.
     */
    private void saveSelection() {
        // Example: target "de" and list [en, fr] give "-de,en,fr"; with no target the string
        // starts directly with the first list code, so loadLanguages finds no marker.
        StringBuilder b = new StringBuilder();
        if (targetLanguage != null) {
            b.append('-').append(targetLanguage.code);
        }
        for (Object item : languageList) {
            LanguageInfo info = (LanguageInfo) item;
            if (b.length() > 0) {
                b.append(",");
            }

            b.append(info.code);
        }

        MessagesController.getGlobalMainSettings().edit().putString(this.getPreferenceKey(), b.toString()).apply();
        // The expected count covers every stored language, pinned target included, so it can be
        // compared with the size of TranslationManager's full list.
        TranslateTargetFragment.PendingCleanup cleanup = new TranslateTargetFragment.PendingCleanup(this.languageList.size() + (this.targetLanguage == null ? 0 : 1), this.getPreferenceKey());

        try {
            // Runs once the main thread's message queue goes idle; Looper.getQueue only exists
            // from API 23, and if the call fails the catch leaves the stored order untouched.
            Looper.getMainLooper().getQueue().addIdleHandler(() -> {
                return runCleanup(cleanup);
            });
        } catch (Throwable ignored) {
        }

    }

    private void loadLanguages() {
        String saved = MessagesController.getGlobalMainSettings().getString(this.getPreferenceKey(), (String) null);

        // A missing or empty preference, or one whose entries all lack a flag, leaves languageList
        // null here and falls through to the default list below.
        if (!TextUtils.isEmpty(saved)) {
            try {
                String forceSelectedCode;
                LanguageInfo forceSelectedLanguage = null;
                ArrayList list = null;
                String[] split = saved.split(",");
                // Only the first entry can carry the '-' marker written by saveSelection; it is
                // stripped in the array itself so the loop below sees a plain code.
                if ('-' == split[0].charAt(0)) {
                    forceSelectedCode = split[0] = split[0].substring(1);
                } else {
                    forceSelectedCode = null;
                }

                for (String code : split) {
                    LanguageInfo ti = new LanguageInfo();
                    ti.code = code;
                    // Later comparisons with selectedCode and forceSelectedCode therefore use "nb"
                    // for this entry.
                    if ("no".equals(code)) {
                        ti.code = "nb";
                    }

                    // Entries without a flag are dropped; nativeName, the lowercased
                    // flag-plus-name string, is what filterLanguages matches against.
                    ti.flag = LanguageNames.nullIfEmpty(LanguageNames.getCountryCode(ti.code));
                    ti.displayName = LanguageNames.nullIfEmpty(LanguageNames.languageName(ti.code));
                    if (ti.flag != null) {
                        ti.nativeName = (ti.flag + " " + (ti.displayName == null ? "" : ti.displayName)).toLowerCase();
                        if (TextUtils.equals(ti.code, this.selectedCode)) {
                            // the selected language becomes the target, a previous target moves to the top of the list
                            forceSelectedCode = null;
                            if (forceSelectedLanguage != null) {
                                if (list == null) {
                                    list = new ArrayList();
                                }
                                list.add(0, forceSelectedLanguage);
                            }
                            forceSelectedLanguage = ti;
                        } else if (forceSelectedCode != null && forceSelectedCode.equals(ti.code)) {
                            forceSelectedLanguage = ti;
                        } else {
                            if (list == null) {
                                list = new ArrayList();
                            }
                            list.add(ti);
                        }
                    }

                }

                // With selectedCode null and a marked entry present, the marked language stays
                // pinned but unchecked, the same state selectTarget(null) saves.
                this.languageList = list;
                this.targetLanguage = forceSelectedLanguage;
            } catch (Throwable ignored) {
            }
        }

        if (this.languageList == null) {
            label95:
            {
                // Fallback: take TranslationManager's list and pull out the first entry matching
                // selectedCode as the pinned target; with selectedCode null the list is used as
                // is.
                this.languageList = TranslationManager.getLanguageList();
                ListIterator iterator = this.languageList.listIterator();
                if (this.selectedCode != null) {
                    LanguageInfo ti;
                    do {
                        if (!iterator.hasNext()) {
                            // No language matches the current code, so the selection resets to the
                            // app language; selectTarget(null) also passes null to
                            // TranslationManager and writes the preference, and skips the adapter,
                            // which does not exist yet on the first load.
                            this.selectTarget(null);
                            break label95;
                        }

                        ti = (LanguageInfo) iterator.next();
                    } while (!TextUtils.equals(ti.code, this.selectedCode));

                    this.targetLanguage = ti;
                    iterator.remove();
                }
            }
        }

        // For an empty list targetPosition keeps its previous value, -1 on the first load.
        if (this.languageList != null && this.languageList.size() > 0) {
            this.targetPosition = this.targetLanguage == null ? 1 : 2;
        }

    }

    private void filterLanguages(String query) {
        // Matching is case-insensitive because nativeName is stored lowercased.
        query = query.trim().toLowerCase();
        if (this.filteredList == null) {
            this.filteredList = new ArrayList();
        } else {
            this.filteredList.clear();
        }

        for (int a = 0; a < this.languageList.size(); ++a) {
            LanguageInfo ti = (LanguageInfo) this.languageList.get(a);
            // Prefix matches go to the front, so they precede substring matches but in reverse
            // list order: list [A, B, C] where A and C start with the query and B only contains it
            // gives [C, A, B].
            if (ti.nativeName.startsWith(query)) {
                this.filteredList.add(0, ti);
            } else if (ti.nativeName.contains(query)) {
                this.filteredList.add(ti);
            }
        }

        // searchAdapter exists here because setSearchQuery is only called from the search listener
        // registered in createView, after both adapters are built.
        this.searchAdapter.notifyDataSetChanged();
    }

    @Override
    public View createView(Context context) {
        this.actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        this.actionBar.setAllowOverlayTitle(true);
        this.actionBar.setTitle(LocaleController.getString(R.string.setting_translation_to));
        this.actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // -1 is the id the action bar reports for the back button.
                if (id == -1) {
                    TranslateTargetFragment.this.finishFragment();
                }

            }
        });
        this.actionBar.createMenu().addItem(0, R.drawable.ic_ab_search).setIsSearchField(true).setSearchListener(new ActionBarMenuItem.SearchListener() {
            @Override
            public void onSearchExpand() {
            }

            @Override
            public void onSearchCollapse() {
                // Collapsing clears the results and returns to the main adapter, hiding the empty
                // view so it does not stay over the list.
                TranslateTargetFragment.this.setSearchQuery(null);
                if (TranslateTargetFragment.this.recyclerView != null) {
                    TranslateTargetFragment.this.emptyView.setVisibility(View.GONE);
                    TranslateTargetFragment.this.recyclerView.setAdapter(TranslateTargetFragment.this.listAdapter);
                }

            }

            @Override
            public void onTextChanged(EditText editText) {
                String text = editText.getText().toString();
                TranslateTargetFragment.this.setSearchQuery(text);
                // Non-empty text shows the filtered adapter; clearing the text returns to the main
                // list in the same way a collapse does.
                if (text.length() != 0) {
                    if (TranslateTargetFragment.this.recyclerView != null) {
                        TranslateTargetFragment.this.recyclerView.setAdapter(TranslateTargetFragment.this.searchAdapter);
                    }
                } else if (TranslateTargetFragment.this.recyclerView != null) {
                    TranslateTargetFragment.this.emptyView.setVisibility(View.GONE);
                    TranslateTargetFragment.this.recyclerView.setAdapter(TranslateTargetFragment.this.listAdapter);
                }

            }
        }).setSearchFieldHint(LocaleController.getString("Search", R.string.Search));
        // Both adapters read the fragment's fields; only searchMode differs between them.
        this.listAdapter = new LanguageAdapter(context, false);
        this.searchAdapter = new LanguageAdapter(context, true);
        this.fragmentView = new FrameLayout(context);
        this.fragmentView.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
        FrameLayout checkboxLayout = (FrameLayout) this.fragmentView;
        this.emptyView = new EmptyTextProgressView(context);
        this.emptyView.setText(LocaleController.getString("NoResult", R.string.NoResult));
        this.emptyView.showTextView();
        this.emptyView.setShowAtCenter(true);
        checkboxLayout.addView(this.emptyView, LayoutHelper.createFrame(-1, -1.0F));
        this.recyclerView = new DialogsFilter(context);
        this.recyclerView.setEmptyView(this.emptyView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
        this.recyclerView.setVerticalScrollBarEnabled(false);
        this.recyclerView.setAdapter(this.listAdapter);
        checkboxLayout.addView(this.recyclerView, LayoutHelper.createFrame(-1, -1.0F));
        this.recyclerView.setOnItemClickListener((view, position) -> {
            onItemClicked(view, position);
        });
        this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 1 is RecyclerView.SCROLL_STATE_DRAGGING, so the keyboard hides as soon as
                // the user starts dragging the list.
                if (newState == 1) {
                    AndroidUtilities.hideKeyboard(TranslateTargetFragment.this.getParentActivity().getCurrentFocus());
                }

            }
        });
        return this.fragmentView;
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        // Only reacts after createView has built the adapters; the reload re-reads the preference
        // first, so a stored order still wins over the default list.
        if (id == NotificationCenter.suggestedLangpack && this.listAdapter != null) {
            this.loadLanguages();
            this.listAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public ArrayList getThemeDescriptions() {
        // Maps the screen's views and cell fields to theme color keys so the theme editor can
        // recolor them.
        ArrayList themeDescriptions = new ArrayList();
        themeDescriptions.add(new ThemeDescription(this.recyclerView, ThemeDescription.FLAG_TEXTCOLOR, new Class[]{TextSettingsCell.class}, null, null, null, Theme.key_windowBackgroundWhite));
        themeDescriptions.add(new ThemeDescription(this.fragmentView, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, Theme.key_windowBackgroundGray));
        themeDescriptions.add(new ThemeDescription(this.actionBar, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, Theme.key_actionBarDefault));
        themeDescriptions.add(new ThemeDescription(this.recyclerView, ThemeDescription.FLAG_SELECTOR, null, null, null, null, Theme.key_actionBarDefault));
        themeDescriptions.add(new ThemeDescription(this.actionBar, ThemeDescription.FLAG_CHECKBOX, null, null, null, null, Theme.key_checkbox));
        themeDescriptions.add(new ThemeDescription(this.actionBar, ThemeDescription.FLAG_SEARCH, null, null, null, null, Theme.key_actionBarDefaultSearch));
        themeDescriptions.add(new ThemeDescription(this.actionBar, ThemeDescription.FLAG_SEARCHPLACEHOLDER, null, null, null, null, Theme.key_actionBarDefaultSearchPlaceholder));
        themeDescriptions.add(new ThemeDescription(this.actionBar, ThemeDescription.FLAG_SECTIONS, null, null, null, null, Theme.key_checkboxCheck));
        themeDescriptions.add(new ThemeDescription(this.actionBar, ThemeDescription.FLAG_DISABLED, null, null, null, null, Theme.key_checkboxDisabled));
        themeDescriptions.add(new ThemeDescription(this.recyclerView, ThemeDescription.FLAG_DIVIDER, null, null, null, null, Theme.key_listSelector));
        themeDescriptions.add(new ThemeDescription(this.emptyView, ThemeDescription.FLAG_IMAGECOLOR, null, null, null, null, Theme.key_emptyListPlaceholder));
        themeDescriptions.add(new ThemeDescription(this.recyclerView, 0, new Class[]{View.class}, Theme.iil1iill, null, null, Theme.key_divider));
        themeDescriptions.add(new ThemeDescription(this.recyclerView, ThemeDescription.FLAG_BACKGROUNDFILTER, new Class[]{ShadowSectionCell.class}, null, null, null, Theme.key_windowBackgroundGrayShadow));
        themeDescriptions.add(new ThemeDescription(this.recyclerView, 0, new Class[]{TextSettingsCell.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteBlackText));
        themeDescriptions.add(new ThemeDescription(this.recyclerView, 0, new Class[]{TextSettingsCell.class}, new String[]{"textView2"}, null, null, null, Theme.key_windowBackgroundWhiteGrayText2));
        themeDescriptions.add(new ThemeDescription(this.recyclerView, 0, new Class[]{TextSettingsCell.class}, new String[]{"checkImage"}, null, null, null, Theme.key_featuredStickers_addedIcon));
        return themeDescriptions;
    }

    public void setSearchQuery(String query) {
        // A null query clears the results without notifying searchAdapter; the callers switch the
        // recycler back to listAdapter in that case.
        if (query == null) {
            this.filteredList = null;
        } else {
            this.filterLanguages(query);
        }

    }

    @Override
    public boolean onFragmentCreate() {
        // selectedCode has to be set before loadLanguages, which uses it to choose the pinned
        // target.
        this.selectedCode = TranslationManager.getTranslateToLanguage();
        this.loadLanguages();
        LocaleController.getInstance().loadRemoteLanguages(this.currentAccount);
        // Paired with the removal in onFragmentDestroy so the fragment stops receiving reloads
        // once destroyed.
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.suggestedLangpack);
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.suggestedLangpack);
    }

    @Override
    public void onResume() {
        super.onResume();
        // listAdapter is null until createView runs; the refresh picks up changes made while the
        // fragment was paused.
        if (this.listAdapter != null) {
            this.listAdapter.notifyDataSetChanged();
        }

    }

    private String getPreferenceKey() {
        // Key shared by saveSelection, loadLanguages and PendingCleanup for the stored language
        // order.
        return "translate_target_sequence";
    }

    private void onItemClicked(View view, int position) {
        // Only LanguageCell rows react, so taps on the shadow separator are ignored.
        if (this.getParentActivity() != null && this.parentLayout != null && view instanceof LanguageCell) {
            LanguageInfo info;
            // In search mode positions index filteredList directly, with no header rows to skip.
            if (this.recyclerView.getAdapter() == this.searchAdapter) {
                info = (LanguageInfo) this.filteredList.get(position);
                if (info != null && !TextUtils.equals(info.code, this.selectedCode)) {
                    this.selectTarget(info);
                }
            } else if (position == 0) {
                // Row 0 is the app-language option; it only changes anything while a target is
                // pinned, and then keeps that target in place but unchecked.
                if (this.targetLanguage != null) {
                    this.selectTarget(null);
                }
            } else {
                if (this.targetPosition == position) {
                    return;
                }

                if (position == 1) {
                    // Row 1 is the pinned target when targetPosition is 2; tapping it after
                    // choosing the app language selects it again.
                    info = this.targetLanguage;
                } else {
                    // Subtracts the rows above the list: app row, separator and the pinned target
                    // if any. Example with a target: row 5 minus 3 gives list index 2.
                    position -= (this.targetPosition >= 0 ? 1 : 0) + 1 + (this.targetLanguage == null ? 0 : 1);
                    info = (LanguageInfo) this.languageList.get(position);
                }

                if (info != null && !TextUtils.equals(info.code, this.selectedCode)) {
                    this.selectTarget(info);
                }
            }

            // Runs after every handled LanguageCell tap, including a tap on the already selected
            // language.
            this.actionBar.closeSearchField();
        }
    }

    /**
     * Example: target de, list [en, fr], picking fr: de goes to the front giving [de, en, fr],
     * then fr is removed, leaving target fr and list [de, en]. Picking the pinned target again
     * after choosing the app language adds it to the front and removes it at once, so the list is
     * unchanged.
     */
    private void selectTarget(LanguageInfo info) {
        if (info != null) {
            if (this.targetLanguage != null) {
                this.languageList.add(0, this.targetLanguage);
            }

            this.selectedCode = info.code;
            this.targetLanguage = info;
            ListIterator iterator = this.languageList.listIterator();

            while (iterator.hasNext()) {
                LanguageInfo ti = (LanguageInfo) iterator.next();
                if (TextUtils.equals(ti.code, this.selectedCode)) {
                    iterator.remove();
                    break;
                }
            }
        } else {
            // targetLanguage is left as it is, so the previous target stays pinned at row 1.
            this.selectedCode = null;
        }

        // Uses the same rule as loadLanguages, but is always 1 or 2 here, even for an empty list.
        this.targetPosition = this.targetLanguage == null ? 1 : 2;
        if (this.listAdapter != null) {
            this.listAdapter.notifyDataSetChanged();
        }

        TranslationManager.setTranslateToLanguage(this.selectedCode);
        this.saveSelection();
    }

    /**
     * Returning false makes the message queue drop this idle handler after its single run.
     */
    private static boolean runCleanup(TranslateTargetFragment.PendingCleanup cleanup) {
        cleanup.removeIfCountChanged();
        return false;
    }

    /**
     * Drops the stored order when the number of available languages has changed.
     */
    private static class PendingCleanup {
        /**
         * Number of languages written by saveSelection, pinned target included.
         */
        private final int expectedCount;
        private final String prefKey;

        PendingCleanup(int expectedCount, String prefKey) {
            this.expectedCount = expectedCount;
            this.prefKey = prefKey;
        }

        /**
         * When TranslationManager's list has a different size, the stored order is removed so the
         * next loadLanguages builds the fallback list instead.
         */
        void removeIfCountChanged() {
            if (TranslationManager.getLanguageList().size() != this.expectedCount) {
                MessagesController.getGlobalMainSettings().edit().remove(this.prefKey).apply();
            }

        }
    }

    /**
     * Main-list layout: row 0 app language, pinned target at row 1 if any, separator at
     * targetPosition, then languageList. Search layout: one row per filteredList entry.
     */
    private class LanguageAdapter extends DialogsFilter.SelectionAdapter {
        private Context context;
        private boolean searchMode;

        public LanguageAdapter(Context context, boolean searchMode) {
            this.context = context;
            this.searchMode = searchMode;
        }

        @Override
        public int getItemCount() {
            if (this.searchMode) {
                return TranslateTargetFragment.this.filteredList == null ? 0 : TranslateTargetFragment.this.filteredList.size();
            } else {
                // Example: a pinned target and 10 other languages give 1 + 10 + 1 + 1 = 13 rows,
                // with the list starting at row 3.
                return (TranslateTargetFragment.this.targetPosition >= 0 ? 1 : 0) + TranslateTargetFragment.this.languageList.size() + 1 + (TranslateTargetFragment.this.targetLanguage != null ? 1 : 0);
            }
        }

        @Override
        public int getItemViewType(int i) {
            if (this.searchMode) {
                // All search rows are type 0, so row 0 there is a normal language row, not the
                // app-language option.
                return 0;
            } else if (i == TranslateTargetFragment.this.targetPosition) {
                return 1;
            } else {
                return i == 0 ? 3 : 0;
            }
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            // Language rows (type 0) and row 0, the app-language option (type 3), can be tapped;
            // the shadow row (type 1) cannot.
            return holder.getItemViewType() == 0 || holder.getItemViewType() == 3;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case 0:
                case 3:
                    LanguageCell textCell = (LanguageCell) holder.itemView;
                    boolean divider;
                    LanguageInfo ti;
                    if (this.searchMode) {
                        // Bounds check keeps a stale position from reading past filteredList after
                        // it shrinks.
                        if (position >= 0 && position < TranslateTargetFragment.this.filteredList.size()) {
                            ti = (LanguageInfo) TranslateTargetFragment.this.filteredList.get(position);
                        } else {
                            ti = null;
                        }

                        boolean last;
                        if (position == TranslateTargetFragment.this.filteredList.size() - 1) {
                            last = true;
                        } else {
                            last = false;
                        }

                        if (ti != null) {
                            // Falls back to the flag string when no display name exists; the last
                            // argument is false only for the final search row.
                            textCell.setLanguage(ti.displayName == null ? ti.flag : ti.displayName, ti.flag, false, !last);
                            textCell.setChecked(TextUtils.equals(TranslateTargetFragment.this.selectedCode, ti.code));
                        }
                    } else {
                        if (position == 0) {
                            divider = TranslateTargetFragment.this.targetLanguage == null;
                            // The row is checked while selectedCode is null; its third argument is
                            // true only when a pinned target row follows instead of the separator.
                            textCell.setTextAndValue(LocaleController.getString(R.string.setting_translation_target_app), TranslateTargetFragment.this.selectedCode == null, !divider, AndroidUtilities.dp(19.0f));
                            return;
                        }

                        if (position == 1 && TranslateTargetFragment.this.targetLanguage != null) {
                            ti = TranslateTargetFragment.this.targetLanguage;
                            divider = false;
                        } else {
                            // Same offset as in onItemClicked; the fourth argument to setLanguage
                            // below is false only for the last list row.
                            position = position - ((TranslateTargetFragment.this.targetPosition >= 0 ? 1 : 0) + 1 + (TranslateTargetFragment.this.targetLanguage == null ? 0 : 1));
                            ti = null;
                            divider = false;
                            if (position >= 0 && position < TranslateTargetFragment.this.languageList.size()) {
                                ti = (LanguageInfo) TranslateTargetFragment.this.languageList.get(position);
                                divider = position == TranslateTargetFragment.this.languageList.size() - 1;
                            }
                        }

                        if (ti != null) {
                            textCell.setLanguage(ti.displayName == null ? ti.flag : ti.displayName, ti.flag, false, !divider);
                            textCell.setChecked(TextUtils.equals(TranslateTargetFragment.this.selectedCode, ti.code));
                        }
                    }
                    break;
                // The separator row gets a themed grey divider drawable on each bind.
                case 1:
                    ((ShadowSectionCell) holder.itemView).setBackgroundDrawable(Theme.createThemedDrawable(this.context, R.drawable.greydivider, Theme.key_windowBackgroundGrayShadow));
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                // Types 0 and 3 share LanguageCell; type 3 differs only in how onBindViewHolder
                // fills it.
                case 0:
                case 3:
                    view = new LanguageCell(this.context);
                    view.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                    break;
                case 1:
                    view = new ShadowSectionCell(this.context);
                    break;
                case 2:
                    view = new HeaderCell(this.context);
                    view.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                    ((HeaderCell) view).setText(LocaleController.getString("ChooseLanguages", R.string.ChooseLanguages));
                    break;
                default:
                    view = new ShadowSectionCell(this.context);
            }

            // Every row type is wrapped in the same holder class; the row type comes from
            // getItemViewType.
            return new DialogsFilter.Holder(view);
        }

    }
}
