// Stand-in for a host app helper under its scrambled name: a register of views that tell the host
// how much of their container they cover (by a height provider). The stand-in only keeps them.
package org.telegram.ui.Components;

import android.view.View;

import java.util.WeakHashMap;

public class iiii11l_2 {
    public interface ill1l1i_2 {
        /** The height the view covers in a container of the given size. */
        int iillili(int containerSize);
    }

    private static final WeakHashMap<View, ill1l1i_2> providers = new WeakHashMap<>();

    public static void li1ilii(View view, ill1l1i_2 provider) {
        providers.put(view, provider);
    }

    public static void ii1illll(View view) {
        providers.remove(view);
    }
}
