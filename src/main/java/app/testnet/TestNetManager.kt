/*
 * Keeps the test-net switch, read lazily from MMKV under "test_net", and an override that posts a
 * day/night theme change on an 8-second timer while it stays active. setOverrideActive schedules
 * or cancels resetRunnable on the UI thread, and the runnable calls applyTheme and then
 * reschedules itself through setOverrideActive(true). applyTheme picks theme names from the
 * "themeconfig" preferences and posts them through NotificationCenter. It returns early while a
 * flag it sets itself is still set.
 */
package app.testnet

import android.content.Context
import android.text.TextUtils
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.ApplicationLoader
import org.telegram.messenger.NotificationCenter
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Cells.i1ili1li_2
import org.telegram.ui.LaunchActivity
import storage.StorageHolder

object TestNetManager {
    private var overrideActive = false
    private var timerScheduled = false
    /**
     * Null means storage has not been read yet; isTestNet fills it on first access and saveTestNet
     * overwrites it.
     */
    private var cachedTestNet: Boolean? = null

    // While the override stays active, the theme is switched again and the timer rescheduled.
    private val resetRunnable: Runnable by lazy {
        Runnable {
            // Cleared first so that the setOverrideActive(true) call below passes its
            // !timerScheduled check and schedules the next run.
            timerScheduled = false
            if (overrideActive) {
                applyTheme()
                setOverrideActive(true)
            }
        }
    }

    val isTestNet: Boolean
        get() {
            if (cachedTestNet == null) {
                val storage = StorageHolder.storage.mmkv()
                cachedTestNet = storage?.getBoolean("test_net", false) ?: false
            }
            return cachedTestNet!!
        }

    fun setOverrideActive(enabled: Boolean) {
        overrideActive = enabled
        if (enabled) {
            // At most one runnable is pending at a time, so repeated enable calls do not stack
            // timers.
            if (!timerScheduled) {
                timerScheduled = true
                AndroidUtilities.runOnUIThread(resetRunnable, 8000L)
            }
        } else {
            overrideActive = false
            timerScheduled = false
            AndroidUtilities.cancelRunOnUIThread(resetRunnable)
        }
    }

    fun applyTheme(fragment: BaseFragment? = null) {
        if (i1ili1li_2.i1lilli1) return

        Theme.iill1l1(fragment ?: LaunchActivity.liliil())
        // Set right after Theme.iill1l1, so later calls, including those from the timer, post
        // nothing until the flag is cleared.
        i1ili1li_2.i1lilli1 = true

        val context = ApplicationLoader.applicationContext
        val prefs = context.getSharedPreferences("themeconfig", Context.MODE_PRIVATE)
        var targetDay = "De"
        var dayTheme = prefs.getString("lastDayTheme", "De")
        // A day theme that cannot be looked up, or whose iilllil() is true, falls back to "De";
        // the night check mirrors it and requires iilllil() to be true.
        if (Theme.lllllli(dayTheme) == null || Theme.lllllli(dayTheme).iilllil()) {
            dayTheme = "De"
        }
        var targetNight = "De Night"
        var nightTheme = prefs.getString("lastDarkTheme", "De Night")
        if (Theme.lllllli(nightTheme) == null || !Theme.lllllli(nightTheme).iilllil()) {
            nightTheme = "De Night"
        }
        val currentTheme = Theme.ii1iiil1()
        // With equal names only one target comes from prefs: night if the current theme's
        // iilllil() is true, the name is "Dark Blue" or it contains "Night", otherwise day.
        if (TextUtils.equals(dayTheme, nightTheme)) {
            if (currentTheme != null && currentTheme.iilllil() ||
                TextUtils.equals(dayTheme, "Dark Blue") ||
                dayTheme.contains("Night")) {
                targetNight = nightTheme
            } else {
                targetDay = dayTheme
            }
        } else {
            targetNight = nightTheme
            targetDay = dayTheme
        }

        // Example: lliiil() gives "De" and targetDay is "De", so isLight is true and the night
        // theme is posted. A null currentTheme compares against "" and posts the day theme.
        val isLight = TextUtils.equals(targetDay, currentTheme?.lliiil() ?: "")
        val newTheme = if (isLight) Theme.lllllli(targetNight) else Theme.lllllli(targetDay)

        NotificationCenter.getGlobalInstance().postNotificationName(
            NotificationCenter.needSetDayNightTheme,
            newTheme, false, null, -1, isLight, null
        )
    }

    fun saveTestNet(enabled: Boolean) {
        // A null cache never equals enabled, so the first call always writes.
        if (enabled == cachedTestNet) return
        cachedTestNet = enabled
        StorageHolder.storage.mmkv()?.edit()?.putBoolean("test_net", enabled)?.apply()
    }

    fun isOverrideFlag(): Boolean {
        return overrideActive
    }
}
