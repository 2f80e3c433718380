package app.widget

import java.util.concurrent.CancellationException

/** The cause a translator's cleanup cancels its running work with; no failure is reported for it. */
class CoinItemView : CancellationException("translations cleaned up")
