// Stand-in for the host app's ThemeActivity: a plain screen titled "Themes" (the stand-in has only the day and night themes).
package org.telegram.ui;

/**
 * Empty page here, unlike the host app's screen, which lists theme settings.
 */
public class ThemeActivity extends TitledScreen {
    public final int type;

    public ThemeActivity(int type) {
        super(null);
        this.type = type;
    }

    @Override
    String title() {
        return "Themes";
    }
}
