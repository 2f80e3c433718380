// Stand-in for the host app's ShadowSectionCell: the gap between two sections of a list.
package org.telegram.ui.Cells;

import android.content.Context;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;

public class ShadowSectionCell extends View {
    public ShadowSectionCell(Context context) {
        super(context);
    }

    /**
     * Only the 12dp height is kept; no shadow background is drawn, unlike the host's cell.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(12), MeasureSpec.EXACTLY));
    }
}
