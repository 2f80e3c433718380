/*
 * create returns this one pool on every call and never builds another.
 */
package httpconfig

import okhttp3.ConnectionPool

/**
 * The connection pool that the app's HTTP clients share.
 */
object ConnectionSpecs {
    private val pool = ConnectionPool()

    fun create(): ConnectionPool = pool
}
