// Stand-in for the host app's QrActivity: a plain screen titled with the user whose QR code it shows.
package org.telegram.ui;

import android.os.Bundle;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class QrActivity extends TitledScreen {
    public QrActivity(Bundle args) {
        super(args);
    }

    @Override
    String title() {
        return "QR code " + arguments.getLong("user_id");
    }

    /** Hears where the code's centre (kept for a logo) lies in the view. */
    public interface CenterChangedListener {
        void onCenterChanged(int left, int top, int right, int bottom);
    }

    public static class i1i1ill_2 extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint codePaint = new Paint();
        private final RectF card = new RectF();
        private CenterChangedListener centerChangedListener;
        private BitMatrix matrix;
        private int qrMargin;
        private int codeColor = 0xff000000;

        public i1i1ill_2(Context context) {
            super(context);
        }

        /** How often the code is tried at a smaller size when it does not fit; the stand-in's always fits. */
        public void setStartAttempts(int attempts) {
        }

        public void setQrMarginSE(int margin) {
            qrMargin = margin;
        }

        /** Whether the name is left out under the code; the stand-in draws none. */
        public void setDisableDrawText(boolean value) {
        }

        /** The code's colour and the background's colours; the stand-in's card is white. */
        public void i1lli1(int code, int dot, int ring1, int ring2) {
            codeColor = code;
            invalidate();
        }

        public void setCenterChangedListener(CenterChangedListener listener) {
            centerChangedListener = listener;
        }

        /** Where the background's motion starts; the stand-in's background stands still. */
        public void setPosAnimationProgress(float progress) {
        }

        /** Drawn for a saved picture rather than the screen; the stand-in draws both alike. */
        public void setForShare(boolean value) {
        }

        /** Sets the link the code holds (and the name shown under it, which the stand-in leaves out). */
        public void illll1l1(String link, String name, boolean isPhone, boolean linksEnabled) {
            try {
                matrix = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 0, 0,
                        Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H));
            } catch (WriterException e) {
                FileLog.e(e);
                matrix = null;
            }
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Told after this layout pass, so the listener may ask for another.
            if (centerChangedListener != null) {
                int side = Math.max(0, Math.min(w, h) - 2 * qrMargin) / 5;
                post(() -> centerChangedListener.onCenterChanged((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2));
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float side = Math.min(getWidth(), getHeight());
            float left = (getWidth() - side) / 2f;
            float top = (getHeight() - side) / 2f;
            card.set(left, top, left + side, top + side);
            paint.setColor(0xffffffff);
            canvas.drawRoundRect(card, AndroidUtilities.dp(16), AndroidUtilities.dp(16), paint);
            if (matrix == null) {
                return;
            }
            // Whole pixels per module, so no seams open between them.
            int cell = (int) (side - 2 * qrMargin) / matrix.getWidth();
            int x0 = (int) left + ((int) side - cell * matrix.getWidth()) / 2;
            int y0 = (int) top + ((int) side - cell * matrix.getHeight()) / 2;
            codePaint.setColor(codeColor);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    if (matrix.get(x, y)) {
                        canvas.drawRect(x0 + x * cell, y0 + y * cell, x0 + (x + 1) * cell, y0 + (y + 1) * cell, codePaint);
                    }
                }
            }
        }
    }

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
