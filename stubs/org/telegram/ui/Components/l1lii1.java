// Stand-in for the host app's underline-free URL span.
package org.telegram.ui.Components;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class l1lii1 extends URLSpan {
    public l1lii1(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
