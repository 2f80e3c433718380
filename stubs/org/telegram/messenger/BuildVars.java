// Stand-in for the host app's BuildVars: the messenger API id and hash the build ships with.
// These are placeholders; the local backend replacement does not check them.
package org.telegram.messenger;

public class BuildVars {
    public static int APP_ID = 4;
    public static String APP_HASH = "local-app-hash";
    public static boolean LOGS_ENABLED = true;
    /** Whether the build writes to shared storage the old way, with the storage permission. */
    public static boolean NO_SCOPED_STORAGE = false;
}
