// Stand-in for the host app's Switch: an on/off toggle drawn as a rounded track with a round thumb,
// in the theme colours it is given as keys.
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import org.telegram.ui.ActionBar.Theme;

public class Switch extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private int trackKey = Theme.ill1llii;
    private int trackCheckedKey = Theme.ilii111i;
    private int thumbKey = Theme.iliiiill;
    private int thumbCheckedKey = Theme.iliiiill;

    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** An icon drawn on the thumb; the stand-in draws none. */
    public void setIcon(int icon) {
    }

    public void setColors(int track, int trackChecked, int thumb, int thumbChecked) {
        trackKey = track;
        trackCheckedKey = trackChecked;
        thumbKey = thumb;
        thumbCheckedKey = thumbChecked;
        invalidate();
    }

    /**
     * The animated flag is ignored, so the thumb jumps at once; the host app's switch slides the
     * thumb when it is true.
     */
    public void setChecked(boolean checked, boolean animated) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        paint.setColor(Theme.getColor(checked ? trackCheckedKey : trackKey));
        canvas.drawRoundRect(0, 0, getWidth(), h, h / 2, h / 2, paint);
        paint.setColor(Theme.getColor(checked ? thumbCheckedKey : thumbKey));
        canvas.drawCircle(checked ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
    }
}
