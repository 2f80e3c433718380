/*
 * View IDs for the keyboard's header, keys, title, body and close control, and for the keyboard
 * view that KeyboardStyle uses as its default idRes.
 */
package app.ui.resources;

public abstract class ViewIds {
    public static final int keyboardHeader = (int) 2131296763;
    public static final int keyboardKeys = (int) 2131296765;
    public static final int keyboardTitle = (int) 2131296767;
    public static final int keyboardBody = (int) 2131296760;
    public static final int keyboardClose = (int) 2131296762;
    public static final int keyboardView = (int) 2131297063;
}
