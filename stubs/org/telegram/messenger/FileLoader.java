// Stand-in for the host app's FileLoader: its choice of the photo size closest to a wanted side, and
// the names of files. The stand-in loads no files.
package org.telegram.messenger;

import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;

public class FileLoader {
    private static final FileLoader instance = new FileLoader();

    public static FileLoader getInstance(int account) {
        // All accounts share one loader here; the host keeps one per account.
        return instance;
    }

    /** The folder of the app's files of a kind (0: images). */
    public static java.io.File getDirectory(int type) {
        java.io.File dir = new java.io.File(ApplicationLoader.applicationContext.getCacheDir(), "files" + type);
        dir.mkdirs();
        return dir;
    }

    public boolean isLoadingFile(String fileName) {
        return false;
    }

    public static TLRPC.PhotoSize getClosestPhotoSizeWithSize(ArrayList<TLRPC.PhotoSize> sizes, int side) {
        return getClosestPhotoSizeWithSize(sizes, side, false);
    }

    public static TLRPC.PhotoSize getClosestPhotoSizeWithSize(ArrayList<TLRPC.PhotoSize> sizes, int side, boolean byMinSide) {
        return getClosestPhotoSizeWithSize(sizes, side, byMinSide, null, false);
    }

    /** The name a file is stored under: a document's id, or a photo size's kind and sides. */
    public static String getAttachFileName(TLObject attach) {
        if (attach instanceof TLRPC.Document) {
            // These names are made up here; the host builds them from the file's datacenter, id or
            // location, and extension.
            return "doc_" + ((TLRPC.Document) attach).id;
        }
        if (attach instanceof TLRPC.PhotoSize) {
            TLRPC.PhotoSize size = (TLRPC.PhotoSize) attach;
            return "photo_" + size.type + "_" + size.w + "x" + size.h;
        }
        return "";
    }

    /** The file name the document was sent with, or "" when it has none. */
    public static String getDocumentFileName(TLRPC.Document document) {
        if (document != null) {
            for (TLRPC.DocumentAttribute attribute : document.attributes) {
                if (attribute instanceof TLRPC.TL_documentAttributeFilename && attribute.file_name != null) {
                    return attribute.file_name;
                }
            }
        }
        return "";
    }
    public static TLRPC.PhotoSize getClosestPhotoSizeWithSize(ArrayList<TLRPC.PhotoSize> sizes, int side, boolean byMinSide, TLRPC.PhotoSize toIgnore, boolean ignoreStripped) {
        if (sizes == null) {
            return null;
        }
        TLRPC.PhotoSize closest = null;
        for (TLRPC.PhotoSize size : sizes) {
            // ignoreStripped is never read here, while the host skips stripped and path sizes when
            // it is set.
            if (size == null || size == toIgnore) {
                continue;
            }
            int s = byMinSide ? Math.min(size.w, size.h) : Math.max(size.w, size.h);
            int best = closest == null ? 0 : byMinSide ? Math.min(closest.w, closest.h) : Math.max(closest.w, closest.h);
            if (closest == null || Math.abs(s - side) < Math.abs(best - side)) {
                closest = size;
            }
        }
        return closest;
    }
}
