// Stand-in for the host app's BulletinFactory: makes the short notices ("bulletins") shown at the
// bottom of a screen or sheet. The stand-in shows each one as a toast with its text.
package org.telegram.ui.Components;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.Toast;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;

public class BulletinFactory {
    private final Context context;

    private BulletinFactory(Context context) {
        this.context = context != null ? context : ApplicationLoader.applicationContext;
    }

    public static BulletinFactory of(BaseFragment fragment) {
        return new BulletinFactory(fragment.getContext());
    }

    public static BulletinFactory of(FrameLayout frame, Theme.ResourcesProvider resourcesProvider) {
        return new BulletinFactory(frame.getContext());
    }

    public Bulletin createSimpleBulletin(CharSequence text) {
        return new Bulletin(context, text);
    }

    public Bulletin createErrorBulletin(CharSequence text) {
        return new Bulletin(context, text);
    }

    /** A bulletin with an animation (not shown by the stand-in) and a button. */
    public Bulletin createSimpleBulletin(int animation, CharSequence text, CharSequence button, Runnable onButton) {
        return new Bulletin(context, text);
    }

    /** One notice; show() puts it on screen. */
    public static class Bulletin {
        private final Context context;
        public final CharSequence text;

        Bulletin(Context context, CharSequence text) {
            this.context = context;
            this.text = text;
        }

        public Bulletin show() {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            return this;
        }
    }
}
