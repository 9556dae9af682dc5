package net.draratro.imagingedge.repository.replication

import kotlinx.coroutines.flow.StateFlow

/**
 * Abstract entity of replication queue
 */
interface ReplicationQueue<T> {
    /**
     * Items returned by poll and not yet completed or aborted; processingFlow emits each change.
     */
    val processing: Set<T>
    val processingFlow: StateFlow<Set<T>>

    /**
     * Awaits a value to be available and retrieves it.
     */
    suspend fun poll(): T

    /**
     * Notifies process completion.
     */
    suspend fun complete(target: T)

    /**
     * Aborts process from queue.
     */
    suspend fun abort(target: T)

    /**
     * Awakes queue processing.
     */
    fun awake()
}
