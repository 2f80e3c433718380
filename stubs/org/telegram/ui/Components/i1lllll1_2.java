// Stand-in for the host app's global bulletin (scrambled name i1lllll1_2): a short note over the
// screen with an icon; the stand-in shows it as a toast.
package org.telegram.ui.Components;

import android.widget.Toast;

import org.telegram.messenger.ApplicationLoader;

public class i1lllll1_2 {
    private static final i1lllll1_2 global = new i1lllll1_2();

    /** The app-wide bulletin factory. */
    public static i1lllll1_2 iiiilii() {
        return global;
    }

    /** A bulletin with an animation (a raw resource) and a text. */
    public Bulletin iliilli1(int iconRawRes, CharSequence text) {
        return new Bulletin(text);
    }

    public static class Bulletin {
        private final CharSequence text;

        Bulletin(CharSequence text) {
            this.text = text;
        }

        /** Shows it. */
        public void ll1llil() {
            Toast.makeText(ApplicationLoader.applicationContext, text, Toast.LENGTH_SHORT).show();
        }
    }

    /** A bulletin over a container (l11i111) with a text (i11ll). */
    public static i1lllll1_2 l11i111(android.widget.FrameLayout container, Object resourcesProvider) {
        return global;
    }

    public Bulletin i11ll(CharSequence text) {
        return new Bulletin(text);
    }

    /** A bulletin telling that messages were sent to the chats picked. */
    public static Bulletin il1il11l(android.content.Context context, Object provider, android.widget.FrameLayout container,
                                    int dialogsCount, long dialogId, int messagesCount, int backgroundColor, int textColor,
                                    int duration, Object a, Object b, Runnable onDismiss) {
        return new Bulletin(messagesCount + " forwarded to " + dialogsCount + " chat(s)");
    }
}
