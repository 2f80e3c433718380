// Stand-in for the host app's MediaController: the audio player. The stand-in plays nothing.
package org.telegram.messenger;

public class MediaController {
    private static final MediaController instance = new MediaController();

    public static MediaController getInstance() {
        return instance;
    }

    public boolean isPlayingMessage(MessageObject messageObject) {
        return false;
    }
}
