// Stand-in for the host app's WebFile: an image fetched from the web, here a static map of a point
// at a size, zoom and pixel scale.
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

public class WebFile {
    public TLRPC.GeoPoint geo_point;
    public int w;
    public int h;
    public int zoom;
    public int scale;

    public static WebFile createWithGeoPoint(TLRPC.GeoPoint point, int w, int h, int zoom, int scale) {
        // Fields only; the app also builds its server location.
        WebFile file = new WebFile();
        file.geo_point = point;
        file.w = w;
        file.h = h;
        file.zoom = zoom;
        file.scale = scale;
        return file;
    }
}
