/*
 * Declares one suspending operation that processes a single target of type T.
 */
package net.draratro.imagingedge.repository.replication

interface ReplicationTask<T> {
    suspend fun process(target: T)
}
