// Stand-in for the tab strip library's colour-changing tab text view (the library is served on
// JitPack only): changeColor is the text colour the strip gave it for its selected state.
package tabtext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ChatSyncHandler extends AppCompatTextView {
    private int changeColor;

    public ChatSyncHandler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getChangeColor() {
        return changeColor;
    }

    public void setChangeColor(int changeColor) {
        this.changeColor = changeColor;
        setTextColor(changeColor);
    }
}
