package net.draratro.imagingedge.repository.task

import net.draratro.imagingedge.ContentResource
import net.draratro.imagingedge.getTagPrefix
import net.draratro.imagingedge.repository.ContentResourceEntity
import net.draratro.imagingedge.repository.ContentTagEntity

private fun createResourcePairs(localResources: List<ContentResourceEntity>,
                                remoteResources: List<ContentResource>
): List<Pair<ContentResourceEntity?, ContentResource>> {
  // Each remote resource is paired with the first local entity of the same kind, or null. Local
  // entities whose kind has no remote match are left out.
  return remoteResources.map { res ->
    Pair(localResources.firstOrNull { it.kind == res.kind.value }, res)
  }.toList()
}

private fun createTagPairs(localTags: List<ContentTagEntity>,
                           remoteTags: Set<String>
): List<Pair<ContentTagEntity?, String?>> {
  // Tags match by prefix, not full value. Every local tag appears once, paired with the first
  // remote tag sharing its prefix, or null.
  return localTags
    .map { local ->
      Pair(local,
           remoteTags.firstOrNull { it.getTagPrefix() == local.value.getTagPrefix() })
    }
    .plus(remoteTags
            .mapNotNull { remoteTag ->
              // remote tags without a local counterpart
              if (localTags.firstOrNull { it.value.getTagPrefix() == remoteTag.getTagPrefix() } == null)
                // A null local side marks a tag that exists only remotely.
                Pair(null, remoteTag)
              else
                null
            })
}
