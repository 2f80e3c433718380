/*
 * Holds one color resource ID that KeyboardStyle uses as its text and title color.
 */
package app.ui.resources;

public abstract class ColorRes {
    public static final int colorPrimary = (int) 2131100340;
}
