// Stand-in for the host app's ActionBarMenuItem: an icon in the action bar's menu that can open a
// search field over the bar. Its selected state is the icon's, so a selector icon shows it.
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.EditTextBoldCursor;
import org.telegram.messenger.R;

public class ActionBarMenuItem extends FrameLayout {
    private final ActionBarMenu parentMenu;
    private final ImageView iconView;
    private boolean isSearchField;
    private SearchListener listener;
    private EditTextBoldCursor searchField;

    /** What a search item tells while its field is open. */
    public static class SearchListener {
        public void onTextChanged(EditText editText) {
        }

        public void onSearchExpand() {
        }

        public void onSearchCollapse() {
        }

        /** Whether the search may close; asked when the user leaves it. */
        public boolean l11l1l() {
            return true;
        }
    }

    public ActionBarMenuItem(Context context, ActionBarMenu menu, int icon) {
        super(context);
        parentMenu = menu;
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        iconView.setDuplicateParentStateEnabled(true);
        if (icon != 0) {
            iconView.setImageResource(icon);
        }
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getIconView() {
        return iconView;
    }

    /** How the bar's items colour tints the icon; the stand-in's bar tints with SRC_IN either way. */
    public void setIconFilterModel(android.graphics.PorterDuff.Mode mode) {
    }

    public ActionBarMenuItem setIsSearchField(boolean value) {
        isSearchField = value;
        if (value && searchField == null) {
            searchField = new EditTextBoldCursor(getContext());
            searchField.setId(R.id.action_bar_search_field);
            searchField.setSingleLine(true);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (listener != null) {
                        listener.onTextChanged(searchField);
                    }
                }
            });
        }
        return this;
    }

    public ActionBarMenuItem setSearchListener(SearchListener listener) {
        this.listener = listener;
        return this;
    }

    public EditTextBoldCursor getSearchField() {
        return searchField;
    }

    public void setSearchFieldHint(CharSequence hint) {
        if (searchField != null) {
            searchField.setHint(hint);
        }
    }

    /** Opens the search field over the bar's title. */
    public void iii1lill(boolean openKeyboard) {
        // The openKeyboard argument is ignored: only focus is requested and no soft keyboard is
        // shown, unlike the host's item, which opens the keyboard when asked.
        if (!isSearchField || searchField.getParent() != null) {
            return;
        }
        ActionBar bar = parentMenu.parentActionBar;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
        params.leftMargin = AndroidUtilities.dp(64);
        params.rightMargin = AndroidUtilities.dp(16);
        bar.addView(searchField, params);
        bar.titleView.setVisibility(INVISIBLE);
        searchField.requestFocus();
        if (listener != null) {
            listener.onSearchExpand();
        }
    }

    boolean isSearchField() {
        return isSearchField;
    }

    /** Closes the search field, clearing it. */
    void closeSearchField() {
        if (searchField == null || searchField.getParent() == null) {
            return;
        }
        ((android.view.ViewGroup) searchField.getParent()).removeView(searchField);
        parentMenu.parentActionBar.titleView.setVisibility(VISIBLE);
        searchField.setText("");
        if (listener != null) {
            listener.onSearchCollapse();
        }
    }
}
