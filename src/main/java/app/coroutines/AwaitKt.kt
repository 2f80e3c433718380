/*
 * An empty task array returns an empty list; jobs are joined one after another in collection
 * order.
 */
package app.coroutines

public suspend fun deferredAll(tasks: Array<iiii11i1_2>): List<Any?> =
    if (tasks.isEmpty()) emptyList()
    else il1111_2(tasks).iii1ii1i()

public suspend fun joinJobs(collection: Collection<Job>) {
    for (job in collection) {
        job.join()
    }
}
