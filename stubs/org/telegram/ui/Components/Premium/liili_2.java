// Stand-in for the host app's premium-badge holder under its scrambled name: the star drawn after
// a premium user's name. (The stand-in's users are never premium, see MessagesController.)
package org.telegram.ui.Components.Premium;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class liili_2 {
    private static liili_2 instance;
    /** The star drawable. */
    public final Drawable ll1il1i = new ShapeDrawable(new OvalShape());

    public static liili_2 il1111() {
        if (instance == null) {
            instance = new liili_2();
        }
        return instance;
    }
}
