/*
 * Holds the download page's fixed row ids for its adapter, and passes each setting straight to and
 * from AppSettings without keeping a copy.
 */
package download

import adapter.ObservableListAdapter
import app.settings.AppSettings

/**
 * The download page's rows: 1 download boost level, 2 resume all downloads.
 */
class DownloadSettings {
    private val items = ObservableListAdapter<Int>(mutableListOf(1, 2))

    fun getItems(): ObservableListAdapter<Int> = items

    fun getDownloadLevel(): Int = AppSettings.downloadLevelValue

    fun setDownloadLevel(level: Int) = AppSettings.setDownloadLevel(level)

    fun isAutoResume(): Boolean = AppSettings.getAutoResumeAllDownload()

    fun setAutoResume(enabled: Boolean) = AppSettings.setAutoResumeAllDownload(enabled)

    /**
     * Compares by value, so while the list is unchanged this is true only for 2, and an empty list
     * gives false.
     */
    fun isLastItem(key: Int): Boolean = items.lastOrNull() == key
}
