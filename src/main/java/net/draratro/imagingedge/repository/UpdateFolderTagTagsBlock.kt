/*
 * A function object that adds its one stored prefix and value to whatever TagsBuilder it is
 * invoked with.
 */
package net.draratro.imagingedge.repository

import net.draratro.imagingedge.TagPrefix
import net.draratro.imagingedge.TagsBuilder

internal class UpdateFolderTagTagsBlock<T>(
    private val prefix: TagPrefix<T>,
    private val value: T
) : (TagsBuilder) -> Unit {

    override fun invoke(builder: TagsBuilder) {
        builder.add(prefix, value)
    }
}
