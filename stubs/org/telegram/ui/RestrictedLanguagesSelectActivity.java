// Stand-in for the host app's RestrictedLanguagesSelectActivity: the languages never translated
// (the device's language by default), and a titled screen that lists them.
package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;

public class RestrictedLanguagesSelectActivity extends BaseFragment {
    public static Set<String> getRestrictedLanguages() {
        HashSet<String> defaults = new HashSet<>();
        defaults.add(LocaleController.getInstance().currentLocaleInfo.pluralLangCode);
        return new HashSet<>(MessagesController.getGlobalMainSettings().getStringSet("translate_button_restricted_languages", defaults));
    }

    @Override
    public ActionBar createActionBar(Context context) {
        ActionBar bar = super.createActionBar(context);
        bar.setTitle(LocaleController.getString(R.string.DoNotTranslate));
        return bar;
    }

    @Override
    public View createView(Context context) {
        fragmentView = new FrameLayout(context);
        fragmentView.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        return fragmentView;
    }
}
