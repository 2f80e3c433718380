// Stand-in for the host app's premium badges under their scrambled name (il1111() is the shared
// set): the small star of a premium user, whom the stand-ins never have.
package org.telegram.ui.Components.Premium;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class liili_2 {
    private static liili_2 instance;
    public final Drawable premiumStarDrawableMini = new ShapeDrawable(new OvalShape());

    public static liili_2 il1111() {
        if (instance == null) {
            instance = new liili_2();
        }
        return instance;
    }
}
