// Stand-in for the host app's BulletinFactory: makes a screen's bulletins.
package org.telegram.ui.Components;

import org.telegram.ui.ActionBar.BaseFragment;

public class BulletinFactory {
    private final BaseFragment fragment;

    private BulletinFactory(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public static BulletinFactory of(BaseFragment fragment) {
        return new BulletinFactory(fragment);
    }

    /** A bulletin with an animated icon (the raw resource; the stand-in shows none) and a text. */
    public Bulletin createSimpleBulletin(int iconRawId, CharSequence text) {
        return new Bulletin(fragment.getParentActivity(), text);
    }
}
