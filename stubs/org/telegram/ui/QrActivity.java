// Stand-in for the host app's QR screen; only its QR view is used: it draws the QR code of a text
// (ZXing) in the colours given, leaving a square gap in the centre for a logo, whose bounds it
// reports.
package org.telegram.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QrActivity {
    public static class QrView extends View {
        /** Told the centre gap's bounds (in this view) after each layout. */
        public interface CenterChangedListener {
            void onCenterChanged(int left, int top, int right, int bottom);
        }

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private BitMatrix matrix;
        private String text;
        private int margin;
        private int color = 0xff000000;
        private CenterChangedListener centerListener;

        public QrView(Context context) {
            super(context);
        }

        /** The text the code holds (the other arguments are the host's username caption). */
        public void illll1l1(String text, String username, boolean a, boolean b) {
            this.text = text;
            matrix = null;
            requestLayout();
            invalidate();
        }

        public String getText() {
            return text;
        }

        /** The stand-in encodes once. */
        public void setStartAttempts(int attempts) {
        }

        public void setQrMarginSE(int margin) {
            this.margin = margin;
        }

        /** The stand-in draws no caption either way. */
        public void setDisableDrawText(boolean disable) {
        }

        /** The code's colours (the stand-in draws the first). */
        public void i1lli1(int c1, int c2, int c3, int c4) {
            color = c1;
            invalidate();
        }

        public void setCenterChangedListener(CenterChangedListener listener) {
            centerListener = listener;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                size = MeasureSpec.getSize(widthMeasureSpec);
            }
            setMeasuredDimension(size, size);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            int size = right - left;
            int gap = size / 5;
            if (centerListener != null && changed) {
                centerListener.onCenterChanged((size - gap) / 2, (size - gap) / 2, (size + gap) / 2, (size + gap) / 2);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int size = getWidth() - 2 * margin;
            if (text == null || size <= 0) {
                return;
            }
            if (matrix == null || matrix.getWidth() != size) {
                try {
                    Map<EncodeHintType, Object> hints = new HashMap<>();
                    hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                    hints.put(EncodeHintType.MARGIN, 0);
                    matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
                } catch (Exception e) {
                    return;
                }
            }
            paint.setColor(color);
            int gap = getWidth() / 5;
            int gapStart = (getWidth() - gap) / 2;
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    int px = x + margin;
                    int py = y + margin;
                    boolean inGap = px >= gapStart && px < gapStart + gap && py >= gapStart && py < gapStart + gap;
                    if (matrix.get(x, y) && !inGap) {
                        canvas.drawPoint(px, py, paint);
                    }
                }
            }
        }
    }
}
