// Stand-in for the host app's store of the account's owned collectible gifts; the stand-in's
// accounts own none.
package org.telegram.ui.Stars;

import android.util.SparseArray;

import org.telegram.tgnet.tl.TL_stars;

public class iiiliiil_2 {
    private static final SparseArray<iiiliiil_2> instances = new SparseArray<>();

    public static synchronized iiiliiil_2 iiililii(int account) {
        iiiliiil_2 store = instances.get(account);
        if (store == null) {
            store = new iiiliiil_2();
            instances.put(account, store);
        }
        return store;
    }

    /** The owned gift with that id, or null. */
    public TL_stars.TL_starGiftUnique l111l1i(long giftId) {
        return null;
    }
}
