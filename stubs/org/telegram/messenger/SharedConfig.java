// Stand-in for the host app's SharedConfig: device-wide settings; here the map preview type the
// user picked.
package org.telegram.messenger;

public class SharedConfig {
    public static int mapPreviewType = 0;
}
