// Stand-in for the host app's UserConfig: up to ten local accounts and the signed-in user of each,
// kept in the app's preferences so a sign-in lasts across starts.
package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;

import org.telegram.tgnet.TLRPC;

import java.io.File;

public class UserConfig {
    public static final int MAX_ACCOUNT_COUNT = 10;
    public static int selectedAccount;

    private static final UserConfig[] instances = new UserConfig[MAX_ACCOUNT_COUNT];

    public final int currentAccount;
    public long clientUserId;
    private TLRPC.User currentUser;

    static void reset() {
        synchronized (instances) {
            for (int a = 0; a < MAX_ACCOUNT_COUNT; a++) {
                instances[a] = null;
            }
        }
        selectedAccount = ApplicationLoader.applicationContext
                .getSharedPreferences("userconfig_global", Context.MODE_PRIVATE).getInt("selectedAccount", 0);
    }

    public static int getActivatedAccountsCount() {
        int count = 0;
        for (int a = 0; a < MAX_ACCOUNT_COUNT; a++) {
            if (getInstance(a).isClientActivated()) {
                count++;
            }
        }
        return count;
    }

    public static UserConfig getInstance(int account) {
        synchronized (instances) {
            if (instances[account] == null) {
                instances[account] = new UserConfig(account);
            }
            return instances[account];
        }
    }

    private UserConfig(int account) {
        currentAccount = account;
        SharedPreferences prefs = prefs();
        clientUserId = prefs.getLong("clientUserId", 0);
        if (clientUserId != 0) {
            // Only id, first name and phone come back; the app restores the whole user saved in
            // its preferences.
            TLRPC.User user = new TLRPC.TL_user();
            user.id = clientUserId;
            user.first_name = prefs.getString("firstName", "");
            user.phone = prefs.getString("phone", "");
            currentUser = user;
        }
    }

    private SharedPreferences prefs() {
        return ApplicationLoader.applicationContext.getSharedPreferences("userconfig" + currentAccount, Context.MODE_PRIVATE);
    }

    /** The app's own files. */
    public static File getFileRootDir() {
        return ApplicationLoader.applicationContext.getFilesDir();
    }

    /** This account's cached files. */
    public File getFileCacheDir() {
        File dir = new File(ApplicationLoader.applicationContext.getFilesDir(), "account" + currentAccount);
        dir.mkdirs();
        return dir;
    }

    public long getClientUserId() {
        return clientUserId;
    }

    public boolean isClientActivated() {
        return currentUser != null;
    }

    public TLRPC.User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(TLRPC.User user) {
        currentUser = user;
        clientUserId = user == null ? 0 : user.id;
    }

    public void saveConfig(boolean withFile) {
        // withFile is ignored and only three fields are written; the app also saves the serialized
        // user and its other account settings.
        SharedPreferences.Editor editor = prefs().edit();
        if (currentUser == null) {
            editor.clear();
        } else {
            editor.putLong("clientUserId", currentUser.id)
                    .putString("firstName", currentUser.first_name)
                    .putString("phone", currentUser.phone);
        }
        editor.apply();
        ApplicationLoader.applicationContext.getSharedPreferences("userconfig_global", Context.MODE_PRIVATE)
                .edit().putInt("selectedAccount", selectedAccount).apply();
    }
}
