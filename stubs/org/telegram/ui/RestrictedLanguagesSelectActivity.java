// Stand-in for the host app's "do not translate" languages screen: only the chosen set, which is
// empty here (nothing in this project chooses any).
package org.telegram.ui;

import java.util.HashSet;

public class RestrictedLanguagesSelectActivity {
    private static final HashSet<String> restrictedLanguages = new HashSet<>();

    public static HashSet<String> getRestrictedLanguages() {
        return restrictedLanguages;
    }
}
