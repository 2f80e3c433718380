// Stand-in for the host app's TextCell: a settings row with an icon, a text and a divider below.
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;

public class TextCell extends LinearLayout {
    public final TextView textView;
    public final ImageView imageView;
    private int iconColorKey = Theme.l11l11i;
    private int textColorKey = Theme.l11l11i;
    private boolean needDivider;

    public TextCell(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(AndroidUtilities.dp(21), 0, AndroidUtilities.dp(21), 0);
        setMinimumHeight(AndroidUtilities.dp(50));
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(AndroidUtilities.dp(24), AndroidUtilities.dp(24)));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMarginStart(AndroidUtilities.dp(32));
        addView(textView, lp);
        setWillNotDraw(false);
        illlllil();
    }

    /** The colour keys of the icon and the text. */
    public void setColors(int iconKey, int textKey) {
        iconColorKey = iconKey;
        textColorKey = textKey;
        illlllil();
    }

    /** Recolours the icon and the text from the theme. */
    public void illlllil() {
        imageView.setColorFilter(new PorterDuffColorFilter(Theme.getColor(iconColorKey), PorterDuff.Mode.SRC_IN));
        textView.setTextColor(Theme.getColor(textColorKey));
        invalidate();
    }

    public void setTextAndIcon(CharSequence text, int icon, boolean divider) {
        textView.setText(text);
        imageView.setImageResource(icon);
        needDivider = divider;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            canvas.drawLine(AndroidUtilities.dp(77), getHeight() - 1, getWidth(), getHeight() - 1, Theme.iil1iill);
        }
    }

    /** Rows take the full width of their list. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
