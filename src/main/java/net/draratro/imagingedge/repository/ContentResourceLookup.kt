/*
 * Resolves the file path for one resource kind of a local content, based on that resource's
 * replication state.
 */
package net.draratro.imagingedge.repository

import io.realm.Realm
import java.io.File
import net.draratro.imagingedge.ResourceKind

internal class ContentResourceLookup(
        private val localContentID: LocalContentID,
        private val kind: ResourceKind,
        private val repository: ImagingEdgeRepository
) : (Realm) -> File? {

    override fun invoke(realm: Realm): File? {
        // フォルダID
        val folderID = realm.folderID(localContentID) ?: return null

        // コンテンツ情報
        val resource = realm.find(localContentID)?.resources?.get(kind)
            ?: return null

        // 取得状態に応じた file path
        return when(val state = ReplicationState.valueOf(resource.replicationState!!)) {
            // Only these four states get a path, and the path comes from fsRepository without
            // checking that the file exists; every other state returns null.
            ReplicationState.UPDATED,
            ReplicationState.LOCAL_CREATED,
            ReplicationState.LOCAL_MODIFIED,
            ReplicationState.REMOTE_MODIFIED -> repository.fsRepository.contentResourcePath(folderID, localContentID, kind)

            else -> null
        }
    }
}
