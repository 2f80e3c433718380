// Stand-in for the host app's LanguageDetector: a plain guess from the script the text is written
// in (no language model is here): Cyrillic is "ru", Greek "el", Arabic "ar", Hebrew "he", Han
// "zh", kana "ja", Hangul "ko", anything else "en". The answer comes on the main thread.
package org.telegram.messenger;

public class LanguageDetector {
    public interface StringCallback {
        void run(String str);
    }

    public interface ExceptionCallback {
        void run(Exception e);
    }

    public static boolean hasSupport() {
        return true;
    }

    public static void detectLanguage(String text, StringCallback onSuccess, ExceptionCallback onFail) {
        String lang = "en";
        for (int i = 0; i < text.length(); i++) {
            Character.UnicodeScript script = Character.UnicodeScript.of(text.charAt(i));
            if (script == Character.UnicodeScript.CYRILLIC) lang = "ru";
            else if (script == Character.UnicodeScript.GREEK) lang = "el";
            else if (script == Character.UnicodeScript.ARABIC) lang = "ar";
            else if (script == Character.UnicodeScript.HEBREW) lang = "he";
            else if (script == Character.UnicodeScript.HAN) lang = "zh";
            else if (script == Character.UnicodeScript.HIRAGANA || script == Character.UnicodeScript.KATAKANA) lang = "ja";
            else if (script == Character.UnicodeScript.HANGUL) lang = "ko";
            else continue;
            break;
        }
        String result = lang;
        AndroidUtilities.runOnUIThread(() -> onSuccess.run(result));
    }
}
