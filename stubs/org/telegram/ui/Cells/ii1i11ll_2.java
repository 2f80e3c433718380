// Stand-in for the host app's section title cell (scrambled name ii1i11ll_2): a small coloured
// title over a group of settings rows, padded from the start by the given dp.
package org.telegram.ui.Cells;

import android.content.Context;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;

public class ii1i11ll_2 extends FrameLayout {
    public final TextView textView;

    public ii1i11ll_2(Context context, int padding, Object resourcesProvider) {
        super(context);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView.setTextColor(Theme.getColor(Theme.l1ilili));
        textView.setPadding(AndroidUtilities.dp(padding), AndroidUtilities.dp(15), AndroidUtilities.dp(padding), AndroidUtilities.dp(8));
        addView(textView);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
