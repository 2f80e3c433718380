// Stand-in for the host app's LocaleController: the app's strings from its own resources, in the
// language the user picked (English until one is picked), and the built-in language list.
package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class LocaleController {

    public static class LocaleInfo {
        public String name;
        public String nameEnglish;
        public String shortName;
        public String langCode;
        public String pluralLangCode;
        public String baseLangCode;
        /** Where the language's strings come from ("remote" for the server's) and its place there. */
        public String pathToFile = "remote";
        public int serverIndex;

        LocaleInfo(String name, String nameEnglish, String shortName) {
            this.name = name;
            this.nameEnglish = nameEnglish;
            this.shortName = shortName;
            this.langCode = shortName;
            this.pluralLangCode = shortName;
            this.baseLangCode = shortName;
        }
    }

    private static volatile LocaleController instance;
    /** Whether the current language is written right to left. */
    public static boolean isRTL;

    public ArrayList<LocaleInfo> languages = new ArrayList<>();
    /** The languages by code. */
    public java.util.HashMap<String, LocaleInfo> languagesDict = new java.util.HashMap<>();
    public Locale systemDefaultLocale;
    public LocaleInfo currentLocaleInfo;
    public Locale currentLocale;
    private Resources localizedResources;
    /** Dates of today, of this year and of other years, in the app's language. */
    public SimpleDateFormat deFormatDay;
    public SimpleDateFormat deFormatMonth;
    public SimpleDateFormat deFormatYear;

    public static LocaleController getInstance() {
        LocaleController local = instance;
        if (local == null) {
            synchronized (LocaleController.class) {
                local = instance;
                if (local == null) {
                    instance = local = new LocaleController();
                }
            }
        }
        return local;
    }

    static void reset() {
        instance = null;
    }

    private LocaleController() {
        systemDefaultLocale = Locale.getDefault();
        languages.add(new LocaleInfo("English", "English", "en"));
        languages.add(new LocaleInfo("Deutsch", "German", "de"));
        languages.add(new LocaleInfo("Español", "Spanish", "es"));
        for (int i = 0; i < languages.size(); i++) {
            languages.get(i).serverIndex = i;
            languagesDict.put(languages.get(i).shortName, languages.get(i));
        }
        String saved = prefs().getString("language", "en");
        currentLocaleInfo = languages.get(0);
        for (LocaleInfo info : languages) {
            if (info.shortName.equals(saved)) {
                currentLocaleInfo = info;
            }
        }
        updateResources();
    }

    private static SharedPreferences prefs() {
        return ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
    }

    private void updateResources() {
        currentLocale = new Locale(currentLocaleInfo.shortName);
        isRTL = TextUtils.getLayoutDirectionFromLocale(currentLocale) == View.LAYOUT_DIRECTION_RTL;
        localizedResources = resourcesFor(currentLocale);
        deFormatDay = new SimpleDateFormat("HH:mm", currentLocale);
        deFormatMonth = new SimpleDateFormat("MMM d", currentLocale);
        deFormatYear = new SimpleDateFormat("MMM d, yyyy", currentLocale);
    }

    /** The app's resources in the given language. */
    private static Resources resourcesFor(Locale locale) {
        Configuration config = new Configuration(ApplicationLoader.applicationContext.getResources().getConfiguration());
        config.setLocale(locale);
        return ApplicationLoader.applicationContext.createConfigurationContext(config).getResources();
    }

    /** The app's string in the language of the given code. */
    public static String getStringForLanguage(String langCode, int res) {
        return resourcesFor(new Locale(langCode)).getString(res);
    }

    public static String getString(int res) {
        return getInstance().localizedResources.getString(res);
    }

    /**
     * The key is ignored and only the resource id picks the string, whereas the host app looks the
     * key up in its loaded strings first.
     */
    public static String getString(String key, int res) {
        return getString(res);
    }

    /** The app's plural string of that name for the count (its format left to the caller). */
    public static String getPluralString(String key, int count) {
        Resources res = getInstance().localizedResources;
        int id = res.getIdentifier(key, "plurals", ApplicationLoader.applicationContext.getPackageName());
        return id == 0 ? key : res.getQuantityText(id, count).toString();
    }

    public LocaleInfo getCurrentLocaleInfo() {
        return currentLocaleInfo;
    }

    /** The current language's tag, e.g. "en". */
    public String getCurrentLocaleTag() {
        return currentLocale.toLanguageTag();
    }

    public static String formatString(int res, Object... args) {
        return getInstance().localizedResources.getString(res, args);
    }

    /** Legacy and current ISO codes of the same language. */
    public static String getLocaleAlias(String code) {
        if (code == null) {
            return null;
        }
        switch (code) {
            case "in": return "id";
            case "id": return "in";
            case "iw": return "he";
            case "he": return "iw";
            case "ji": return "yi";
            case "yi": return "ji";
            default: return null;
        }
    }

    /** The stand-in's languages are built in; there is no remote list to fetch. */
    public void loadRemoteLanguages(int currentAccount) {
    }

    public void applyLanguage(LocaleInfo localeInfo, boolean override, boolean init, int currentAccount) {
        if (localeInfo == null) {
            return;
        }
        currentLocaleInfo = localeInfo;
        if (override) {
            prefs().edit().putString("language", localeInfo.shortName).apply();
        }
        updateResources();
        if (!init) {
            NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.reloadInterface);
        }
    }

    /** A user's last-seen line; the stand-in keeps no presence, so every user was seen lately. */
    public static String formatUserStatus(int account, org.telegram.tgnet.TLRPC.User user, boolean[] isOnline) {
        return getString(user.bot ? R.string.Bot : R.string.Lately);
    }

    /** A count shortened to thousands ("1.2K") or millions ("3.4M"). */
    public static String formatShortNumber(int number, int[] rounded) {
        // The rounded array is never written here, unlike the host app, which stores the rounded
        // value in it.
        if (number < 1000) {
            return String.valueOf(number);
        }
        boolean millions = number >= 1_000_000;
        double value = millions ? number / 1_000_000.0 : number / 1000.0;
        return new java.text.DecimalFormat("0.#").format(value) + (millions ? "M" : "K");
    }
}
