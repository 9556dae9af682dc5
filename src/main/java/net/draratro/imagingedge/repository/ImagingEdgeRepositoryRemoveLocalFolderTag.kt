/*
 * Runs as the body of a Realm transaction and deletes a folder's local tags that match the prefix.
 * Only updatedDate is set, and it is set even when nothing matches; an unknown folder writes
 * nothing.
 */
package net.draratro.imagingedge.repository

import io.realm.Realm
import java.time.Instant
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.TagPrefix
import net.draratro.imagingedge.has

internal class ImagingEdgeRepositoryRemoveLocalFolderTag(
  private val folderID: FolderID,
  private val prefix: TagPrefix<*>
) : (Realm) -> Unit {

  override fun invoke(realm: Realm) {
    realm.find(this.folderID)
        ?.also { entity ->
          entity.updatedDate = Instant.now().toEpochMilli()
          entity.localTags.filter { it.value.has(this.prefix) }.forEach {
            it.deleteFromRealm()
          }
        }
  }
}
