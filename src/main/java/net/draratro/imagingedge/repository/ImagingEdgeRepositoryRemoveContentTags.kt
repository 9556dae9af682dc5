package net.draratro.imagingedge.repository

import java.time.Instant
import net.draratro.imagingedge.TagPrefix
import net.draratro.imagingedge.getTagPrefix

internal suspend fun ImagingEdgeRepository.removeContentTags(prefixes: Array<TagPrefix>, localContentID: LocalContentID) {

  val removingTags = prefixes.map { it.name }

  realmWrapper.transaction { realm ->
    find(realm, localContentID)
        ?.also { entity ->

          val updatedDate = Instant.now().toEpochMilli()

          entity.updatedDate = updatedDate

          // Selects tags whose prefix name is in prefixes. An empty array removes nothing, but
          // both dates are still bumped and the queue is still woken.
          val targetTags = entity.tags.filter { removingTags.contains(it.value.getTagPrefix()) }

          targetTags.forEach {
            removeContentTag(it)
          }

          entity.localUpdatedDate = updatedDate
        }
  }

  // Wake the content tag upload queue.
  contentTagUploadWorker.queue.awake()
}
