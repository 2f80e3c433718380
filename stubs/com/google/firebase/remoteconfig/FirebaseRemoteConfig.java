// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), a Google service that
// can't be reached here: no values are fetched, so each key reads as its default (0, "").
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public long getLong(String key) {
        // Always 0, even where the real one returns an in-app default.
        return 0;
    }

    public String getString(String key) {
        return "";
    }
}
