/*
 * Keeps a set of failed okhttp routes, with every access synchronized on the instance so all
 * threads share one view.
 */
package app.routes

import okhttp3.Route

/**
 * Thread-safe cache for routes that have already failed.
 */
class RouteBlacklist {
    private val failedRoutes = LinkedHashSet<Route>()

    @Synchronized
    fun isFailed(route: Route): Boolean = failedRoutes.contains(route)

    @Synchronized
    fun clearFailed(route: Route) {
        failedRoutes.remove(route)
    }

    @Synchronized
    fun markFailed(failedRoute: Route) {
        // Marking a route that is already present leaves the set unchanged.
        failedRoutes.add(failedRoute)
    }
}
