// Stand-in for the host app's ConnectionsManager: there is no messenger server here, so each
// request that the project sends is answered from local state on the main thread, or with an error.
package org.telegram.tgnet;

import android.content.res.Resources;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;

import app.appid.AppIdConfig;

public class ConnectionsManager {
    public static final int RequestFlagWithoutLogin = 8;
    public static final int ConnectionStateConnecting = 1;
    public static final int ConnectionStateWaitingForNetwork = 2;
    public static final int ConnectionStateConnected = 3;
    public static final int ConnectionStateConnectingToProxy = 4;
    public static final int ConnectionStateUpdating = 5;

    private static final ConnectionsManager[] instances = new ConnectionsManager[10];

    public final int currentAccount;
    /** The app id and hash this account's connection uses. */
    public final AppIdConfig appIdHelp;
    private int lastRequestToken;
    /** The stand-in has no messenger server: always connected unless a test says otherwise. */
    private int connectionState = ConnectionStateConnected;
    private static int lastClassGuid;

    /** A new id that tags one screen's or loader's requests and their answers. */
    public static synchronized int generateClassGuid() {
        return ++lastClassGuid;
    }

    public static synchronized void reset() {
        for (int a = 0; a < instances.length; a++) {
            instances[a] = null;
        }
    }

    public static synchronized ConnectionsManager getInstance(int account) {
        if (instances[account] == null) {
            instances[account] = new ConnectionsManager(account);
        }
        return instances[account];
    }

    private ConnectionsManager(int account) {
        currentAccount = account;
        appIdHelp = new AppIdConfig(account, this);
    }

    public int getConnectionState() {
        return connectionState;
    }

    /** A new connection state, posted as the host posts it. */
    public void setConnectionState(int state) {
        connectionState = state;
        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.didUpdateConnectionState);
    }

    /** The stand-in has no data centers whose settings could change. */
    public void updateDcSettings() {
    }

    public int sendRequest(TLObject request, RequestDelegate onComplete) {
        return sendRequest(request, onComplete, 0);
    }

    public int sendRequest(TLObject request, RequestDelegate onComplete, int flags) {
        int token = ++lastRequestToken;
        AndroidUtilities.runOnUIThread(() -> {
            TLObject response = null;
            TLRPC.TL_error error = null;
            if (request instanceof TLRPC.TL_langpack_getStrings) {
                response = getStrings((TLRPC.TL_langpack_getStrings) request);
            } else {
                error = new TLRPC.TL_error();
                error.code = 400;
                error.text = "METHOD_NOT_SUPPORTED";
            }
            onComplete.run(response, error);
        });
        return token;
    }

    /** The app's own strings, in the requested language, under the requested keys. */
    private static Vector getStrings(TLRPC.TL_langpack_getStrings req) {
        Vector vector = new Vector();
        Resources res = ApplicationLoader.applicationContext.getResources();
        for (String key : req.keys) {
            int id = res.getIdentifier(key, "string", ApplicationLoader.applicationContext.getPackageName());
            if (id != 0) {
                TLRPC.TL_langPackString string = new TLRPC.TL_langPackString();
                string.key = key;
                string.value = LocaleController.getStringForLanguage(req.lang_code, id);
                vector.objects.add(string);
            }
        }
        return vector;
    }

    /** Cancels a request; the stand-in answers each request on the next main-thread turn and keeps none to cancel. */
    public void cancelRequest(int token, boolean notifyServer) {
    }

    /** A new request token that no request of this account has used. */
    public int fetchToken() {
        synchronized (this) {
            return ++lastRequestToken;
        }
    }
}
