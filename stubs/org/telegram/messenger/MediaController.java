// Stand-in for the host app's MediaController: the audio player (the stand-in plays nothing) and
// saving files to the gallery.
package org.telegram.messenger;

public class MediaController {
    private static final MediaController instance = new MediaController();

    public static MediaController getInstance() {
        return instance;
    }

    public boolean isPlayingMessage(MessageObject messageObject) {
        return false;
    }

    /**
     * Copies the file into the device's Pictures folder under the name and hands its Uri to
     * onSaved (null when the copy failed).
     */
    public static void saveFile(String path, android.content.Context context, int type, String name, String mime,
                                Utilities.Callback<android.net.Uri> onSaved) {
        // type and mime are ignored: every file goes to Pictures and is copied on the calling
        // thread.
        java.io.File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        java.io.File dest = new java.io.File(dir, name);
        android.net.Uri uri = null;
        try {
            dir.mkdirs();
            java.nio.file.Files.copy(new java.io.File(path).toPath(), dest.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            uri = android.net.Uri.fromFile(dest);
        } catch (java.io.IOException e) {
            FileLog.e(e);
        }
        if (onSaved != null) {
            onSaved.run(uri);
        }
    }
}
