/*
 * Drawable resource IDs for keyboard parts. KeyboardStyle uses each one as a default. Being
 * compile-time constants, they are inlined wherever they are used.
 */
package app.ui.resources;

public abstract class DrawableRes {
    public static final int closeBackground = (int) 2131231600;
    public static final int titleBackground = (int) 2131232607;
    public static final int shiftBackground = (int) 2131231543;
    public static final int spaceBackground = (int) 2131231602;
    public static final int deleteBackground = (int) 2131231544;
    public static final int keyPressedBackground = (int) 2131231545;
    public static final int closeIcon = (int) 2131230851;
    public static final int enterBackground = (int) 2131231599;
    public static final int keySpecialBackground = (int) 2131231542;
    public static final int keyBackground = (int) 2131231597;
}
