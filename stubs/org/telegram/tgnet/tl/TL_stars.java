// Stand-in for the host app's TL_stars: the star-gift types the project uses.
package org.telegram.tgnet.tl;

import org.telegram.tgnet.TLObject;

public class TL_stars {
    /** A collectible gift. */
    public static class TL_starGiftUnique extends TLObject {
        public long id;
    }
}
