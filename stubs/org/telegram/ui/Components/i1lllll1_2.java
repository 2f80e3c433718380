// Stand-in for the host app's bulletin factory under its scrambled name: a bulletin for a
// container (l11i111) with its text (i11ll) or of sent messages (il1il11l), and showing it
// (ll1llil), here as a toast.
package org.telegram.ui.Components;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.Toast;

public class i1lllll1_2 {
    private final FrameLayout container;
    private String text;

    private i1lllll1_2(FrameLayout container) {
        this.container = container;
    }

    public static i1lllll1_2 l11i111(FrameLayout container, Object resourcesProvider) {
        return new i1lllll1_2(container);
    }

    public i1lllll1_2 i11ll(String text) {
        this.text = text;
        return this;
    }

    public void ll1llil() {
        Toast.makeText(container.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** A bulletin telling that messages were sent to the chats picked. */
    public static i1lllll1_2 il1il11l(Context context, Object provider, FrameLayout container, int dialogsCount, long dialogId,
                                      int messagesCount, int backgroundColor, int textColor, int duration,
                                      Object a, Object b, Runnable onDismiss) {
        return new i1lllll1_2(container).i11ll(messagesCount + " forwarded to " + dialogsCount + " chat(s)");
    }
}
