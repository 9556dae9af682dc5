/*
 * Clears the stored last-updated date of one folder, doing nothing when the folder is not found.
 */
package net.draratro.imagingedge.repository

import io.realm.Realm
import net.draratro.imagingedge.FolderID

internal class ClearFolderUpdatedDate(val folderID: FolderID): (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        // フォルダ情報取得
        realm.find(folderID)?.let {
            // 更新情報をクリア
            it.lastUpdatedDate = null
        }
    }
}
