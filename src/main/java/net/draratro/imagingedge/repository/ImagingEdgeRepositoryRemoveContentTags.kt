package net.draratro.imagingedge.repository

import java.time.Instant
import net.draratro.imagingedge.TagPrefix
import net.draratro.imagingedge.getTagPrefix

internal suspend fun ImagingEdgeRepository.removeContentTags(localContentID: LocalContentID, tagPrefixes: Array<out TagPrefix<*>>) {

  val removingTags = tagPrefixes.map { it.name }

  realmWrapper.transaction { realm ->
    realm.find(localContentID)
        ?.also { entity ->

          val updatedDate = Instant.now().toEpochMilli()

          entity.updatedDate = updatedDate

          // Selects tags whose prefix name is in tagPrefixes. An empty array removes nothing, but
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
