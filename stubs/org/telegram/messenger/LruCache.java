// Stand-in for the host app's LruCache: a cache of at most maxSize entries by string key, the least
// recently used dropped first.
package org.telegram.messenger;

public class LruCache<T> extends android.util.LruCache<String, T> {
    public LruCache(int maxSize) {
        super(maxSize);
    }
}
