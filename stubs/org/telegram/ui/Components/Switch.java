// Stand-in for the host app's Switch: an on/off switch that draws a track and a thumb and toggles
// when tapped.
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class Switch extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> setChecked(!checked, true));
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked, boolean animated) {
        this.checked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        float r = h / 2f;
        paint.setColor(checked ? 0xff3a8ee6 : 0xffc4c4c8);
        canvas.drawRoundRect(0, h * 0.2f, w, h * 0.8f, r, r, paint);
        paint.setColor(0xffffffff);
        canvas.drawCircle(checked ? w - r : r, r, r * 0.8f, paint);
    }
}
