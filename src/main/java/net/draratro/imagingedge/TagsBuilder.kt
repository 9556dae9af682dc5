/*
 * Collects typed tags, keeping one value per prefix; build returns a read-only copy.
 */
package net.draratro.imagingedge

class TagsBuilder {
    private val tags = mutableSetOf<String>()

    fun <T> add(prefix: TagPrefix<T>, value: T) {
        tags.add(prefix, value)
    }

    internal fun build() = tags.toSet()
}
