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

    /** What of the view a description colours (scrambled flag names). */
    public static final int lii11li = 1;
    public static final int iil1lll = 2;
    public static final int illll1l1 = 4;
    public static final int i1lli1 = 8;
    public static final int il11llil = 16;

    private final ThemeDescriptionDelegate delegate;

    public ThemeDescription(View view, int flags, Class[] classes, Paint paint, Drawable[] drawables,
                            ThemeDescriptionDelegate delegate, int key) {
        this.delegate = delegate;
    }

    /** Colours the named fields of the given classes inside the view. */
    public ThemeDescription(View view, int flags, Class[] classes, String[] fields, Paint[] paints, Drawable[] drawables,
                            ThemeDescriptionDelegate delegate, int key) {
        this.delegate = delegate;
    }
}
