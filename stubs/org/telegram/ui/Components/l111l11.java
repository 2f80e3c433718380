// Stand-in for the host app's link text views: iillili_2 is a text view whose link taps go to a
// listener with the tapped span.
package org.telegram.ui.Components;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class l111l11 {
    public interface OnLinkPress {
        void run(ClickableSpan span);
    }

    public static class iillili_2 extends AppCompatTextView {
        private OnLinkPress onLinkPress;

        public iillili_2(Context context) {
            super(context);
        }

        public void setOnLinkPressListener(OnLinkPress listener) {
            onLinkPress = listener;
        }

        /** The stand-in draws its text at the usual place, so there is no offset to switch. */
        public void setEnableDrawOffset(boolean enable) {
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Layout layout = getLayout();
            if (layout != null && getText() instanceof Spanned) {
                int line = layout.getLineForVertical((int) event.getY() - getTotalPaddingTop());
                int offset = layout.getOffsetForHorizontal(line, event.getX() - getTotalPaddingLeft());
                ClickableSpan[] spans = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
                if (spans.length > 0) {
                    // Fires on release, with no press highlight or long press; the host app's view
                    // highlights the pressed link and reports long presses too.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (onLinkPress != null) {
                            onLinkPress.run(spans[0]);
                        } else {
                            spans[0].onClick(this);
                        }
                    }
                    return true;
                }
            }
            return super.onTouchEvent(event);
        }
    }
}
