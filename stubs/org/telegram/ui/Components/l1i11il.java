// Stand-in for a host app drawable under its scrambled name: a badge of two theme colours, a
// filled circle with a smaller mark inside (offset by the two sizes given).
package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import org.telegram.ui.ActionBar.Theme;

public class l1i11il extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int backgroundKey;
    private final int markKey;
    private final int offsetX;
    private final int offsetY;

    public l1i11il(int backgroundKey, int markKey, int offsetX, int offsetY) {
        this.backgroundKey = backgroundKey;
        this.markKey = markKey;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float r = Math.min(b.width(), b.height()) / 2f;
        paint.setColor(Theme.getColor(backgroundKey));
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r, paint);
        paint.setColor(Theme.getColor(markKey));
        canvas.drawCircle(b.exactCenterX() + offsetX, b.exactCenterY() + offsetY, r / 3, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
