// Stand-in for the host app's ImageLocation: where an image is stored (one size of a photo, or a web
// file).
package org.telegram.messenger;

import org.telegram.tgnet.TLObject;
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

    public TLRPC.Document document;
    /** A local file. */
    public String path;
    /** What the size belongs to (a photo, a document, a sticker set). */
    public TLObject parent;

    public static ImageLocation getForObject(TLRPC.PhotoSize photoSize, TLObject parent) {
        if (photoSize == null) {
            return null;
        }
        ImageLocation location = new ImageLocation();
        location.photoSize = photoSize;
        location.parent = parent;
        return location;
    }

    public static ImageLocation getForDocument(TLRPC.PhotoSize photoSize, TLRPC.Document document) {
        // A null document still gives a location here when photoSize is set, whereas the host app
        // returns null.
        ImageLocation location = getForObject(photoSize, document);
        if (location != null) {
            location.document = document;
        }
        return location;
    }

    public static ImageLocation getForDocument(TLRPC.Document document) {
        if (document == null) {
            return null;
        }
        ImageLocation location = new ImageLocation();
        location.document = document;
        return location;
    }

    public static ImageLocation getForPath(String path) {
        if (path == null) {
            return null;
        }
        ImageLocation location = new ImageLocation();
        location.path = path;
        return location;
    }
}
