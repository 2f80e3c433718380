// Stand-in for the host app's seek bar drawn inside a view: a track with its thumb at the start,
// in the colours it is given, over the size it is given. It plays nothing, so it shows no progress.
package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;

public class iilil1li {
    /** Told when the user drags the bar (progress 0..1); ill1l1i says whether dragging is allowed. */
    public interface ilill1li_2 {
        void ilill1li(float progress);

        boolean ill1l1i();
    }

    private final View parent;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width;
    private int height;
    private int backgroundColor = 0xffcccccc;
    private int thumbColor = 0xff3a8ee6;

    public iilil1li(View parent) {
        this.parent = parent;
    }

    /** Sets the delegate; the stand-in takes no touches, so it is never called. */
    public void iillli1l(ilill1li_2 delegate) {
    }

    /** Sets the colours: inner, outer (played), thumb, selected thumb and background. */
    public void iiliiill(int inner, int outer, int thumb, int selectedThumb, int background) {
        // Only the thumb and background colours are kept; the host app's bar also draws the played
        // part and a selected thumb.
        thumbColor = thumb;
        backgroundColor = background;
        parent.invalidate();
    }

    /** Sets the size. */
    public void lii11li(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Draws the bar. */
    public void iii1ii1i(Canvas canvas) {
        float cy = height / 2f;
        float half = AndroidUtilities.dp(1);
        paint.setColor(backgroundColor);
        canvas.drawRect(0, cy - half, width, cy + half, paint);
        paint.setColor(thumbColor);
        canvas.drawCircle(AndroidUtilities.dp(6), cy, AndroidUtilities.dp(6), paint);
    }
}
