// Stand-in for the host app's ProxySettingsActivity (proxy settings): a plain titled screen.
package org.telegram.ui;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;

public class ProxySettingsActivity extends TitledScreen {
    public ProxySettingsActivity() {
        super(null);
    }

    @Override
    String title() {
        return LocaleController.getString(R.string.ProxySettings);
    }
}
