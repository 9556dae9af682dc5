/*
 * Reconciles stored folders with the given map by ID set differences: map-only IDs are inserted,
 * database-only IDs are deleted with their local directory, and shared IDs are refreshed from the
 * map.
 */
package net.draratro.imagingedge.repository

import io.realm.Realm
import net.draratro.imagingedge.Folder
import net.draratro.imagingedge.FolderID

/** Synchronizes the copy of folders in the database based on the [folders] received  */
internal class SyncFolderListRealmAction(
    private val folders: Map<FolderID, Folder>,
    private val repository: ImagingEdgeRepository,
) : (Realm) -> Unit {

    override fun invoke(realm: Realm) {
        val currentIDs = realm.where(FolderEntity::class.java).findAll()
            .map { FolderID(it.id) }
            .toSet()
        val newIDs = folders.keys

        (newIDs - currentIDs)
            .map { folders.getValue(it) }
            .forEach { realm.insert(it.toRealmEntity()) }

        (currentIDs - newIDs).forEach {
            realm.delete(it)
            repository.fsRepository.folderPath(it).deleteRecursively()
        }

        (currentIDs intersect newIDs).forEach {
            // Entities that the realm cannot find are skipped, and the map lookup cannot miss
            // because the ID came from its keys.
            realm.find(it)?.apply(folders[it] ?: return@forEach)
        }
    }
}
