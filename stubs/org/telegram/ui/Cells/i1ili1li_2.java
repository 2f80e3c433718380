// Stand-in for a host app cell part under its scrambled name; only its small status icon is used.
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;

public class i1ili1li_2 {
    /** A small round status mark of a given size (dp) in one colour. */
    public static class iii1ii1i_2 extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int width;
        private final int height;

        public iii1ii1i_2(Context context, int width, int height) {
            super(context);
            this.width = width;
            this.height = height;
        }

        public void setColor(int color) {
            paint.setColor(color);
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(AndroidUtilities.dp(width), AndroidUtilities.dp(height));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 4f, paint);
        }
    }
}
