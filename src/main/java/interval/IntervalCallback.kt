/*
 * The three calls take no arguments, so implementers keep any state they need themselves.
 */
package interval

/**
 * What the interval observers in com.soldelio.repository call as their lifecycle moves:
 * resume and pause (IntervalOnlyResumedObserver) and the end (both observers).
 */
interface IntervalCallback {
    fun onResume()

    fun onPause()

    fun onDestroy()
}
