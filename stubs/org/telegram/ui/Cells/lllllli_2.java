// Stand-in for the host app's radio-button row (RadioColorCell): a text with a round mark, filled
// when checked.
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;

public class lllllli_2 extends FrameLayout {
    public final TextView textView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = 0xff8a8a8a;
    private int checkedColor = 0xff3a8ee6;
    private boolean checked;

    public lllllli_2(Context context) {
        super(context);
        setMinimumHeight(AndroidUtilities.dp(48));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Theme.getColor(Theme.l11l11i));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
        lp.setMarginStart(AndroidUtilities.dp(52));
        addView(textView, lp);
        setWillNotDraw(false);
    }

    /** The mark's colour and its colour when checked. */
    public void l11l1l(int color, int checkedColor) {
        this.color = color;
        this.checkedColor = checkedColor;
        invalidate();
    }

    /** Sets the text and whether it is checked. */
    public void il1111(CharSequence text, boolean checked) {
        textView.setText(text);
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getPaddingLeft() + AndroidUtilities.dp(22);
        float cy = getHeight() / 2f;
        paint.setColor(checked ? checkedColor : color);
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(AndroidUtilities.dp(2));
        canvas.drawCircle(cx, cy, AndroidUtilities.dp(9), paint);
    }

    /** Rows take the full width of their list. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
