package app.ui.state

import adapter.ObservableListAdapter
import app.settings.AppSettings

class TranslateState {
    val history: ObservableListAdapter<Int> = ObservableListAdapter()
    /**
     * Read once at construction, so later changes to the setting are not reflected here.
     */
    var toggled = !AppSettings.isShowAllChatFolder

    companion object {}

    init {
        // Seeds the history with 1, so isLastValue(1) is true from the start.
        history.add(1)
    }

    fun isLastValue(value: Int): Boolean {
        return history.lastOrNull() == value
    }

    // Stores the inverse of [toggled] as the show-all-chat-folder setting; [toggled] itself is left unchanged.
    fun toggle() {
        AppSettings.setShowAllChatFolder(!toggled)
    }
}
