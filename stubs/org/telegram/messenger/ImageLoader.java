// Stand-in for the host app's ImageLoader: the image cache. The host registers a web file under a
// url so that loading the url finds the file; the stand-in fetches no urls, so it keeps none.
package org.telegram.messenger;

public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void addTestWebFile(String url, WebFile file) {
    }
}
