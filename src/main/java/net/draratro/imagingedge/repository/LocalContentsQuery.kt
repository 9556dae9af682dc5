/*
 * Returns a folder's contents changed locally since a given time, newest updatedDate first, or
 * null when the folder is unknown.
 */
package net.draratro.imagingedge.repository

import io.realm.Realm
import io.realm.Sort
import io.realm.kotlin.where
import java.time.Instant
import net.draratro.imagingedge.FolderID

internal class LocalContentsQuery(
        private val folderID: FolderID,
        private val lastUpdatedDate: Instant?
) : (Realm) -> List<LocalContent>? {
    override fun invoke(realm: Realm): List<LocalContent>? {
        // フォルダ情報取得
        realm.find(folderID) ?: return null

        return realm.where<ContentEntity>()
                .equalTo("owners.id", folderID.value)
                .greaterThanOrEqualTo("localUpdatedDate", lastUpdatedDate?.minus(ImagingEdgeRepository.LOCAL_UPDATED_DATE_MARGIN)?.toEpochMilli() ?: Long.MIN_VALUE)
                .findAll()
                .sort("updatedDate", Sort.DESCENDING)
                .map { it.toLocalContent() }
    }
}
