// Stand-in for MMKV (com.tencent:mmkv), whose native library can't load under Robolectric: the same
// key-value store over SharedPreferences, one preferences file per MMKV id, with the members called.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context appContext;

    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV mmkvWithID(String mmapID) {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(appContext.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    public boolean containsKey(String key) {
        return prefs.contains(key);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /** Writes go straight to the store, as MMKV's do; apply() is kept for the SharedPreferences form. */
    public MMKV edit() {
        return this;
    }

    private synchronized SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    public MMKV putInt(String key, int value) {
        editor().putInt(key, value).apply();
        return this;
    }

    public MMKV putBoolean(String key, boolean value) {
        editor().putBoolean(key, value).apply();
        return this;
    }

    public MMKV putString(String key, String value) {
        editor().putString(key, value).apply();
        return this;
    }

    public MMKV remove(String key) {
        editor().remove(key).apply();
        return this;
    }

    public void apply() {
    }
}
