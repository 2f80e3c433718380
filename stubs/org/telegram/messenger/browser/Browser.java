// Stand-in for the host app's Browser: opens a t.me link inside the app, as the chat of the name
// the link carries (t.me/name or t.me/+invite).
package org.telegram.messenger.browser;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.LaunchActivity;

public class Browser {
    public static void openUrl(Context context, String url) {
        BaseFragment fragment = LaunchActivity.liliil();
        if (fragment == null) {
            return;
        }
        Bundle args = new Bundle();
        String path = Uri.parse(url).getPath();
        // Every URL opens a chat here; the app also opens web pages.
        args.putString("username", path == null || path.length() < 2 ? url : path.substring(1));
        fragment.presentFragment(new ChatActivity(args));
    }
}
