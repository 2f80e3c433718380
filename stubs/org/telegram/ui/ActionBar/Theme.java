// Stand-in for the host app's Theme: a colour for each key the project uses, in a day set and a
// night set.
package org.telegram.ui.ActionBar;

import android.graphics.Color;
import android.util.SparseIntArray;

public class Theme {
    private static int keys = 0;

    public static final int key_windowBackgroundWhite = keys++;
    public static final int key_windowBackgroundWhiteBlackText = keys++;
    public static final int key_windowBackgroundWhiteGrayText = keys++;
    public static final int key_windowBackgroundWhiteBlueText = keys++;
    public static final int key_featuredStickers_addButton = keys++;
    public static final int key_featuredStickers_buttonText = keys++;
    public static final int key_actionBarDefault = keys++;
    public static final int key_actionBarDefaultTitle = keys++;
    public static final int il1l1l1i = keys++;
    public static final int iiillli = keys++;
    public static final int ililii1i = keys++;
    public static final int ill111i = keys++;
    public static final int iliiiill = keys++;
    public static final int ii1ll11i = keys++;
    public static final int ii1ii1ll = keys++;
    public static final int iii11lli = keys++;
    public static final int l11l11i = keys++;
    public static final int llll1l1 = keys++;
    public static final int iililil = keys++;
    public static final int illi1l1l = keys++;
    public static final int iiil1ll = keys++;
    public static final int iilii1ii = keys++;
    public static final int illil1ii = keys++;
    public static final int ili1ili = keys++;
    public static final int il111i1l = keys++;
    public static final int i1i1l1ii = keys++;

    private static final SparseIntArray day = new SparseIntArray();
    private static final SparseIntArray night = new SparseIntArray();
    private static boolean isNight;

    static {
        set(key_windowBackgroundWhite, 0xffffffff, 0xff1c1c1e);
        set(key_windowBackgroundWhiteBlackText, 0xff222222, 0xffffffff);
        set(key_windowBackgroundWhiteGrayText, 0xff8a8a8a, 0xff9a9a9e);
        set(key_windowBackgroundWhiteBlueText, 0xff3a8ee6, 0xff5aa8f0);
        set(key_featuredStickers_addButton, 0xff3a8ee6, 0xff3a8ee6);
        set(key_featuredStickers_buttonText, 0xffffffff, 0xffffffff);
        set(key_actionBarDefault, 0xff3a8ee6, 0xff232325);
        set(key_actionBarDefaultTitle, 0xffffffff, 0xffffffff);
        set(il1l1l1i, 0xff222222, 0xffffffff); // primary text
        set(iiillli, 0xff8a8a8a, 0xff9a9a9e); // secondary text
        set(ililii1i, 0xffe53935, 0xffef5350); // error text
        set(ill111i, 0xff3a8ee6, 0xff5aa8f0); // links and cursor
        set(iliiiill, 0xffffffff, 0xff1c1c1e); // screen background
        set(ii1ll11i, 0xff3a8ee6, 0xff3a8ee6); // filled button
        set(ii1ii1ll, 0xffffffff, 0xffffffff); // text on a filled button
        set(iii11lli, 0xffeeeeef, 0xff2c2c2e); // plain button
        set(l11l11i, 0xff222222, 0xffffffff); // dialog title
        set(llll1l1, 0xff666666, 0xffaaaaaa); // dialog text
        set(iililil, 0xffe8e8ea, 0xff3a3a3c); // option chip
        set(illi1l1l, 0xffdddddd, 0xff3a3a3c); // divider and input border
        set(iiil1ll, 0xff3a8ee6, 0xff5aa8f0); // tab indicator
        set(iilii1ii, 0xffb0b0b0, 0xff6e6e72); // unchecked check box ring
        set(illil1ii, 0xff222222, 0xffffffff); // text loading shimmer
        set(ili1ili, 0xffcccccc, 0xff48484a); // voice waveform
        set(il111i1l, 0xffe0e0e3, 0xff3a3a3c); // seek bar track
        set(i1i1l1ii, 0xffcccccc, 0xff48484a); // seek bar background
    }

    private static void set(int key, int dayColor, int nightColor) {
        day.put(key, dayColor);
        night.put(key, nightColor);
    }

    public static void reset() {
        isNight = false;
    }

    /** The colour with its alpha multiplied by the factor. */
    public static int i11l1i1(int color, float factor) {
        return (color & 0x00ffffff) | ((int) (Color.alpha(color) * factor) << 24);
    }

    public static int getColor(int key) {
        return (isNight ? night : day).get(key, 0xffff00ff);
    }
}
