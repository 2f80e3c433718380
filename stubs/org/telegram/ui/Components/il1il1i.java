// Stand-in for a host app view under its scrambled name: the grey placeholder rows shown while a
// list loads.
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;

public class il1il1i extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int viewType;

    public il1il1i(Context context) {
        super(context);
    }

    /** Redraws in the current theme's colours. */
    public void iiil1i1i() {
        invalidate();
    }

    public void setViewType(int type) {
        viewType = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One row shape for every viewType and no moving shimmer; the host app's view draws a
        // layout per type with a shimmer.
        paint.setColor(Theme.getColor(Theme.iililil));
        int row = AndroidUtilities.dp(64);
        int pad = AndroidUtilities.dp(16);
        for (int top = pad; top + row <= getHeight(); top += row) {
            canvas.drawCircle(pad + row / 3f, top + row / 3f, row / 3f, paint);
            canvas.drawRect(pad * 2 + row * 2 / 3f, top + row / 6f, getWidth() - pad, top + row / 2f, paint);
        }
    }
}
