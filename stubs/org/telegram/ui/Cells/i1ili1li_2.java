// Stand-in for the host app's drawer profile cell (DrawerProfileCell): the project uses its
// "switching theme" flag and its status sparkle view.
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import org.telegram.messenger.AndroidUtilities;

public class i1ili1li_2 {
    /** Set while a day/night switch is under way. */
    public static boolean i1lilli1;

    /** A small dot that bursts where the emoji status was set. */
    public static class iii1ii1i_2 extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float x;
        private float y;
        private int burst = -1;

        public iii1ii1i_2(Context context, int size, int count) {
            super(context);
        }

        public void setColor(int color) {
            paint.setColor(color);
            invalidate();
        }

        /** Where the burst starts. */
        public void iii1ii1i(float x, float y) {
            this.x = x;
            this.y = y;
        }

        /** Starts a burst of the given style. */
        public void ilill1li(int style) {
            burst = style;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (burst >= 0) {
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / (2f + burst), paint);
            }
        }
    }
}
