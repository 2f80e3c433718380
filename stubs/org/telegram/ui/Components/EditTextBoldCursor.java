// Stand-in for the host app's EditTextBoldCursor: a text field.
package org.telegram.ui.Components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextBoldCursor extends AppCompatEditText {
    public EditTextBoldCursor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
