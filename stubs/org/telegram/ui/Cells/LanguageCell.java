// Stand-in for the host app's LanguageCell: a language row with its name, a check mark when
// chosen, and a divider.
package org.telegram.ui.Cells;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;

public class LanguageCell extends FrameLayout {
    private final TextView textView;
    private final TextView checkView;

    public LanguageCell(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        checkView = new TextView(context);
        checkView.setText("\u2713");
        checkView.setTextColor(Theme.getColor(Theme.key_checkbox));
        addView(checkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        setPadding(AndroidUtilities.dp(21), 0, AndroidUtilities.dp(21), 0);
        setChecked(false);
    }

    /**
     * animated and divider are ignored here and in setTextAndValue, so no divider line is ever
     * drawn, unlike the host's cell, which draws one when asked.
     */
    public void setLanguage(String name, String flag, boolean animated, boolean divider) {
        textView.setText(name);
    }

    public void setTextAndValue(String text, boolean checked, boolean divider, int padding) {
        textView.setText(text);
        setChecked(checked);
    }

    public void setChecked(boolean checked) {
        checkView.setVisibility(checked ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(50), MeasureSpec.EXACTLY));
    }
}
