// Stand-in for the host app's BulletinFactory: short notices over a screen. The stand-in shows
// each notice as a toast.
package org.telegram.ui.Components;


import org.telegram.messenger.ApplicationLoader;
import org.telegram.ui.ActionBar.BaseFragment;

public class BulletinFactory {
    public static BulletinFactory of(BaseFragment fragment) {
        return new BulletinFactory();
    }

    /** A notice with an animated icon (a raw resource) and a text. */
    public Bulletin createSimpleBulletin(int iconRawId, CharSequence text) {
        return new Bulletin(ApplicationLoader.applicationContext, text);
    }

    /** A text-only error notice. */
    public Bulletin i11ll(CharSequence text) {
        return new Bulletin(ApplicationLoader.applicationContext, text);
    }

    /** A text-only notice. */
    public Bulletin l1li1l(CharSequence text) {
        return new Bulletin(ApplicationLoader.applicationContext, text);
    }
}
