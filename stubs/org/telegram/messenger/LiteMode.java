// Stand-in for the host app's LiteMode: which animation-heavy features the user allows, as flags.
// The stand-in allows all.
package org.telegram.messenger;

public class LiteMode {
    public static boolean isEnabled(int flags) {
        return true;
    }
}
