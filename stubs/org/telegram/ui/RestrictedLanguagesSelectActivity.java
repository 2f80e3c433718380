// Stand-in for the host app's RestrictedLanguagesSelectActivity: the languages never translated
// (the device's language by default), and a titled screen that lists them.
package org.telegram.ui;

import java.util.HashSet;
import java.util.Set;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;

/**
 * The screen here shows an empty page under the title, unlike the host app's, which lists
 * languages to tick.
 */
public class RestrictedLanguagesSelectActivity extends TitledScreen {
    public RestrictedLanguagesSelectActivity() {
        super(null);
    }

    public static Set<String> getRestrictedLanguages() {
        HashSet<String> defaults = new HashSet<>();
        defaults.add(LocaleController.getInstance().currentLocaleInfo.pluralLangCode);
        return new HashSet<>(MessagesController.getGlobalMainSettings().getStringSet("translate_button_restricted_languages", defaults));
    }

    @Override
    String title() {
        return LocaleController.getString(R.string.DoNotTranslate);
    }
}
