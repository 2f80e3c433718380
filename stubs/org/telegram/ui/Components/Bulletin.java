// Stand-in for the host app's Bulletin, the short note shown at the bottom of a screen: the
// stand-in shows its text as a toast.
package org.telegram.ui.Components;

import android.content.Context;
import android.widget.Toast;

public class Bulletin {
    private final Context context;
    private final CharSequence text;

    Bulletin(Context context, CharSequence text) {
        this.context = context;
        this.text = text;
    }

    public Bulletin show() {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
        return this;
    }
}
