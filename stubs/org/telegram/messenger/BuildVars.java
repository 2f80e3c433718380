// Stand-in for the host app's BuildVars: the messenger API id and hash the build ships with.
// These are placeholders; the local backend replacement does not check them.
package org.telegram.messenger;

public class BuildVars {
    public static int APP_ID = 4;
    public static String APP_HASH = "local-app-hash";
    public static boolean LOGS_ENABLED = false;
}
