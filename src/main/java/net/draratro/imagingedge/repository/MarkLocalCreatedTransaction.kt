/*
 * Sets the PROXY resource of one content to LOCAL_CREATED, leaving other resource kinds untouched.
 */
package net.draratro.imagingedge.repository

import io.realm.Realm
import net.draratro.imagingedge.ResourceKind

internal class MarkLocalCreatedTransaction(private val localContent: LocalContent): (Realm) -> Unit {

    override fun invoke(realm: Realm) {
        // コンテンツ情報取得
        val content = realm.find(localContent.localID) ?: return
        val proxy = content.resources[ResourceKind.PROXY] ?: return

        // 状態を反映 -> LOCAL_CREATED
        proxy.replicationState = ReplicationState.LOCAL_CREATED.value
    }
}
