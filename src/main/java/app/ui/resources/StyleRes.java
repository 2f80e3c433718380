/*
 * Style resource IDs for the keyboard dialog, keys, text, animation, base and theme.
 */
package app.ui.resources;

public abstract class StyleRes {
    public static final int keyboardDialog = (int) 2131951625;
    public static final int keyboardKey = (int) 2131951626;
    public static final int keyboardText = (int) 2131951627;
    public static final int keyboardAnimation = (int) 2131951623;
    public static final int keyboardBase = (int) 2131951624;
    public static final int keyboardTheme = (int) 2131951628;
}
