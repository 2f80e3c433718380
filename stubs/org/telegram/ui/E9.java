// Stand-in for the host app's bot-in-attachment-menu disclaimer: the stand-in asks nothing and
// goes on at once.
package org.telegram.ui;

import android.content.Context;

public class E9 {
    public static void ii11l1ii(Context context, Runnable onConfirm, Object onCancel, Object resourcesProvider) {
        onConfirm.run();
    }
}
