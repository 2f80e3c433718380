/*
 * Wraps the coroutine IO and Default dispatchers as plain Executors, and builds thread pools that
 * run their tasks one at a time. Tasks given to these Executors are launched in GlobalScope, so no
 * caller's lifetime limits them. Pools from createThreadPool name their threads with the
 * SINGLE-FREE prefix, and they log a rejected task through FileLog instead of throwing.
 */
package app.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.telegram.messenger.FileLog
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object SingleFreeExecutors
{
    val ioExecutor: Executor = DispatcherExecutor(Dispatchers.IO)

    val defaultExecutor: Executor = DispatcherExecutor(Dispatchers.Default)

    // Runs every submitted task as a coroutine on the given dispatcher; null tasks are ignored.
    private class DispatcherExecutor : Executor
    {
        private val dispatcher: CoroutineDispatcher

        constructor(dispatcher: CoroutineDispatcher)
        {
            this.dispatcher = dispatcher
        }

        override fun execute(command: Runnable?)
        {
            if (command == null)
            {
                return
            }
            // Each task becomes its own coroutine, so tasks on the same executor may run in
            // parallel and in any order.
            GlobalScope.launch(dispatcher) {
                command.run()
            }
        }
    }

    private val threadCounter = AtomicInteger(0)

    private fun newThread(command: Runnable?): Thread
    {
        val t = Executors.defaultThreadFactory().newThread(command)
        t.setName("SINGLE-FREE[" + threadCounter.get() + "]")
        return t
    }

    // Core size 0, maximum 1 and an unbounded queue: tasks run one at a time in queue order. The
    // sole worker exits after 1000 idle units, so an idle pool holds no thread.
    class FreeThreadPoolExecutor(
        unit: TimeUnit,
        queue: LinkedBlockingQueue<Runnable>,
        factory: ThreadFactory,
        rejectHandler: RejectedExecutionHandler) : ThreadPoolExecutor(0, 1, 1000, unit, queue, factory,
                                                                      rejectHandler)

    // Rejection only logs, so a refused task, for example one submitted after shutdown, is dropped
    // with no exception to the submitter.
    private fun onRejected(command: Runnable, executor: ThreadPoolExecutor)
    {
        FileLog.w("free work queue rejected $command")
    }

    fun createThreadPool(name: String): ThreadPoolExecutor
    {
        return FreeThreadPoolExecutor(TimeUnit.MILLISECONDS, LinkedBlockingQueue(), { r -> newThread(r) },
                                      { r, executor -> onRejected(r, executor) })
    }
}
