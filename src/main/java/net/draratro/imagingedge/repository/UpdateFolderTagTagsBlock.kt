package net.draratro.imagingedge.repository

import net.draratro.imagingedge.TagPrefix
import net.draratro.imagingedge.TagsBuilder

/**
 * Adds a single prefix/value tag to the builder it is applied to.
 */
private class UpdateFolderTagTagsBlock(
    private val prefix: TagPrefix,
    private val value: Any
) : (TagsBuilder) -> Unit {

    override fun invoke(builder: TagsBuilder) {
        builder.add(prefix, value)
    }
}
