// Stand-in for the host app's ConnectionsManager: there is no messenger server here, so each
// request that the project sends is answered from local state on the main thread, or with an error.
package org.telegram.tgnet;

import android.content.res.Resources;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;

import app.appid.AppIdConfig;
import org.telegram.messenger.MessagesController;
import java.util.HashSet;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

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
    private final HashSet<Integer> cancelled = new HashSet<>();
    /** Each connection's current login token (the same process stands for every device). */
    private static final Map<Integer, LoginToken> loginTokens = new HashMap<>();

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

    /**
     * flags are ignored and no network is used: the request is answered on the main thread from
     * local state; the app's manager hands it to its native connection and calls back when the
     * server answers.
     */
    public int sendRequest(TLObject request, RequestDelegate onComplete, int flags) {
        int token = ++lastRequestToken;
        AndroidUtilities.runOnUIThread(() -> {
            synchronized (this) {
                if (cancelled.remove(token)) {
                    return;
                }
            }
            TLObject response = null;
            TLRPC.TL_error error = null;
            if (request instanceof TLRPC.TL_langpack_getStrings) {
                response = getStrings((TLRPC.TL_langpack_getStrings) request);
            } else if (request instanceof TLRPC.TL_contacts_search) {
                response = MessagesController.getInstance(currentAccount).searchUsers(((TLRPC.TL_contacts_search) request).q);
            } else if (request instanceof TLRPC.TL_auth_exportLoginToken || request instanceof TLRPC.TL_auth_importLoginToken) {
                response = exportLoginToken();
            } else if (request instanceof TLRPC.TL_auth_acceptLoginToken) {
                // A token another account of this process showed signs that one in; a desktop's
                // token (any other non-empty one) is approved as such.
                byte[] loginToken = ((TLRPC.TL_auth_acceptLoginToken) request).token;
                response = acceptLoginToken(loginToken);
                if (response == null && loginToken.length > 0) {
                    response = new TLRPC.TL_authorization();
                } else if (response == null) {
                    error = new TLRPC.TL_error();
                    error.code = 400;
                    error.text = "AUTH_TOKEN_INVALID";
                }
            } else if (request instanceof TLRPC.TL_messages_requestSimpleWebView) {
                response = webViewUrl((TLRPC.TL_messages_requestSimpleWebView) request);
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

    /** A new request token that no request of this account has used. */
    public int fetchToken() {
        synchronized (this) {
            return ++lastRequestToken;
        }
    }

    /** A cancelled request is never answered. */
    public synchronized void cancelRequest(int token, boolean notifyServer) {
        // Only marks the token so its queued answer is skipped; notifyServer is ignored, while the
        // app's manager also drops the native request.
        cancelled.add(token);
    }

    /** Drops the connection's pending requests; the stand-in keeps none. */
    public void cleanup(boolean resetKeys) {
    }

    /** The stand-in answers every request, so a screen's requests need no cancelling with it. */
    public void bindRequestToGuid(int requestToken, int guid) {
    }

    /** The stand-in has one data center. */
    public void moveToDataCenter(int dcId) {
    }

    /** A login token shown as a QR code, and the user of the device that accepted it (or null). */
    private static final class LoginToken {
        final byte[] token;
        final long expires;
        TLRPC.User acceptedBy;

        LoginToken(byte[] token, long expires) {
            this.token = token;
            this.expires = expires;
        }
    }

    /** A new login token, or the sign-in once another device has accepted the current one. */
    private TLObject exportLoginToken() {
        LoginToken current;
        synchronized (loginTokens) {
            current = loginTokens.get(currentAccount);
            if (current != null && current.acceptedBy != null) {
                loginTokens.remove(currentAccount);
                TLRPC.TL_auth_authorization authorization = new TLRPC.TL_auth_authorization();
                authorization.user = current.acceptedBy;
                TLRPC.TL_auth_loginTokenSuccess success = new TLRPC.TL_auth_loginTokenSuccess();
                success.authorization = authorization;
                return success;
            }
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            // Tokens here last 30 seconds from now; in the app the server picks each token and its
            // expiry.
            current = new LoginToken(bytes, System.currentTimeMillis() / 1000 + 30);
            loginTokens.put(currentAccount, current);
        }
        TLRPC.TL_auth_loginToken token = new TLRPC.TL_auth_loginToken();
        token.token = current.token;
        token.expires = (int) current.expires;
        return token;
    }

    /** This (signed-in) account approves a scanned token: the device showing it signs in as this user. */
    private TLObject acceptLoginToken(byte[] token) {
        TLRPC.User user = org.telegram.messenger.UserConfig.getInstance(currentAccount).getCurrentUser();
        synchronized (loginTokens) {
            for (LoginToken candidate : loginTokens.values()) {
                if (Arrays.equals(candidate.token, token) && candidate.expires >= System.currentTimeMillis() / 1000 && user != null) {
                    candidate.acceptedBy = user;
                    TLRPC.TL_authorization authorization = new TLRPC.TL_authorization();
                    authorization.hash = new SecureRandom().nextLong();
                    return authorization;
                }
            }
        }
        return null;
    }

    private TLObject webViewUrl(TLRPC.TL_messages_requestSimpleWebView req) {
        TLRPC.User user = org.telegram.messenger.UserConfig.getInstance(currentAccount).getCurrentUser();
        if (user == null) {
            return null;
        }
        try {
            String userJson = "{\"id\":" + user.id + ",\"first_name\":\"" + (user.first_name == null ? "" : user.first_name) + "\"}";
            String data = "user=" + java.net.URLEncoder.encode(userJson, "utf-8") + "&auth_date=" + System.currentTimeMillis() / 1000;
            // This hash is a SHA-256 of the data and bot id; in the app the server builds the
            // link, signing the data with a key derived from the bot's token.
            byte[] hash = java.security.MessageDigest.getInstance("SHA-256").digest((data + req.bot_id).getBytes("utf-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            data += "&hash=" + hex;
            TLRPC.TL_simpleWebViewResultUrl result = new TLRPC.TL_simpleWebViewResultUrl();
            result.url = req.url + "#tgWebAppData=" + java.net.URLEncoder.encode(data, "utf-8") + "&tgWebAppVersion=7.0&tgWebAppPlatform=" + req.platform;
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
