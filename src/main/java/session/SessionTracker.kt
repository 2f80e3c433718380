/*
 * The companion's Trackers creates one SessionTracker per account on the first request and returns
 * that same one afterwards. Each tracker starts as not in the foreground.
 */
package session

/** Whether each account's home screen is in the foreground. */
class SessionTracker private constructor() {
    private var foreground = false

    fun setForeground(foreground: Boolean) {
        this.foreground = foreground
    }

    fun isForeground(): Boolean = foreground

    class Trackers {
        private val trackers = HashMap<Int, SessionTracker>()

        fun getInstance(account: Int): SessionTracker = trackers.getOrPut(account) { SessionTracker() }
    }

    companion object {
        val instance = Trackers()
    }
}
