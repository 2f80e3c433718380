// Stand-in for the host app's ThemeDescription: what a screen recolours on a theme change; the
// stand-in keeps the delegate, which Theme calls when the colours change.
package org.telegram.ui.ActionBar;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ThemeDescription {
    public interface ThemeDescriptionDelegate {
        void didSetColor();
    }

    /** Which part of a view a description recolours: background, icons, pressed item, title. */
    public static final int lii11li = 1;
    public static final int ill11i11 = 2;
    public static final int iii1lli1 = 4;
    public static final int l1lll = 8;

    private final ThemeDescriptionDelegate delegate;

    public ThemeDescription(View view, int flags, Class[] classes, Paint paint, Drawable[] drawables,
                            ThemeDescriptionDelegate delegate, int key) {
        this.delegate = delegate;
    }
}
