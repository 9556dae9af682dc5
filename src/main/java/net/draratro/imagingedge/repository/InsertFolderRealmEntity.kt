package net.draratro.imagingedge.repository

import io.realm.Realm
import net.draratro.imagingedge.Folder

/** Inserts a remote folder in the database */
internal class InsertFolderRealmEntity(
    private val folder: Folder,
) : (Realm) -> Unit {

    override fun invoke(realm: Realm) {
        // Insert, not update: the folder must not already be stored.
        realm.insert(folder.toRealmEntity())
    }
}
