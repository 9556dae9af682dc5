/*
 * Runs as the body of a Realm transaction and sets one resource kind of a content back to
 * REMOTE_CREATED. It first sets updatedDate and localUpdatedDate to the same timestamp. If the
 * content or that resource is absent, it returns before writing anything.
 */
package net.draratro.imagingedge.repository

import io.realm.Realm
import java.time.Instant
import net.draratro.imagingedge.ResourceKind

internal class ImagingEdgeRepositoryRemoveLocalContentResource(
  private val localContentID: LocalContentID,
  private val kind: ResourceKind
) : (Realm) -> Unit {

  override fun invoke(realm: Realm) {
    realm.find(this.localContentID)
        ?.also { entity ->

          val targetResource = entity.resources[this.kind] ?: return

          val updatedDate = Instant.now().toEpochMilli()

          entity.updatedDate = updatedDate

          entity.localUpdatedDate = updatedDate

          targetResource.replicationState = ReplicationState.REMOTE_CREATED.value
        }
  }
}
