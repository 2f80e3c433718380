// Stand-in for the host app's Theme: a colour for each key the project uses, in a day set and a
// night set.
package org.telegram.ui.ActionBar;

import android.graphics.Paint;
import android.graphics.Color;
import android.util.SparseIntArray;

import androidx.core.graphics.ColorUtils;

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
    public static final int iilliiil = keys++; // sheet background
    public static final int lliilll = keys++; // what lies behind a sheet
    public static final int l11l11i = keys++; // row title text
    public static final int llll1l1 = keys++; // row subtitle text
    public static final int ill1llii = keys++; // switch track
    public static final int ilii111i = keys++; // switch track, checked
    public static final int iliiiill = keys++; // list and switch-thumb background
    public static final int iililil = keys++; // grey field background
    public static final int iiil1ll = keys++; // label text
    public static final int iilii1ii = keys++; // secondary grey text
    public static final int il1l1l1i = keys++; // primary text and icons
    public static final int ilii11l = keys++; // avatar ring
    public static final int ll1ii1 = keys++; // emoji status
    public static final int l11li1 = keys++; // search hint
    public static final int l11i111 = keys++; // default status badge
    public static final int iii1lill = keys++; // default status mark
    public static final int key_chipDefault = keys++; // chip
    public static final int key_moreBackground = keys++; // "+N" counter background
    public static final int key_moreText = keys++; // "+N" counter text
    public static final int key_divider = keys++; // divider line
    public static final int ill111i = keys++;
    public static final int ii1ll11i = keys++;
    public static final int ii1ii1ll = keys++;
    public static final int iii11lli = keys++;
    public static final int illi1l1l = keys++;
    public static final int illil1ii = keys++;
    public static final int ili1ili = keys++;
    public static final int il111i1l = keys++;
    public static final int i1i1l1ii = keys++;
    public static final int illilii = keys++;
    public static final int i1i11ii1 = keys++;
    /** Avatar placeholders: the gradient's top and bottom colour keys, one pair per avatar colour. */
    public static final int[] iil1lli = {keys++, keys++, keys++, keys++, keys++, keys++, keys++};
    public static final int[] i1il11il = {keys++, keys++, keys++, keys++, keys++, keys++, keys++};
    public static final int i1lil = keys++; // message card background
    public static final int tabSelectedKey = keys++; // home tab icon and name
    public static final int tabBackgroundKey = keys++; // home tab bar
    public static final int l1ilili = keys++; // link-like button text
    public static final int llii1l = keys++; // emoji placeholder
    public static final int lililli = keys++; // grey list background behind cards
    public static final int il1iil1 = keys++; // action bar items background
    public static final int illill = keys++; // action bar items (icons)
    public static final int iiiliil = keys++; // action bar background
    public static final int i1i1i1l = keys++; // action bar icons
    public static final int ili1l1li = keys++; // radio button
    public static final int il1iiil1 = keys++; // radio button, checked
    public static final int iii1lll1 = keys++; // link text
    public static final int illili = keys++; // accent (emoji status)
    public static final int i1ili1i = keys++; // hint text
    public static final int keyMemberBackground = keys++; // member-count badge
    public static final int keyNeutral = keys++; // an unchanged price
    public static final int key_emptyViewBackground = keys++;
    public static final int key_emptyViewText = keys++;
    public static final int key_actionBarDefaultIcon = keys++;
    public static final int key_actionBarDefaultSearch = keys++;
    public static final int key_windowBackgroundGrayShadow = keys++;
    public static final int ii1lilii = keys++; // link in a statement
    public static final int iii1lii = keys++; // statement text
    public static final int i1ili = keys++; // status bar background
    public static final int i1l1il1 = keys++; // image placeholder background

    /** A screen's own colours in place of the theme's; the stand-in's screens have none. */
    public interface ResourcesProvider {
    }
    public static final int colorTextPrimary = keys++;
    public static final int colorTextSecondary = keys++;
    public static final int colorAccent = keys++;
    public static final int colorIconTint = keys++;
    public static final int i1lii1il = keys++; // empty view button
    public static final int iii1lii1 = keys++; // player bar background
    public static final int ii11liil = keys++; // player bar play button
    public static final int iillil1l = keys++; // player bar title
    public static final int il11li1l = keys++; // player bar subtitle
    public static final int ii11111l = keys++; // player bar close button
    public static final int illi1lii = keys++; // call bar background
    public static final int li1i11i = keys++; // call bar title
    public static final int key_windowBackgroundGray = keys++;
    public static final int key_windowBackgroundWhiteGrayText2 = keys++;
    public static final int key_checkbox = keys++;
    public static final int key_checkboxCheck = keys++;
    public static final int key_checkboxDisabled = keys++;
    public static final int key_actionBarDefaultSearchPlaceholder = keys++;
    public static final int key_listSelector = keys++;
    public static final int key_emptyListPlaceholder = keys++;
    public static final int key_featuredStickers_addedIcon = keys++;
    public static final int lliiil1 = keys++;
    public static final int iiiiilll = keys++; // dialog top animation background
    public static final int iiiili1l = keys++; // online status text
    public static final int ili1iii1 = keys++; // add-friend screen's action bar title
    public static final int ilill1l = keys++; // input field background
    /** The loading placeholder's base and highlight (the floating CA panel's shimmer). */
    public static final int iiil1lii = keys++;
    public static final int il1l1iil = keys++;
    /** The trading-bot chooser's selected tab title and its secondary texts. */
    public static final int iilliill = keys++;
    public static final int llliiii = keys++;

    private static final SparseIntArray day = new SparseIntArray();
    private static final SparseIntArray night = new SparseIntArray();
    private static boolean isNight;

    static {
        set(key_windowBackgroundWhite, 0xffffffff, 0xff1c1c1e);
        set(tabSelectedKey, 0xff3a8ee6, 0xff5aa8f0);
        set(tabBackgroundKey, 0xfff7f7f7, 0xff232325);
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
        set(iilliiil, 0xffffffff, 0xff1c1c1e);
        set(lliilll, 0xfff0f0f0, 0xff101012);
        set(l11l11i, 0xff222222, 0xffffffff);
        set(llll1l1, 0xff8a8a8a, 0xff9a9a9e);
        set(ill1llii, 0xffc8c8cc, 0xff48484a);
        set(ilii111i, 0xff3a8ee6, 0xff5aa8f0);
        set(iliiiill, 0xffffffff, 0xff1c1c1e);
        set(iililil, 0xfff1f2f4, 0xff2c2c2e);
        set(iiil1ll, 0xff3a8ee6, 0xff5aa8f0);
        set(iilii1ii, 0xff8a8a8a, 0xff9a9a9e);
        set(il1l1l1i, 0xff222222, 0xffffffff);
        set(ilii11l, 0xffd0d4da, 0xff3a3a3c);
        set(ll1ii1, 0xff3a8ee6, 0xff5aa8f0);
        set(l11li1, 0xff9a9aa0, 0xff8a8a8e);
        set(l11i111, 0xff3a8ee6, 0xff5aa8f0);
        set(iii1lill, 0xffffffff, 0xffffffff);
        set(key_chipDefault, 0xff8a8a8a, 0xff9a9a9e);
        set(key_moreBackground, 0xffe6e8eb, 0xff3a3a3c);
        set(key_moreText, 0xff555555, 0xffdddddd);
        set(key_divider, 0xffe6e6e6, 0xff2c2c2e);
        set(ill111i, 0xff3a8ee6, 0xff5aa8f0); // links and cursor
        set(ii1ll11i, 0xff3a8ee6, 0xff3a8ee6); // filled button
        set(ii1ii1ll, 0xffffffff, 0xffffffff); // text on a filled button
        set(iii11lli, 0xffeeeeef, 0xff2c2c2e); // plain button
        set(illi1l1l, 0xffdddddd, 0xff3a3a3c); // divider and input border
        set(illil1ii, 0xff222222, 0xffffffff); // text loading shimmer
        set(ili1ili, 0xffcccccc, 0xff48484a); // voice waveform
        set(il111i1l, 0xffe0e0e3, 0xff3a3a3c); // seek bar track
        set(i1i1l1ii, 0xffcccccc, 0xff48484a); // seek bar background
        set(illilii, 0xff5a9e4a, 0xff6fae5e); // map placeholder, outgoing message
        set(keyMemberBackground, 0xfff1f2f4, 0xff2c2c2e);
        set(keyNeutral, 0xff8a8a8a, 0xff9a9a9e);
        set(key_emptyViewBackground, 0xffffffff, 0xff1c1c1e);
        set(key_emptyViewText, 0xff8a8a8a, 0xff9a9a9e);
        set(key_actionBarDefaultIcon, 0xff222222, 0xffffffff);
        set(key_actionBarDefaultSearch, 0xff222222, 0xffffffff);
        set(key_windowBackgroundGrayShadow, 0xffffffff, 0xff1c1c1e);
        set(i1i11ii1, 0xff8a8f96, 0xff9a9ea6); // map placeholder, incoming message
        int[] avatarTop = {0xffff845e, 0xfffeb84e, 0xffb694f9, 0xff9ad164, 0xff5bcbe3, 0xff5caffa, 0xffff8aac};
        int[] avatarBottom = {0xffd45246, 0xfff68136, 0xff6c61df, 0xff46ba43, 0xff359ad4, 0xff408acf, 0xffd95574};
        for (int i = 0; i < iil1lli.length; i++) {
            set(iil1lli[i], avatarTop[i], avatarTop[i]);
            set(i1il11il[i], avatarBottom[i], avatarBottom[i]);
        }
        set(i1lil, 0xfff1f2f4, 0xff2c2c2e);
        set(l1ilili, 0xff3a8ee6, 0xff5aa8f0);
        set(llii1l, 0xffd0d4da, 0xff3a3a3c);
        set(lililli, 0xfff0f0f0, 0xff101012);
        set(il1iil1, 0x1f000000, 0x1fffffff);
        set(illill, 0xff222222, 0xffffffff);
        set(iiiliil, 0xffffffff, 0xff1c1c1e);
        set(i1i1i1l, 0xff222222, 0xffffffff);
        set(ili1l1li, 0xff8a8a8a, 0xff9a9a9e);
        set(il1iiil1, 0xff3a8ee6, 0xff5aa8f0);
        set(iii1lll1, 0xff3a8ee6, 0xff5aa8f0);
        set(illili, 0xff3a8ee6, 0xff5aa8f0);
        set(i1ili1i, 0xff8a8a8a, 0xff9a9a9e);
        set(colorTextPrimary, 0xff222222, 0xffffffff);
        set(colorTextSecondary, 0xff8a8a8a, 0xff9a9a9e);
        set(colorAccent, 0xffe3edf9, 0xff2a3a4e); // selected chip
        set(colorIconTint, 0xff3a8ee6, 0xff5aa8f0);
        set(i1ili, 0xffffffff, 0xff1c1c1e);
        set(il1iil1, 0x1a000000, 0x1affffff);
        set(iii1lll1, 0xff8a8a8a, 0xff9a9a9e);
        set(i1lii1il, 0xff3a8ee6, 0xff5aa8f0);
        set(lililli, 0xfff7f7f8, 0xff232325);
        set(ii1lilii, 0xff3a8ee6, 0xff5aa8f0);
        set(iii1lii, 0xff8a8a8a, 0xff9a9a9e);
        set(iii1lll1, 0xff555555, 0xffbbbbbb);
        set(iiiliil, 0x1f000000, 0x1fffffff);
        set(i1l1il1, 0xfff1f2f4, 0xff2c2c2e);
        set(il1iil1, 0x0f000000, 0x0fffffff);
        set(iii1lii1, 0xffffffff, 0xff1c1c1e);
        set(ii11liil, 0xff3a8ee6, 0xff5aa8f0);
        set(iillil1l, 0xff222222, 0xffffffff);
        set(il11li1l, 0xff8a8a8a, 0xff9a9a9e);
        set(ii11111l, 0xff8a8a8a, 0xff9a9a9e);
        set(illi1lii, 0xff26a65b, 0xff3cc373);
        set(li1i11i, 0xffffffff, 0xffffffff);
        set(key_windowBackgroundGray, 0xfff0f0f0, 0xff101012);
        set(key_windowBackgroundGrayShadow, 0xffe0e0e0, 0xff3a3a3c);
        set(key_windowBackgroundWhiteGrayText2, 0xff8a8a8a, 0xff9a9a9e);
        set(key_checkbox, 0xff3a8ee6, 0xff5aa8f0);
        set(key_checkboxCheck, 0xffffffff, 0xffffffff);
        set(key_checkboxDisabled, 0xffc8c8cc, 0xff48484a);
        set(key_actionBarDefaultSearch, 0xffffffff, 0xffffffff);
        set(key_actionBarDefaultSearchPlaceholder, 0xffcfe3f7, 0xff8a8a8e);
        set(key_listSelector, 0x0f000000, 0x0fffffff);
        set(key_emptyListPlaceholder, 0xff8a8a8a, 0xff9a9a9e);
        set(key_featuredStickers_addedIcon, 0xff3a8ee6, 0xff5aa8f0);
        set(lliiil1, 0xff000000, 0xff000000);
        set(lililli, 0xfff0f0f0, 0xff101012);
        set(lliiil1, 0xffe0e0e0, 0xff3a3a3c);
        set(iiil1lii, 0xffe6e8eb, 0xff2c2f33);
        set(il1l1iil, 0xfff4f5f7, 0xff3a3e43);
        set(iilliill, 0xff222222, 0xffffffff);
        set(llliiii, 0xff8a8a8a, 0xff9a9a9e);
        set(i1i1i1l, 0xffffffff, 0xffffffff);
        set(iiiliil, 0xffffffff, 0xffffffff);
        set(iiiiilll, 0xff3a8ee6, 0xff5aa8f0);
        set(iiiili1l, 0xff3a8ee6, 0xff5aa8f0);
        set(iiiliil, 0x0f000000, 0x0fffffff);
        set(ili1iii1, 0xff222222, 0xffffffff);
        set(ilill1l, 0xfff1f2f4, 0xff2c2c2e);
    }

    private static void set(int key, int dayColor, int nightColor) {
        day.put(key, dayColor);
        night.put(key, nightColor);
    }

    public static void reset() {
        isNight = false;
        activeTheme = deTheme;
    }

    /** The colour with its alpha multiplied by the factor. */
    public static int i11l1i1(int color, float factor) {
        return (color & 0x00ffffff) | ((int) (Color.alpha(color) * factor) << 24);
    }

    /** A theme by name: the day one is "Blue", the night one "Dark Blue". */
    public static class ill11i11_2 {
        public final String name;
        private final boolean dark;

        ill11i11_2(String name, boolean dark) {
            this.name = name;
            this.dark = dark;
        }

        /** Whether it is a dark theme. */
        public boolean iilllil() {
            return dark;
        }

        /** The theme's key: its name. */
        public String lliiil() {
            return name;
        }
    }

    private static final ill11i11_2 dayTheme = new ill11i11_2("Blue", false);
    private static final ill11i11_2 nightTheme = new ill11i11_2("Dark Blue", true);
    private static final ill11i11_2 deTheme = new ill11i11_2("De", false);
    private static final ill11i11_2 deNightTheme = new ill11i11_2("De Night", true);
    private static final ill11i11_2[] themes = {dayTheme, nightTheme, deTheme, deNightTheme};
    private static ill11i11_2 activeTheme = deTheme;

    /** The theme of that name, or null. */
    public static ill11i11_2 lllllli(String name) {
        for (ill11i11_2 theme : themes) {
            if (theme.name.equals(name)) {
                return theme;
            }
        }
        return null;
    }

    /** The theme in use. */
    public static ill11i11_2 ii1iiil1() {
        return activeTheme;
    }

    /** Puts a theme in use: its day or night colours. The LaunchActivity stand-in calls it on a day/night switch. */
    public static void applyTheme(ill11i11_2 theme) {
        // There is only one day set and one night set of colours here, so every light theme shows
        // the same colours and every dark theme shows the same colours, whatever its name. In the
        // host app, each theme carries its own colours.
        activeTheme = theme;
        isNight = theme.dark;
        iil1iill.setColor(getColor(key_divider));
    }

    /** Called before a manual day/night switch; the stand-in has no automatic night mode to turn off. */
    public static void iill1l1(BaseFragment fragment) {
    }

    /** Whether the night colours are on. */
    public static boolean i1iiil() {
        return isNight;
    }


    /** A drawable of the app's resources tinted with a colour. */
    public static android.graphics.drawable.Drawable iill111i(android.content.Context context, int resId, int color) {
        android.graphics.drawable.Drawable drawable = context.getResources().getDrawable(resId).mutate();
        drawable.setColorFilter(new android.graphics.PorterDuffColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY));
        return drawable;
    }

    /** A drawable of the app's resources tinted with a theme key's colour. */
    public static android.graphics.drawable.Drawable createThemedDrawable(android.content.Context context, int resId, int key) {
        return iill111i(context, resId, getColor(key));
    }

    public static int getColor(int key) {
        return (isNight ? night : day).get(key, 0xffff00ff);
    }

    /** The divider line paint. */
    public static final Paint iil1iill = new Paint();

    static {
        iil1iill.setColor(getColor(key_divider));
    }

    /** Gives a background paint the host theme's finish; the stand-in's themes add none. */
    public static void iii1l11l(Paint paint) {
    }

    /** Tints an emoji that takes the text colour. */
    public static final android.graphics.PorterDuffColorFilter l1i1l1l = new android.graphics.PorterDuffColorFilter(
            getColor(key_windowBackgroundWhiteBlackText), android.graphics.PorterDuff.Mode.SRC_IN);

    /** Draws overlay (with its alpha) over color and gives the opaque result. */
    public static int ii1ill1l(int color, int overlay) {
        return ColorUtils.compositeColors(overlay, color);
    }

    /** A rounded rectangle of that corner radius filled with the colour. */
    public static android.graphics.drawable.ShapeDrawable createRoundRectDrawable(int radius, int color) {
        float[] r = {radius, radius, radius, radius, radius, radius, radius, radius};
        android.graphics.drawable.ShapeDrawable d = new android.graphics.drawable.ShapeDrawable(
                new android.graphics.drawable.shapes.RoundRectShape(r, null, null));
        d.getPaint().setColor(color);
        return d;
    }
}
