/*
 * Sends named events to Firebase Analytics, when ApplicationLoader holds an instance, and writes
 * every event to DataLogger under "data_report" either way. logEvent and logEventWithMap pass
 * isPremium as false to the fuller methods.
 */
package app.analytics

import android.os.Bundle
import logging.DataLogger
import org.telegram.messenger.ApplicationLoader

object AnalyticsReporter {
    fun logEventWithParams(eventName: String, params: Map<String, Any?>, isPremium: Boolean) {
        val bundle = Bundle()
        for (key in params.keys) {
            // Every value is stored as text, so a null value becomes "null" and 1500L becomes
            // "1500".
            bundle.putString(key, params[key].toString())
        }
        val firebaseAnalytics = ApplicationLoader.mFirebaseAnalytics
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(eventName, bundle)
        }
        DataLogger.log("data_report", "Event: $eventName, Params: ${params.entries.joinToString()}")
    }

    fun logBareEvent(eventName: String, isPremium: Boolean) {
        val firebaseAnalytics = ApplicationLoader.mFirebaseAnalytics
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(eventName, null)
        }
        DataLogger.log("data_report", "Event: $eventName")
    }

    fun logEvent(eventName: String) {
        logBareEvent(eventName, false)
    }

    fun logEventWithMap(eventName: String, params: Map<String, Any?>) {
        logEventWithParams(eventName, params, false)
    }
}
