/*
 * Lists one folder's contents as LocalContent, narrowed by a caller-supplied query block.
 */
package net.draratro.imagingedge.repository

import io.realm.Realm
import io.realm.kotlin.where
import net.draratro.imagingedge.FolderID

internal class ContentListQuery(
        private val queryBlock: QueryBuilder.() -> Unit,
        private val folderID: FolderID
) : (Realm) -> List<LocalContent>? {

    override fun invoke(realm: Realm): List<LocalContent>? {
        val builder = QueryBuilder().apply { queryBlock.invoke(this) }
        // The block configures a fresh QueryBuilder, and the built result is later applied as a
        // receiver block on the Realm query.
        val query = builder.build()

        // LocalContents を取得
        realm.find(folderID) ?: return null
        return realm.where<ContentEntity>()
                .equalTo("owners.id", folderID.value)
                .apply(query)
                .findAll()
                .map { it.toLocalContent() }
    }
}
