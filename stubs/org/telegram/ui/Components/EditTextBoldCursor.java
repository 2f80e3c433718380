// Stand-in for the host app's EditTextBoldCursor: a text field whose cursor takes a given colour.
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import org.telegram.messenger.AndroidUtilities;

public class EditTextBoldCursor extends AppCompatEditText {
    public EditTextBoldCursor(Context context) {
        super(context);
    }

    public EditTextBoldCursor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHintColor(int color) {
        setHintTextColor(color);
    }

    public void setHintText(CharSequence text) {
        setHint(text);
    }

    public void setCursorColor(int color) {
        // Does nothing below API 29 here; the app's field draws its own cursor on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            GradientDrawable cursor = new GradientDrawable();
            cursor.setColor(color);
            cursor.setSize(AndroidUtilities.dp(2), 0);
            setTextCursorDrawable(cursor);
        }
    }
}
