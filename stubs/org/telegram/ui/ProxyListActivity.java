// Stand-in for the host app's ProxyListActivity (proxy settings): a plain titled screen.
package org.telegram.ui;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;

public class ProxyListActivity extends TitledScreen {
    public ProxyListActivity() {
        super(null);
    }

    @Override
    String title() {
        return LocaleController.getString(R.string.ProxySettings);
    }
}
