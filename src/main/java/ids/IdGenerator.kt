/*
 * Ids start at 1 and rise by one per call, atomically across threads.
 */
package ids

import java.util.concurrent.atomic.AtomicInteger

/**
 * Process-wide unique ids, used as keys for ServerBus entries and fragment tags.
 */
object IdGenerator {
    private val counter = AtomicInteger()

    fun nextId(): Int = counter.incrementAndGet()
}
