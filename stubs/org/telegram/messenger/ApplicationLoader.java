// Stand-in for the host app's ApplicationLoader (the messenger app this project lives in): the
// Application that sets up the host's singletons and the project's services at start.
package org.telegram.messenger;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import app.network.interceptor.HeaderInterceptor;
import app.network.interceptor.ResponseErrorInterceptor;
import app.network.interceptor.RetryInterceptor;
import backend.LocalBackend;
import network.engine.EngineConfig;
import network.engine.NexusHttpEngine;
import okhttp3.Interceptor;

public class ApplicationLoader extends Application {

    @SuppressLint("StaticFieldLeak")
    public static volatile Context applicationContext;
    public static volatile ApplicationLoader applicationLoaderInstance;
    public static FirebaseAnalytics mFirebaseAnalytics;
    public static final com.google.firebase.remoteconfig.FirebaseRemoteConfig mFirebaseRemoteConfig =
            com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
    /** elapsedRealtime at process start, -1 once the startup duration has been reported. */
    public static long startTime = -1;
    private static boolean coldStart = true;

    @Override
    public void onCreate() {
        startTime = SystemClock.elapsedRealtime();
        super.onCreate();
        applicationLoaderInstance = this;
        applicationContext = getApplicationContext();
        AndroidUtilities.density = getResources().getDisplayMetrics().density;
        coldStart = true;
        MMKV.initialize(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // A new process starts from fresh host state (Robolectric makes a new Application per test).
        UserConfig.reset();
        MessagesController.reset();
        NotificationCenter.reset();
        LocaleController.reset();
        org.telegram.tgnet.ConnectionsManager.reset();
        org.telegram.ui.ActionBar.Theme.reset();
        setUpBackend();
    }

    /**
     * Points the app's backend client at the API host of the "api.host" setting ("local": the
     * backend replacement in stubs/backend, started here) and installs its interceptors, the
     * outermost first.
     */
    private void setUpBackend() {
        String host = System.getProperty("api.host");
        if ("local".equals(host)) {
            host = LocalBackend.INSTANCE.start();
        }
        if (host != null) {
            String apiHost = host;
            NexusHttpEngine.INSTANCE.setConfig(new EngineConfig() {
                @Override
                public String getApiHost() {
                    return apiHost;
                }

                @Override
                public boolean isHttp() {
                    return true;
                }

                @Override
                public List<String> getDnsIp() {
                    return null;
                }
            });
        }
        ArrayList<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new ResponseErrorInterceptor());
        interceptors.add(new RetryInterceptor());
        interceptors.add(new HeaderInterceptor());
        NexusHttpEngine.INSTANCE.init(this, interceptors);
    }

    /** True until the first screen of this process has been shown. */
    public static boolean isColdStart() {
        return coldStart;
    }

    public static void markWarm() {
        coldStart = false;
    }

    public static void clearStartTime() {
        startTime = -1;
    }
}
