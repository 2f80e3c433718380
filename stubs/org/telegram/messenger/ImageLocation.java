// Stand-in for the host app's ImageLocation: where one size of a photo is stored.
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

public class ImageLocation {
    public TLRPC.PhotoSize photoSize;
    public TLRPC.Photo photo;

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
