// Stand-in for the host app's ActionBarMenuItem: an icon in the action bar; as a search field it
// opens an edit box when tapped and reports what is typed.
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.telegram.messenger.AndroidUtilities;

public class ActionBarMenuItem extends FrameLayout {
    public static class SearchListener {
        public void onSearchExpand() {
        }

        public void onSearchCollapse() {
        }

        public void onTextChanged(EditText editText) {
        }
    }

    private final ImageView icon;
    private EditText searchField;
    private SearchListener searchListener;

    public ActionBarMenuItem(Context context, int iconRes) {
        super(context);
        icon = new ImageView(context);
        icon.setImageResource(iconRes);
        addView(icon, new LayoutParams(AndroidUtilities.dp(48), AndroidUtilities.dp(56)));
    }

    public ActionBarMenuItem setIsSearchField(boolean value) {
        if (value && searchField == null) {
            searchField = new EditText(getContext());
            searchField.setVisibility(View.GONE);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (searchListener != null) {
                        searchListener.onTextChanged(searchField);
                    }
                }
            });
            addView(searchField, new LayoutParams(AndroidUtilities.dp(200), AndroidUtilities.dp(56)));
        }
        return this;
    }

    public ActionBarMenuItem setSearchListener(SearchListener listener) {
        searchListener = listener;
        return this;
    }

    public void setSearchFieldHint(CharSequence hint) {
        if (searchField != null) {
            searchField.setHint(hint);
        }
    }

    /** Opens the search field; false when this item is no search field. */
    boolean openSearchField() {
        if (searchField == null) {
            return false;
        }
        icon.setVisibility(View.GONE);
        searchField.setVisibility(View.VISIBLE);
        searchField.requestFocus();
        if (searchListener != null) {
            searchListener.onSearchExpand();
        }
        return true;
    }

    void closeSearchField() {
        if (searchField == null || searchField.getVisibility() != View.VISIBLE) {
            return;
        }
        searchField.setText("");
        searchField.setVisibility(View.GONE);
        icon.setVisibility(View.VISIBLE);
        if (searchListener != null) {
            searchListener.onSearchCollapse();
        }
    }
}
