// Stand-in for the host app's LanguageDetector (an on-device language model that can't run here):
// tells a text's language by its script, Latin text counting as English.
package org.telegram.messenger;

public class LanguageDetector {
    public interface StringCallback {
        void run(String language);
    }

    public interface ExceptionCallback {
        void run(Exception e);
    }

    public static void detectLanguage(String text, StringCallback onSuccess, ExceptionCallback onFail) {
        String language = "en";
        for (int i = 0; i < text.length(); i++) {
            Character.UnicodeScript script = Character.UnicodeScript.of(text.codePointAt(i));
            if (script == Character.UnicodeScript.HAN) language = "zh";
            else if (script == Character.UnicodeScript.HIRAGANA || script == Character.UnicodeScript.KATAKANA) language = "ja";
            else if (script == Character.UnicodeScript.HANGUL) language = "ko";
            else if (script == Character.UnicodeScript.CYRILLIC) language = "ru";
            else if (script == Character.UnicodeScript.ARABIC) language = "ar";
            else continue;
            break;
        }
        // Always answers through onSuccess, at once on the calling thread. The host app may answer
        // later, or through onFail.
        onSuccess.run(language);
    }

    public static boolean hasSupport() {
        return true;
    }
}
