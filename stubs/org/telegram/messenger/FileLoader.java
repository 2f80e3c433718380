// Stand-in for the host app's FileLoader: here only its choice of the photo size closest to a
// wanted side.
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;

public class FileLoader {
    public static TLRPC.PhotoSize getClosestPhotoSizeWithSize(ArrayList<TLRPC.PhotoSize> sizes, int side, boolean byMinSide, TLRPC.PhotoSize toIgnore, boolean ignoreStripped) {
        if (sizes == null) {
            return null;
        }
        TLRPC.PhotoSize closest = null;
        for (TLRPC.PhotoSize size : sizes) {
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
