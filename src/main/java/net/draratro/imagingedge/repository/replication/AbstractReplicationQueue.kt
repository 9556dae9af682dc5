package net.draratro.imagingedge.repository.replication

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.draratro.imagingedge.repository.logger

abstract class AbstractReplicationQueue<T> : ReplicationQueue<T> {

    private val mutexForAll = Mutex()
    private val mutexForPause = Mutex()

    private val mutableCompletionFlow = MutableStateFlow<T?>(null)

    private val mutableProcessing = mutableSetOf<T>()
    override val processing: Set<T> get() = mutableProcessing.toSet()

    private val mutableProcessingFlow = MutableStateFlow<Set<T>>(emptySet())
    override val processingFlow: StateFlow<Set<T>> get() = mutableProcessingFlow

    override suspend fun poll(): T {
        // Locking before each attempt makes pause() suspend until awake() unlocks; an awake()
        // arriving after the attempt still finds it locked. A second poller finding it locked
        // waits as well.
        mutexForPause.tryLock()
        var result = atomicPollOrNull()
        // Sleep until awakened whenever nothing is available, then retry.
        while (result == null) {
            pause()
            mutexForPause.tryLock()
            result = atomicPollOrNull()
        }
        return result
    }

    override suspend fun complete(target: T) = mutexForAll.withLock {
        mutableProcessing.remove(target)
        // Publishes a copy, so collectors never see later mutation of the set.
        mutableProcessingFlow.value = mutableProcessing.toSet()
        Unit
    }

    override suspend fun abort(target: T) = mutexForAll.withLock {
        mutableProcessing.remove(target)
        mutableProcessingFlow.value = mutableProcessing.toSet()
        Unit
    }

    override fun awake() {
        logger.debug("Awake ${this::class.simpleName}")
        try {
            // Unlocking an unlocked mutex throws IllegalStateException, so awake() with nobody
            // paused does nothing.
            mutexForPause.unlock()
        } catch (_: IllegalStateException) {
            /* Ignore  IllegalStateException */
        }
    }

    private suspend fun pause() {
        logger.debug("Pause ${this::class.simpleName}")
        // poll() locked the pause mutex before its attempt, so the withLock below suspends
        // until awake() unlocks.
        try {
            // Blocks until awake() releases the pause mutex.
            mutexForPause.withLock { /* no-op */ }
        } catch (_: IllegalStateException) {
            return
        }
    }

    protected abstract suspend fun pollOrNull(): T?

    private suspend fun atomicPollOrNull(): T? = mutexForAll.withLock {
        // Holding mutexForAll makes taking an item and marking it processing one step against
        // complete and abort.
        pollOrNull()?.also {
            mutableProcessing.add(it)
            mutableProcessingFlow.value = mutableProcessing.toSet()
        }
    }
}
