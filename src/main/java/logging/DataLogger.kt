/*
 * Writes each message to Logcat at debug level under the given tag.
 */
package logging

import android.util.Log

/**
 * Local log of the data reports, beside what goes to analytics.
 */
object DataLogger {
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
