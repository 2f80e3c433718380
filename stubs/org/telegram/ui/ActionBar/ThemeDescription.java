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

    public static final int FLAG_BACKGROUND = 1;
    /** Flags the project passes: the view's background, a list's children of the given classes, ... */
    public static final int lii11li = 1 << 1;
    public static final int ill11i11 = 1 << 2;
    public static final int iii1lli1 = 1 << 3;
    public static final int li1ilii = 1 << 4;
    public static final int l1lll = 1 << 5;

    private final ThemeDescriptionDelegate delegate;

    public ThemeDescription(View view, int flags, Class[] classes, Paint paint, Drawable[] drawables,
                            ThemeDescriptionDelegate delegate, int key) {
        this.delegate = delegate;
    }

    /** The form naming the fields of the classes' views that take the colour. */
    public ThemeDescription(View view, int flags, Class[] classes, String[] fields, Paint[] paint, Drawable[] drawables,
                            ThemeDescriptionDelegate delegate, int key) {
        this.delegate = delegate;
    }

    /** The colours changed: the stand-in calls the delegate. */
    public void onColorsChanged() {
        if (delegate != null) {
            delegate.didSetColor();
        }
    }
}
