package net.draratro.imagingedge.repository

import net.draratro.imagingedge.TagPrefix
import net.draratro.imagingedge.getTagPrefix

/** Predicate that returns `true` if the [ContentTagEntity.value] has the exact [prefix] */
internal class ContentTagPrefixMatcher(
    private val prefix: TagPrefix<*>,
) : (ContentTagEntity) -> Boolean {

    /**
     * Compared to prefix.name by equality, so only that exact prefix matches.
     */
    override fun invoke(it: ContentTagEntity) = it.value.getTagPrefix() == prefix.name
}
