package app.util

import java.io.IOException

/**
 * Wraps an error so that [reportError] logs it without sending it to Crashlytics.
 */
class WrappedIOException(error: Throwable) : IOException(error.message, error)
