package presenter

import java.util.concurrent.CancellationException

/**
 * The cause given when a presenter cancels its own work, so completion handlers can tell it from a
 * failure.
 */
class CancelledException : CancellationException()
