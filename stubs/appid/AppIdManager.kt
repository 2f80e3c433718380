// Stand-in for the host app's app-id manager: it keeps the listeners of app-id changes. Nothing
// here switches app ids, so none is ever told.
package appid

import org.telegram.ui.Components.AppIdSelector

object AppIdManager {
    private val listeners = ArrayList<AppIdSelector.Listener>()

    fun addListener(listener: AppIdSelector.Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: AppIdSelector.Listener) {
        listeners.remove(listener)
    }
}
