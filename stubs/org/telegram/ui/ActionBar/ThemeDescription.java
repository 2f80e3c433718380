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

    /** What a description recolours: a view's background, an action bar's item icons, its item highlight. */
    public static final int lii11li = 1;
    public static final int ill11i11 = 2;
    public static final int iii1lli1 = 4;

    private final ThemeDescriptionDelegate delegate;

    public ThemeDescription(View view, int flags, Class[] classes, Paint paint, Drawable[] drawables,
                            ThemeDescriptionDelegate delegate, int key) {
        this.delegate = delegate;
    }
}
