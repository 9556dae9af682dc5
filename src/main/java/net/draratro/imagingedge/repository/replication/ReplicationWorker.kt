/*
 * Runs a ReplicationTask on items taken from a ReplicationQueue, with at most maxConcurrency items
 * in flight. One loop coroutine takes a semaphore permit and then launches a child that polls an
 * item, processes it, and then completes or aborts it in the queue. The child releases its permit
 * when it ends. Between launches the loop checks the Waiter, so pausing stops new items from
 * starting.
 */
package net.draratro.imagingedge.repository.replication

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Semaphore
import net.draratro.imagingedge.repository.logger

class ReplicationWorker<T : Any>(
    internal val task: ReplicationTask<T>,
    val queue: ReplicationQueue<T>,
    maxConcurrency: Int = 10
) {
    /**
     * The scope has no dispatcher, so the loop started in init runs on Dispatchers.Default.
     */
    private val scope: CoroutineScope = CoroutineScope(Job())
    private val workerLoop: Job
    private val waiter: Waiter
    internal val semaphore: Semaphore
    internal val taskName: String = task::class.simpleName ?: task.toString()

    init {
        require(maxConcurrency >= 1) { "maxConcurrency must be greater than or equal to 1." }

        waiter = Waiter()
        semaphore = Semaphore(maxConcurrency)
        workerLoop = scope.launch {
            waiter.suspendIfPaused() // wait while the worker is paused.
            // Each permit is taken before a child is launched and given back in that child's
            // finally block, which caps the number of running children at maxConcurrency.
            semaphore.acquire()
            while (true) {
                launch {
                    var data: T? = null
                    try {
                        data = queue.poll()
                        logger.debug("[Started] replication task '$taskName' for $data")
                        task.process(data)
                        logger.debug("[Completed] replication task '$taskName' for $data")
                        // The completion is recorded even if cancellation arrives after process
                        // has returned.
                        withContext(NonCancellable) {
                            queue.complete(data)
                        }
                    } catch (e: CancellationException) {
                        logger.debug("[Cancelled] Replication task '$taskName' for $data")
                        // data is still null if poll itself was cancelled or failed, so there is
                        // nothing to abort.
                        data?.let {
                            withContext(NonCancellable) {
                                queue.abort(it)
                            }
                        }
                    } catch (e: Exception) {
                        logger.error("[Failed] replication task '$taskName' for $data", e)
                        data?.let {
                            withContext(NonCancellable) {
                                queue.abort(it)
                            }
                        }
                    } finally {
                        semaphore.release()
                    }
                }
                semaphore.acquire()
                waiter.suspendIfPaused() // wait while the worker is paused.
            }
        }
    }

    fun restart() {
        waiter.resume()
        queue.awake()
    }

    fun cancelAndStop() {
        waiter.pause()
        // Only the in-flight children are cancelled, and each aborts its item. The loop job itself
        // keeps running.
        workerLoop.cancelChildren()
    }

}
