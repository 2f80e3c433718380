// Stand-in for the host app's BulletinFactory: short notices over a screen. The stand-in shows
// each notice as a toast.
package org.telegram.ui.Components;

import android.content.Context;
import android.widget.FrameLayout;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;

public class BulletinFactory {
    private final Context context;

    private BulletinFactory(Context context) {
        this.context = context != null ? context : ApplicationLoader.applicationContext;
    }

    public static BulletinFactory of(BaseFragment fragment) {
        return new BulletinFactory(fragment == null ? null : fragment.getParentActivity());
    }

    public static BulletinFactory of(FrameLayout frame, Theme.ResourcesProvider resourcesProvider) {
        return new BulletinFactory(frame.getContext());
    }

    /** A notice with an animated icon (a raw resource) and a text. */
    public Bulletin createSimpleBulletin(int iconRawId, CharSequence text) {
        // iconRawId is ignored here; the app shows that icon.
        return new Bulletin(context, text);
    }

    public Bulletin createSimpleBulletin(CharSequence text) {
        return new Bulletin(context, text);
    }

    /** A bulletin with an animation (not shown by the stand-in) and a button. */
    public Bulletin createSimpleBulletin(int animation, CharSequence text, CharSequence button, Runnable onButton) {
        // Button and onButton are ignored here; the app shows the button and runs onButton on tap.
        return new Bulletin(context, text);
    }

    public Bulletin createErrorBulletin(CharSequence text) {
        return new Bulletin(context, text);
    }

    /** A text-only error notice. */
    public Bulletin i11ll(CharSequence text) {
        return new Bulletin(context, text);
    }

    /** A text-only notice. */
    public Bulletin l1li1l(CharSequence text) {
        return new Bulletin(context, text);
    }
}
