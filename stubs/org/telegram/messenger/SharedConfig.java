// Stand-in for the host app's SharedConfig: device-wide settings; here the map preview type the
// user picked.
package org.telegram.messenger;

public class SharedConfig {
    public static int mapPreviewType = 0;
    /** Whether the app is locked with a passcode; the stand-in has none. */
    public static boolean appLocked;
    /** Whether stickers play over and over (on by default). */
    private static boolean loopStickers = true;

    public static boolean loopStickers() {
        // Fixed true here; the app's setting is user-toggled.
        return loopStickers;
    }
}
