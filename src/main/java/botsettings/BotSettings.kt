/*
 * The list holds the single row key 1, and allChecked reads and writes the AppSettings flag
 * directly, with no state of its own.
 */
package botsettings

import adapter.ObservableListAdapter
import app.settings.AppSettings

/**
 * The bot page's one row (1): hide ads in bot chats.
 */
class BotSettings {
    val adapterHolder = ObservableListAdapter<Int>(mutableListOf(1))

    var allChecked: Boolean
        get() = AppSettings.isCloseAdInBotChat
        set(value) = AppSettings.setCloseAdInBotChat(value)

    fun isHidden(key: Int): Boolean = adapterHolder.lastOrNull() == key
}
