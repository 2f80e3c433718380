// Stand-in for the host app's premium gradient holder: the premium star badge drawable.
package org.telegram.ui.Components.Premium;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class liili_2 {
    private static final liili_2 instance = new liili_2();

    /** The premium star. */
    public final Drawable ll1il1i = new ShapeDrawable(new OvalShape());
    /**
     * A plain oval here, not the app's star image.
     */
    public final Drawable premiumStarDrawableMini = new ShapeDrawable(new OvalShape());

    public static liili_2 il1111() {
        return instance;
    }
}
