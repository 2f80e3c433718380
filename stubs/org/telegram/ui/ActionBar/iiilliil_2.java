// Stand-in for the host app's chat theme: an emoji with a light (0) and a dark (1) entry, each a
// theme with four background colours and a wallpaper. Chat theme wallpapers come from the server,
// which the stand-in lacks, so its entries have none and the caller draws its own pattern.
package org.telegram.ui.ActionBar;

import android.util.Pair;

import org.telegram.messenger.Utilities;
import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;

import wallpapers.ChatSyncHandler;

public class iiilliil_2 {
    /** The theme's emoji. */
    public String il1111;
    /** The entries: light first, then dark. */
    public final ArrayList<ilill1li_2> i1i1ill = new ArrayList<>();

    /** One entry: a theme and accent, and its four background colours. */
    public static class ilill1li_2 {
        public Theme.ill11i11_2 ilill1li;
        /** The accent id. */
        public int il1111;
        public int ii11l1ii;
        public int iiili1ii;
        public int iiliiill;
        public int iillli1l;
    }

    public iiilliil_2(int account) {
    }

    public ilill1li_2 illlllil(int index) {
        return i1i1ill.get(index);
    }

    /** Sets each entry's background colours from its theme (runs off the main thread). */
    public void i1lilli1(int account) {
        // Only the dark flag counts here. Every light entry gets the same four colours and every
        // dark entry gets another four, whatever its accent id. An entry with a null theme counts
        // as light, and the account argument is ignored.
        for (ilill1li_2 entry : i1i1ill) {
            boolean dark = entry.ilill1li != null && entry.ilill1li.iilllil();
            entry.ii11l1ii = dark ? 0xff1b2a3f : 0xffd9e9fb;
            entry.iiili1ii = dark ? 0xff22395a : 0xffb8d5f5;
            entry.iiliiill = dark ? 0xff162235 : 0xffe8f1fc;
            entry.iillli1l = dark ? 0xff2a4468 : 0xffa6caf2;
        }
    }

    /** The entry's wallpaper, or null when it has none. */
    public TLRPC.WallPaper lili1il(int index) {
        return null;
    }

    /** Loads the entry's wallpaper and hands on its id and bitmap, or null when it has none. */
    public void il1il11l(int index, Utilities.Callback<Pair<Long, ChatSyncHandler>> callback) {
        callback.run(null);
    }
}
