// Stand-in for the host app's simple text view (SimpleTextView): one line of text with an optional
// drawable after it that can take its own taps.
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView draws a right compound drawable against the right padding edge, so the x set in
 * onLayout is where it sits here. In a view wider than its text, the drawable and its tap area
 * stay at the far end, while the host's view places them just after the text.
 */
public class l1111il_2 extends TextView {
    private Drawable rightDrawable;
    private OnClickListener rightDrawableOnClick;
    /** Where the drawable after the text starts (x, in pixels). */
    public int i1i1llli;

    public l1111il_2(Context context) {
        super(context);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setFakeBold(boolean value) {
        getPaint().setFakeBoldText(value);
    }

    /** The view is as wide as its text; a TextView with wrap_content already is. */
    public void setWidthWrapContent(boolean value) {
    }

    /** The text size in dp. */
    public void setTextSize(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /** Fades a cut-off text out over that many dp; the stand-in ellipsizes it. */
    public void setEllipsizeByGradient(int width) {
    }

    /** Sets the drawable after the text. */
    public void iiliiill(Drawable drawable) {
        rightDrawable = drawable;
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        setCompoundDrawables(null, null, drawable, null);
    }

    public Drawable getRightDrawable() {
        return rightDrawable;
    }

    public void setDrawablePadding(int padding) {
        setCompoundDrawablePadding(padding);
    }

    /** Whether the drawable may stand outside the text's width; the stand-in always places it after the text. */
    public void setRightDrawableOutside(boolean value) {
    }

    public void setRightDrawableOnClick(OnClickListener listener) {
        rightDrawableOnClick = listener;
    }

    /** Sets the text; true when it changed. */
    public boolean ill1111i(CharSequence text) {
        boolean changed = !TextUtils.equals(text, getText());
        setText(text);
        return changed;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        i1i1llli = rightDrawable == null ? getWidth() : getWidth() - getPaddingRight() - rightDrawable.getBounds().width();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rightDrawableOnClick != null && rightDrawable != null && event.getX() >= i1i1llli) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                rightDrawableOnClick.onClick(this);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
