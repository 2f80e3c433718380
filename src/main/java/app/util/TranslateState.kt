/*
 * A process-wide holder with no checks: setState stores any Int, and getState returns 0 until a
 * value is first set.
 */
package app.util

/**
 * Whether the input box's translator was last found available: 0 not known yet, 1 available,
 * 2 unavailable.
 */
object TranslateState {
    private var state = 0

    fun getState(): Int = state

    fun setState(value: Int) {
        state = value
    }
}
