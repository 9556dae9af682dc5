package net.draratro.imagingedge.repository.replication

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Pause gate backed by a mutex: [pause] takes the mutex and holds it until [resume],
 * while [suspendIfPaused] suspends the caller for as long as the gate is paused.
 * Usage:
 * ```
 * // worker side
 * waiter.suspendIfPaused()
 * doActionOne()
 *
 * waiter.suspendIfPaused()
 * doActionTwo()
 *
 * // controlling side
 * waiter.pause()
 * try {
 *      ...
 * }
 * finally {
 *      waiter.resume()
 * }
 * ```
 * Note: [pause] and [resume] are synchronized on the waiter itself.
 */
internal class Waiter {

  private val mutex = Mutex()
  private val owner = this

  suspend fun suspendIfPaused() {
    // Taking and at once releasing the mutex means the caller suspends only while pause() holds
    // it. Otherwise it passes straight through.
    mutex.withLock { Unit }
  }

  fun pause() = synchronized(owner) {
    // Mutex is not reentrant, so this check makes a second pause() a no-op instead of a failed
    // relock by the same owner.
    if (mutex.holdsLock(owner) != true) {
      // Blocks the calling thread until the lock is taken, including while a worker briefly holds
      // it.
      runBlocking {
        mutex.lock(owner)
      }
    }
  }

  fun resume() = synchronized(owner) {
    // resume() without a prior pause() does nothing.
    if (mutex.holdsLock(owner)) {
      mutex.unlock()
    }
  }
}
