/*
 * Mutable settings for drawing a keyboard: backgrounds, icons, colors, layout and view IDs, text
 * sizes, font, title and animation timings. The constructor and the create factory fill every
 * field from the resource constant classes and fixed values. Callers then change the public fields
 * directly.
 */
package app.ui.resources;

import android.widget.ImageView;

public class KeyboardStyle {
    private static final int DEFAULT_KEY_BACKGROUND = DrawableRes.keyBackground;
    private static final int DEFAULT_KEY_PRESSED_BACKGROUND = DrawableRes.keyPressedBackground;
    private static final int DEFAULT_KEY_SPECIAL_BACKGROUND = DrawableRes.keySpecialBackground;
    private static final int DEFAULT_SHIFT_BACKGROUND = DrawableRes.shiftBackground;
    private static final int DEFAULT_DELETE_BACKGROUND = DrawableRes.deleteBackground;
    private static final int DEFAULT_ENTER_BACKGROUND = DrawableRes.enterBackground;
    private static final int DEFAULT_LAYOUT = LayoutRes.layoutMain;
    private static final int DEFAULT_ID = ViewIds.keyboardView;
    private static final int DEFAULT_PRIMARY_COLOR = ColorRes.colorPrimary;
    /**
     * Public alias of the primary color; titleColor starts from the same value.
     */
    public static final int DEFAULT_TEXT_COLOR = DEFAULT_PRIMARY_COLOR;
    public static final int DEFAULT_SPACE_BACKGROUND = DrawableRes.spaceBackground;
    private static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;
    private static final int DEFAULT_TITLE_BACKGROUND = DrawableRes.titleBackground;
    private static final int DEFAULT_CLOSE_BACKGROUND = DrawableRes.closeBackground;
    private static final int DEFAULT_CLOSE_ICON = DrawableRes.closeIcon;

    /**
     * Final and set false by the only constructor, so it is false in every instance.
     */
    public final boolean locked;
    public int keyBackground;
    public int shiftBackground;
    public int keyPressedBackground;
    public int spaceBackground;
    public int deleteBackground;
    public ImageView.ScaleType scaleType;
    public int keyTextColor;
    public int closeIcon;
    public int closeBackground;
    public int idRes;
    public int hintTextSize;
    public int keyTextSize;
    public long showDurationMs;
    public long hideDurationMs;
    public long pressDurationMs;
    public long releaseDurationMs;
    public long feedbackDurationMs;
    public boolean animated;
    public int keySpecialBackground;
    public int enterBackground;
    public int titleBackground;
    public int titleColor;
    /**
     * Starts false; nothing here changes it.
     */
    public boolean shown;
    public int layoutRes;
    public String title;
    public String fontFamily;

    public KeyboardStyle() {
        scaleType = DEFAULT_SCALE_TYPE;
        keyBackground = DEFAULT_KEY_BACKGROUND;
        keyPressedBackground = DEFAULT_KEY_PRESSED_BACKGROUND;
        keySpecialBackground = DEFAULT_KEY_SPECIAL_BACKGROUND;
        shiftBackground = DEFAULT_SHIFT_BACKGROUND;
        deleteBackground = DEFAULT_DELETE_BACKGROUND;
        enterBackground = DEFAULT_ENTER_BACKGROUND;
        spaceBackground = DEFAULT_SPACE_BACKGROUND;
        keyTextColor = DEFAULT_TEXT_COLOR;
        layoutRes = DEFAULT_LAYOUT;
        idRes = DEFAULT_ID;
        fontFamily = "Examplesoft";
        title = "Encrypted Secure Keyboard";
        titleBackground = DEFAULT_TITLE_BACKGROUND;
        titleColor = DEFAULT_PRIMARY_COLOR;
        closeBackground = DEFAULT_CLOSE_BACKGROUND;
        closeIcon = DEFAULT_CLOSE_ICON;
        // Key text starts larger than hint text (20 against 14); both are plain ints with no unit
        // applied here.
        keyTextSize = 20;
        hintTextSize = 14;
        // durations in milliseconds
        showDurationMs = 150L;
        hideDurationMs = 150L;
        pressDurationMs = 100L;
        releaseDurationMs = 100L;
        feedbackDurationMs = 50L;
        shown = false;
        locked = false;
        animated = true;
    }

    /**
     * Creates a keyboard style holder with default values.
     */
    public static KeyboardStyle create() {
        // Returns a new instance with the same defaults as the constructor; there is no shared
        // instance.
        return new KeyboardStyle();
    }
}
