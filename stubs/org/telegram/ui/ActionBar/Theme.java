// Stand-in for the host app's Theme: a colour for each key the project uses, in a day set and a
// night set.
package org.telegram.ui.ActionBar;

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
    public static final int il11ll1 = keys++;
    public static final int il1iilli = keys++;
    public static final int ililii1i = keys++;
    public static final int iiillli = keys++;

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
        set(il11ll1, 0xff3a8ee6, 0xff5aa8f0);
        set(il1iilli, 0xff26a65b, 0xff3cc373);
        set(ililii1i, 0xffe0463c, 0xfff0625a);
        set(iiillli, 0xff8a8a8a, 0xff9a9a9e);
    }

    private static void set(int key, int dayColor, int nightColor) {
        day.put(key, dayColor);
        night.put(key, nightColor);
    }

    public static void reset() {
        isNight = false;
    }

    public static int getColor(int key) {
        return (isNight ? night : day).get(key, 0xffff00ff);
    }
}
