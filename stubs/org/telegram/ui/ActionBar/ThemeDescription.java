// Stand-in for the host app's ThemeDescription: what a screen recolours on a theme change. On a
// change the stand-in sets the key's colour as the view's background, as the background of the
// list's rows of the given classes, or as the text colour of their named text fields, then calls
// the delegate.
package org.telegram.ui.ActionBar;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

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

    private final View view;
    private final int flags;
    private final Class[] classes;
    private final String[] fields;
    private final ThemeDescriptionDelegate delegate;
    private final int key;
    public static final int iil1lll = 2;
    public static final int illll1l1 = 4;
    public static final int i1lli1 = 8;
    public static final int il11llil = 16;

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
    public static final int i1llii11 = FLAG_BACKGROUNDFILTER;

    public ThemeDescription(View view, int flags, Class[] classes, Paint paint, Drawable[] drawables,
                            ThemeDescriptionDelegate delegate, int key) {
        // This form drops the paint and the drawables, and the other form never keeps its paints
        // or drawables either. Here only views and their text fields are recoloured; the host
        // app's ThemeDescription also recolours the paints and drawables it is given.
        this(view, flags, classes, null, null, drawables, delegate, key);
    }

    /** The form naming the fields of the classes' views that take the colour. */
    public ThemeDescription(View view, int flags, Class[] classes, String[] fields, Paint[] paint, Drawable[] drawables,
                            ThemeDescriptionDelegate delegate, int key) {
        this.view = view;
        this.flags = flags;
        this.classes = classes;
        this.fields = fields;
        this.delegate = delegate;
        this.key = key;
    }

    /** The colours changed: recolours what it describes, then calls the delegate. */
    public void onColorsChanged() {
        int color = Theme.getColor(key);
        if (classes == null && view != null && (flags & (FLAG_BACKGROUND | lii11li)) != 0) {
            view.setBackgroundColor(color);
        }
        if (classes != null && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (!Arrays.asList(classes).contains(child.getClass())) {
                    continue;
                }
                if (fields == null && (flags & li1ilii) != 0) {
                    child.setBackgroundColor(color);
                }
                for (String name : fields == null ? new String[0] : fields) {
                    try {
                        Object field = child.getClass().getField(name).get(child);
                        if (field instanceof TextView) {
                            ((TextView) field).setTextColor(color);
                        }
                    } catch (ReflectiveOperationException ignored) {
                        // A class without that field takes no colour.
                    }
                }
            }
        }
        if (delegate != null) {
            delegate.didSetColor();
        }
    }
}
