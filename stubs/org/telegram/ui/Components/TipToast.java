// Stand-in for the host app's TipToast: a short message shown over the app.
package org.telegram.ui.Components;

import android.widget.Toast;

import org.telegram.messenger.ApplicationLoader;

public class TipToast {
    private static final TipToast instance = new TipToast();

    private CharSequence text;

    public static TipToast getInstance() {
        return instance;
    }

    public TipToast text(CharSequence text) {
        this.text = text;
        return this;
    }

    public void show() {
        Toast.makeText(ApplicationLoader.applicationContext, text, Toast.LENGTH_SHORT).show();
    }
}
