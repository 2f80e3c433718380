/*
 * Holds the layout resource ID that KeyboardStyle uses as its default layoutRes.
 */
package app.ui.resources;

public abstract class LayoutRes {
    public static final int layoutMain = (int) 2131492956;
}
