package net.draratro.imagingedge.repository

import io.realm.Realm
import net.draratro.imagingedge.FolderID

/** Deletes the folder with the [folderID] received */
internal class DeleteFolderRealmAction(
    private val folderID: FolderID,
) : (Realm) -> Unit {

    override fun invoke(realm: Realm) {
        // Removes only the database entry; folder files on disk stay.
        realm.delete(folderID)
    }
}
