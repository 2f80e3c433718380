// Stand-in for the host app's StaticLayoutEx: builds a StaticLayout with an ellipsis and a line cap.
package org.telegram.ui.Components;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

public class StaticLayoutEx {
    public static StaticLayout createStaticLayout(CharSequence source, TextPaint paint, int outerWidth,
            Layout.Alignment align, float spacingMult, float spacingAdd, boolean includePad,
            TextUtils.TruncateAt ellipsize, int ellipsisWidth, int maxLines) {
        return StaticLayout.Builder.obtain(source, 0, source.length(), paint, outerWidth)
                .setAlignment(align)
                .setLineSpacing(spacingAdd, spacingMult)
                .setIncludePad(includePad)
                .setEllipsize(ellipsize)
                .setEllipsizedWidth(ellipsisWidth)
                .setMaxLines(maxLines)
                .build();
    }
}
