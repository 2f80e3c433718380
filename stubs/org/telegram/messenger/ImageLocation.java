// Stand-in for the host app's ImageLocation: where an image is stored (one size of a photo, or a web
// file).
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

public class ImageLocation {
    public TLRPC.PhotoSize photoSize;
    public TLRPC.Photo photo;
    public WebFile webFile;

    public static ImageLocation getForWebFile(WebFile webFile) {
        if (webFile == null) {
            return null;
        }
        ImageLocation location = new ImageLocation();
        location.webFile = webFile;
        return location;
    }

    public static ImageLocation getForPhoto(TLRPC.PhotoSize photoSize, TLRPC.Photo photo) {
        if (photoSize == null || photo == null) {
            return null;
        }
        ImageLocation location = new ImageLocation();
        location.photoSize = photoSize;
        location.photo = photo;
        return location;
    }
}
