// Stand-in for the host app's shadow gap cell (scrambled name i1llliil_2), built with a resources
// provider: the gap between two sections of a list.
package org.telegram.ui.Cells;

import android.content.Context;

public class i1llliil_2 extends ShadowSectionCell {
    public i1llliil_2(Context context, Object resourcesProvider) {
        super(context);
    }
}
