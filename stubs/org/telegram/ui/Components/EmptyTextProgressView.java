// Stand-in for the host app's EmptyTextProgressView: the text a list shows while it is empty.
package org.telegram.ui.Components;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class EmptyTextProgressView extends FrameLayout {
    private final TextView textView;

    public EmptyTextProgressView(Context context) {
        super(context);
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void showTextView() {
        textView.setVisibility(VISIBLE);
    }

    /**
     * Ignored here; the app's view uses it to place the text.
     */
    public void setShowAtCenter(boolean value) {
    }
}
