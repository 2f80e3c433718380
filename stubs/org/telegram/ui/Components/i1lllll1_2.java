// Stand-in for the host app's bulletin (a short message shown over a screen) under its scrambled
// name: the stand-in shows the text as a toast.
package org.telegram.ui.Components;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.Toast;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.ui.ActionBar.BaseFragment;

public class i1lllll1_2 {
    private final Context context;
    private CharSequence text;

    private i1lllll1_2(Context context) {
        this.context = context;
    }

    /** A bulletin over the fragment's screen. */
    public static i1lllll1_2 illll111(BaseFragment fragment) {
        return new i1lllll1_2(fragment.getParentActivity());
    }

    /** A bulletin over the container. */
    public static i1lllll1_2 l11i111(FrameLayout container, Object resourcesProvider) {
        return new i1lllll1_2(container.getContext());
    }

    /** The app-wide bulletin factory. */
    public static i1lllll1_2 iiiilii() {
        return new i1lllll1_2(ApplicationLoader.applicationContext);
    }

    /** Its error text. */
    public i1lllll1_2 i11ll(CharSequence text) {
        this.text = text;
        return this;
    }

    /** Shows it. */
    public void ll1llil() {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /** A bulletin with an animation (a raw resource) and a text. */
    public Bulletin iliilli1(int iconRawRes, CharSequence text) {
        // The raw resource is ignored, so no animation shows; the host app's bulletin plays it
        // beside the text.
        return new Bulletin(text);
    }

    /** A bulletin telling that messages were sent to the chats picked. */
    public static Bulletin il1il11l(Context context, Object provider, FrameLayout container,
                                    int dialogsCount, long dialogId, int messagesCount, int backgroundColor, int textColor,
                                    int duration, Object a, Object b, Runnable onDismiss) {
        // Only the two counts reach the text; the colours, duration and onDismiss given are
        // ignored, unlike in the host app's bulletin.
        return new Bulletin(messagesCount + " forwarded to " + dialogsCount + " chat(s)");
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

}
