/*
 * Runs as the body of a Realm transaction and deletes every local tag of a content that matches
 * the prefix. It first sets updatedDate and localUpdatedDate to one timestamp, even when no tag
 * matches; an unknown content writes nothing.
 */
package net.draratro.imagingedge.repository

import io.realm.Realm
import java.time.Instant
import net.draratro.imagingedge.TagPrefix
import net.draratro.imagingedge.has

internal class ImagingEdgeRepositoryRemoveLocalContentTag(
  private val localContentID: LocalContentID,
  private val prefix: TagPrefix<*>
) : (Realm) -> Unit {

  override fun invoke(realm: Realm) {
    realm.find(this.localContentID)
        ?.also { entity ->

          val updatedDate = Instant.now().toEpochMilli()

          entity.updatedDate = updatedDate

          entity.localUpdatedDate = updatedDate

          entity.localTags.filter { it.value.has(this.prefix) }.forEach {
            it.deleteFromRealm()
          }
        }
  }
}
