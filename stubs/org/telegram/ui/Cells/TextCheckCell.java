// Stand-in for the host app's TextCheckCell: a settings row with a text, a switch and a divider
// below.
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.Switch;

public class TextCheckCell extends FrameLayout {
    public final TextView textView;
    public final TextView valueTextView;
    public final Switch checkBox;
    private boolean needDivider;

    public TextCheckCell(Context context) {
        super(context);
        setMinimumHeight(AndroidUtilities.dp(50));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Theme.getColor(Theme.l11l11i));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        valueTextView = new TextView(context);
        // Always hidden, since nothing in this stub sets or shows it; the host's cell can show a
        // value line under the text.
        valueTextView.setVisibility(GONE);
        addView(valueTextView);
        checkBox = new Switch(context);
        checkBox.setColors(Theme.ill1llii, Theme.ilii111i, Theme.iliiiill, Theme.iliiiill);
        addView(checkBox, new LayoutParams(AndroidUtilities.dp(37), AndroidUtilities.dp(20), Gravity.END | Gravity.CENTER_VERTICAL));
        setPadding(AndroidUtilities.dp(21), 0, AndroidUtilities.dp(21), 0);
        setWillNotDraw(false);
    }

    /** Drops the cell's fixed height so long texts wrap; the stand-in's height already follows its text. */
    public void ii11l1ii() {
    }

    public void setCheckBoxIcon(int icon) {
        checkBox.setIcon(icon);
    }

    public void setTextAndCheck(CharSequence text, boolean checked, boolean divider) {
        textView.setText(text);
        checkBox.setChecked(checked, false);
        needDivider = divider;
        invalidate();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked, true);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            canvas.drawLine(AndroidUtilities.dp(20), getHeight() - 1, getWidth(), getHeight() - 1, Theme.iil1iill);
        }
    }

    /** Rows take the full width of their list. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
