// Stand-in for the host app's language-name helpers (the project calls them as LanguageNames,
// LanguageUtils and illii11l; the callers use this one): names of languages by code, in the app's
// language, from the platform's locale data.
package org.telegram.ui.Components;

import java.util.Locale;

import org.telegram.messenger.LocaleController;

public class LanguageNames {
    /** The language's name in the app's language, with its region where the code has one; null for an unknown code. */
    public static String languageName(String code) {
        if (code == null) {
            return null;
        }
        Locale locale = Locale.forLanguageTag(code.replace('_', '-'));
        String name = locale.getDisplayLanguage(LocaleController.getInstance().currentLocale);
        if (name != null && !name.isEmpty() && !locale.getCountry().isEmpty()) {
            name = locale.getDisplayName(LocaleController.getInstance().currentLocale);
        }
        return name == null || name.isEmpty() || name.equals(code) ? null : name;
    }

    /** The language's name as a list of languages shows it; accusative[0] tells whether it is in that form. */
    public static String systemLanguageName(String code, boolean[] accusative) {
        if (accusative != null && accusative.length > 0) {
            accusative[0] = false;
        }
        return languageName(code);
    }

    public static String systemLanguageName(String code, boolean accusative) {
        return languageName(code);
    }

    public static String capitalFirst(CharSequence text) {
        if (text == null || text.length() == 0) {
            return text == null ? null : text.toString();
        }
        return Character.toUpperCase(text.charAt(0)) + text.subSequence(1, text.length()).toString();
    }

    /** The country a language code names (its region part), or the code itself. */
    public static String getCountryCode(String code) {
        if (code == null) {
            return null;
        }
        String[] parts = code.split("[-_]");
        return parts.length > 1 ? parts[1] : parts[0];
    }

    public static String nullIfEmpty(String s) {
        return s == null || s.isEmpty() ? null : s;
    }
}
