package net.draratro.imagingedge.repository

import io.realm.Realm
import io.realm.RealmConfiguration
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import net.draratro.imagingedge.ContentID
import net.draratro.imagingedge.FolderID

/**
 * Wraps Realm to add coroutine support and solve some issues
 * * It does safe transaction on the IO dispatcher
 * * It does safe query on the IO dispatcher
 * * It prevents that deleteAll will called if there are pending transactions
 */
class RealmWrapper(
    private val config: RealmConfiguration
) {

    /**
     * Number of transaction and execute calls currently running; deleteAll waits until it drops to
     * zero.
     */
    private val counter = AtomicInteger(0)

    /**
     * Held shared by transaction and execute calls and exclusively while the data is deleted.
     */
    private val lock = ReentrantReadWriteLock()

    /**
     * Deletes all realm data.
     */
    suspend fun deleteAll() {
        // Polls every 100 ms, so deleting the data never overlaps a running transaction or query.
        while (counter.get() != 0) {
            delay(100)
        }
        withContext(Dispatchers.IO) {
            lock.write { Realm.deleteRealm(config) }
        }
    }

    /**
     * Executes a [block] in a safe transaction handling
     */
    suspend fun <T> transaction(block: (Realm) -> T): T = withContext(Dispatchers.IO) {
        // Incremented before the instance opens and decremented in finally, so the count also
        // drops when the block throws.
        counter.getAndIncrement()
        try {
            lock.read { getInstance().use {
                it.beginTransaction()
                // Commit happens only after the block returns; if it throws, nothing is committed
                // and use still closes the instance.
                block(it).also { _ -> it.commitTransaction() }
            } }
        } finally {
            counter.getAndDecrement()
        }
    }

    /**
     * Executes a [block] with a realm instance on the IO dispatcher
     */
    suspend fun <T> execute(block: (Realm) -> T): T = withContext(Dispatchers.IO) {
        counter.getAndIncrement()
        try {
            lock.read { getInstance().use {
                block(it)
            } }
        } finally {
            counter.getAndDecrement()
        }
    }

    suspend fun folderID(id: LocalContentID): FolderID? = execute {
        it.folderID(id)
    }

    suspend fun localContentID(id: ContentID): LocalContentID? = execute {
        it.find(id)?.let { LocalContentID(it.localID) }
    }

    suspend fun contentID(id: LocalContentID): ContentID? = execute {
        it.find(id)?.id?.let { id -> ContentID(id) }
    }

    suspend fun localContentID(id: FolderID, signature: String): LocalContentID? = execute {
        it.find(id, signature)?.let { LocalContentID(it.localID) }
    }

    suspend fun copyFolder(id: FolderID): FolderEntity? = execute {
        // copyFromRealm returns a detached copy, which stays readable after execute closes the
        // instance.
        it.find(id)?.let { folder -> it.copyFromRealm(folder) }
    }

    suspend fun copyContent(id: LocalContentID): ContentEntity? = execute {
        it.find(id)?.let { folder -> it.copyFromRealm(folder) }
    }

    private fun getInstance(): Realm = Realm.getInstance(config)
}
