// Stand-in for the host app's loaded chat-theme wallpaper (written under this name by its caller):
// the wallpaper's pattern as a bitmap.
package wallpapers;

import android.graphics.Bitmap;

public class ChatSyncHandler {
    public Bitmap bitmap;
}
