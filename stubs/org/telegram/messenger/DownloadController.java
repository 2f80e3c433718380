// Stand-in for the host app's DownloadController: who watches which file download, and whether
// media downloads by itself. The stand-in downloads nothing.
package org.telegram.messenger;

import android.util.SparseArray;

public class DownloadController {
    /** A view that follows a file's download. */
    public interface FileDownloadProgressListener {
        void onFailedDownload(String fileName, boolean canceled);

        void onSuccessDownload(String fileName);

        void onProgressDownload(String fileName, long downloadedSize, long totalSize);

        void onProgressUpload(String fileName, long uploadedSize, long totalSize, boolean isEncrypted);

        int getObserverTag();
    }

    private static final SparseArray<DownloadController> instances = new SparseArray<>();
    private int lastTag;

    public static synchronized DownloadController getInstance(int account) {
        DownloadController controller = instances.get(account);
        if (controller == null) {
            controller = new DownloadController();
            instances.put(account, controller);
        }
        return controller;
    }

    public int generateObserverTag() {
        return ++lastTag;
    }

    /** Stops an observer following its file; the stand-in starts no downloads to follow. */
    public void removeLoadingFileObserver(FileDownloadProgressListener observer) {
    }

    /** Automatic download is off in the stand-in. */
    public boolean canDownloadMedia(MessageObject messageObject) {
        return false;
    }
}
