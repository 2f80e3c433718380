// Stand-in for the host app's MessagesController: per-account state held in memory.
package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

public class MessagesController {
    private static final SparseArray<MessagesController> instances = new SparseArray<>();

    public final int currentAccount;
    /** The language the server suggests; the local stand-in has none. */
    public String suggestedLangCode;

    private MessagesController(int account) {
        currentAccount = account;
    }

    static void reset() {
        synchronized (instances) {
            instances.clear();
        }
    }

    public static MessagesController getInstance(int account) {
        synchronized (instances) {
            MessagesController controller = instances.get(account);
            if (controller == null) {
                controller = new MessagesController(account);
                instances.put(account, controller);
            }
            return controller;
        }
    }

    /** Opens the profile of the public username; the stand-in resolves every name to a profile. */
    public void openByUserName(String username, org.telegram.ui.ActionBar.BaseFragment fragment, int type, Object progress) {
        android.os.Bundle args = new android.os.Bundle();
        args.putString("username", username);
        fragment.presentFragment(new org.telegram.ui.ProfileActivity(args));
    }

    public static SharedPreferences getGlobalMainSettings() {
        return ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
    }
}
