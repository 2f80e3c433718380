// Stand-in for the host app's SimpleTextView: a one-line text view with an optional drawable after
// the text.
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

public class SimpleTextView extends TextView {
    private Drawable rightDrawable;

    public SimpleTextView(Context context) {
        super(context);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setFakeBold(boolean bold) {
        setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /** The stand-in always wraps its width to the text. */
    public void setWidthWrapContent(boolean value) {
    }

    /** The text size in dp. */
    public void setTextSize(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /** The stand-in ends long text with an ellipsis instead of a gradient. */
    public void setEllipsizeByGradient(int width) {
    }

    public void setRightDrawable(Drawable drawable) {
        rightDrawable = drawable;
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        setCompoundDrawables(null, null, drawable, null);
    }

    /** The stand-in draws the drawable right after the text either way. */
    public void setRightDrawableOutside(boolean outside) {
    }

    public void setDrawablePadding(int padding) {
        setCompoundDrawablePadding(padding);
    }
}
