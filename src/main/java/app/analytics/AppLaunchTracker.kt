/*
 * Reports launch and install events using ApplicationLoader's cold-start flag and start time and a
 * version code kept in MMKV. reportFirstOpen and reportInstallStatus only see a new install or
 * update if they run before storeAppVersion writes the current code.
 */
package app.analytics

import android.content.pm.PackageManager
import android.os.SystemClock
import app.appid.AppIdConfig
import org.telegram.messenger.ApplicationLoader
import storage.StorageHolder

object AppLaunchTracker {
    fun reportLaunchType() {
        val launchType = if (ApplicationLoader.isColdStart()) ChatSyncHandler.COLD else ChatSyncHandler.HOT
        val params = mapOf("type" to launchType.value)
        AnalyticsReporter.logEventWithParams("launch", params, true)
    }

    fun reportStartupDuration(isLoggedIn: Boolean) {
        val startTime = ApplicationLoader.startTime
        if (startTime != -1L) {
            // Milliseconds on the elapsedRealtime clock: for example, a start of 10000 and a
            // current time of 12500 give a duration of 2500.
            val duration = SystemClock.elapsedRealtime() - startTime
            val eventName = if (isLoggedIn) "launch_startup_login" else "launch_startup_not_login"
            val params = mapOf("duration" to duration)
            AnalyticsReporter.logEventWithMap(eventName, params)

            ApplicationLoader.clearStartTime()
        }
    }

    fun storeAppVersion() {
        val context = ApplicationLoader.applicationContext
        // This stays 0 if the package lookup fails, and a stored 0 is later read as having no
        // saved version.
        var currentVersionCode = 0
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            currentVersionCode = packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // Without MMKV nothing is saved, so the next launch still reads version 0 and counts as a
        // first open.
        val storage = StorageHolder.storage.mmkv() ?: return
        storage.edit()
            .putInt("app_id", AppIdConfig.getDefaultAppId())
            .putInt("version_code", currentVersionCode)
            .apply()
    }

    fun reportFirstOpen() {
        val savedVersionCode = StorageHolder.storage.mmkv()?.getInt("version_code", 0) ?: 0
        if (savedVersionCode <= 0) {
            AnalyticsReporter.logEvent("first_open")
        }
    }

    fun reportInstallStatus() {
        val savedVersionCode = StorageHolder.storage.mmkv()?.getInt("version_code", 0) ?: 0

        // A positive saved code gives UPDATE; 0 or missing storage gives NEW.
        val statusValue = (if (savedVersionCode > 0) AuthUrlBuilder.UPDATE else AuthUrlBuilder.NEW).value

        val context = ApplicationLoader.applicationContext
        var currentVersionCode = 0
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            currentVersionCode = packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // For example, saved 120 and current 120 returns with no event, while saved 120 and
        // current 121 logs UPDATE with last_version 120.
        if (savedVersionCode > 0 && currentVersionCode == savedVersionCode) {
            return
        }

        val params = mutableMapOf<String, Any>(
            "install_status" to statusValue
        )

        if (savedVersionCode > 0) {
            params["last_version"] = savedVersionCode
        }

        AnalyticsReporter.logEventWithMap("install_launch", params)
    }
}
