/*
 * Lazily reads the single-translation display mode from MMKV and caches it in a static field.
 */
package com.soldelio.translate;

import com.tencent.mmkv.MMKV;

import storage.StorageHolder;

public final class TranslateDisplaySettings {
    public static final TranslateDisplaySettings INSTANCE = new TranslateDisplaySettings();
    private static int cachedDisplayMode = -1;

    private TranslateDisplaySettings() {}

    public final int getDisplayMode() {
        // -1 means not loaded; when MMKV is unavailable the cache stays -1, that is returned and
        // the read is retried next call. A missing key yields 1.
        if (cachedDisplayMode == -1) {
            MMKV kv = StorageHolder.INSTANCE.getStorage().mmkv();
            if (kv != null) {
                cachedDisplayMode = kv.getInt("translate_single_display", 1);
            }
        }
        return cachedDisplayMode;
    }
}
