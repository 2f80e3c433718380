// Stand-in for the host app's shared animation curves: an ease-out curve.
package org.telegram.ui.Components;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class iii1llil {
    public static final Interpolator ii11l1ii = new DecelerateInterpolator();
}
