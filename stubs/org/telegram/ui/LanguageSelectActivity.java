// Stand-in for the host app's LanguageSelectActivity: only its translation switches, kept in the
// global settings (whether chats get translated automatically).
package org.telegram.ui;

import org.telegram.messenger.MessagesController;

public class LanguageSelectActivity {
    /** Whether the host's own translate-chat option is on. */
    public static boolean isTranslateEnabled() {
        return MessagesController.getGlobalMainSettings().getBoolean("translate_chat_button", false);
    }

    /** Whether chats are translated automatically. */
    public static boolean il11iiii() {
        return MessagesController.getGlobalMainSettings().getBoolean("auto_translate", false);
    }

    public static void iill1ili(boolean value) {
        MessagesController.getGlobalMainSettings().edit().putBoolean("auto_translate", value).apply();
    }
}
