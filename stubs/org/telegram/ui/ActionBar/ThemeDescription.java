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

    private final ThemeDescriptionDelegate delegate;

    /** What a description recolours. */
    public static final int FLAG_BACKGROUND = 1;
    public static final int FLAG_TEXTCOLOR = 2;
    public static final int FLAG_SELECTOR = 4;
    public static final int FLAG_CHECKBOX = 8;
    public static final int FLAG_SEARCH = 16;
    public static final int FLAG_SEARCHPLACEHOLDER = 32;
    public static final int FLAG_SECTIONS = 64;
    public static final int FLAG_DISABLED = 128;
    public static final int FLAG_DIVIDER = 256;
    public static final int FLAG_IMAGECOLOR = 512;
    public static final int FLAG_BACKGROUNDFILTER = 1024;
    public static final int lii11li = FLAG_BACKGROUND;
    public static final int li1ilii = 1 << 11;
    public static final int ill11i11 = 1 << 12;
    public static final int iii1lli1 = 1 << 13;
    public static final int i1llii11 = FLAG_BACKGROUNDFILTER;
    public static final int iil1lll = FLAG_TEXTCOLOR;
    public static final int illll1l1 = FLAG_IMAGECOLOR;
    public static final int i1lli1 = FLAG_TEXTCOLOR;
    public static final int il11llil = FLAG_DISABLED;

    public ThemeDescription(View view, int flags, Class[] classes, Paint paint, Drawable[] drawables,
                            ThemeDescriptionDelegate delegate, int key) {
        this.delegate = delegate;
    }

    /** A description of the named fields of the given cell classes. */
    public ThemeDescription(View view, int flags, Class[] classes, String[] fields, Paint[] paints, Drawable[] drawables,
                            ThemeDescriptionDelegate delegate, int key) {
        this.delegate = delegate;
    }
}
