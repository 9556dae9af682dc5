/*
 * Reads every stored folder entity and converts each to a Folder, with no filter or explicit sort.
 */
package net.draratro.imagingedge.repository

import io.realm.Realm
import io.realm.kotlin.where
import net.draratro.imagingedge.Folder

internal object FolderListQuery : (Realm) -> List<Folder> {
    override fun invoke(realm: Realm): List<Folder> {
        return realm.where<FolderEntity>()
            .findAll()
            .map { it.toFolder() }
            .toList()
    }
}
