/*
 * All three methods default to doing nothing, so an implementer overrides only the steps it cares
 * about.
 */
package app.util

/**
 * Callback of an asynchronous job: onStart when it begins, onResult with its result or error, and
 * onFinish when it has ended either way.
 */
interface AddressCallback<T> {
    fun onStart() {}

    fun onResult(result: T?, error: Throwable?) {}

    fun onFinish() {}
}
