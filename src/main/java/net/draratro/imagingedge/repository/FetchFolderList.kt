/*
 * Fetches every folder from imagingEdge and keeps those not removed and not owned by another user.
 * It pushes the kept IDs into localContentsCache, then syncs the folders into Realm in a
 * transaction.
 */
package net.draratro.imagingedge.repository

import net.draratro.imagingedge.Folder
import net.draratro.imagingedge.OwnerIDTag
import net.draratro.imagingedge.UserID
import net.draratro.imagingedge.get

internal suspend fun ImagingEdgeRepository.fetchFolderList(selfUserID: UserID) {
    //// フォルダ一覧を取得
    // self 以外のユーザが所有者として設定されたフォルダを除外
    fun Folder.isOwnedByOther(userID: UserID) = tags[OwnerIDTag]
        .let { it != null && it != userID }

    // associateBy keeps the last folder for a duplicate ID.
    val selfOwnedCachedFolders = imagingEdge.getAllFolderList()
        .filter { it.removedDate == null }
        .filterNot { it.isOwnedByOther(selfUserID) }
        .associateBy { it.id }

    //// 一覧で取得された Folder情報を反映
    localContentsCache.update(selfOwnedCachedFolders.keys)
    realmWrapper.transaction(SyncFolderListRealmAction(selfOwnedCachedFolders, this))
}
