// Stand-in for the host app's ImageLoader: the image cache; here only the web files registered under
// a url, so that loading the url finds the file.
package org.telegram.messenger;

import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();
    private final ConcurrentHashMap<String, WebFile> testWebFiles = new ConcurrentHashMap<>();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void addTestWebFile(String url, WebFile file) {
        if (url == null || file == null) {
            return;
        }
        testWebFiles.put(url, file);
    }
}
