// Stand-in for the host app's voice-message waveform: one bar per sample, scaled to the size it
// is given, in the colours it is given.
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MessageObject;

public class illilli {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private byte[] waveform;
    private int width;
    private int height;
    private int color = 0xffcccccc;

    public illilli(Context context) {
    }

    /** Sets the delegate; the stand-in takes no touches, so it is never called. */
    public void iiliiill(iilil1li.ilill1li_2 delegate) {
    }

    /** Sets the colours: inner, outer (played) and selected. */
    public void iiili1ii(int inner, int outer, int selected) {
        // Only the inner colour is kept, and every bar is drawn in it; the host app's waveform
        // draws the played part in the outer colour.
        color = inner;
    }

    /** Sets the message the waveform belongs to; the bars come from iii1lli1 alone. */
    public void i1il1ll1(MessageObject messageObject) {
    }

    /** Sets the samples, each 0..31. */
    public void iii1lli1(byte[] waveform) {
        this.waveform = waveform;
    }

    /** Sets the size. */
    public void i1llii11(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Draws the bars. */
    public void iii1ii1i(Canvas canvas, View parent) {
        if (waveform == null || waveform.length == 0) {
            return;
        }
        float step = AndroidUtilities.dp(3);
        int bars = Math.max(1, (int) (width / step));
        paint.setColor(color);
        for (int i = 0; i < bars; i++) {
            int sample = waveform[i * waveform.length / bars] & 31;
            float h = Math.max(AndroidUtilities.dp(2), height * sample / 31f);
            float x = i * step;
            canvas.drawRect(x, (height - h) / 2f, x + AndroidUtilities.dp(2), (height + h) / 2f, paint);
        }
    }
}
