package net.draratro.imagingedge

/**
 * Prefix and separator with no value, e.g. name "a" gives "a:".
 */
val <T> TagPrefix<T>.emptyTag get() = "${this.name}${TAG_PREFIX_SEPARATOR}"

fun <T> tagOf(tagPrefix: TagPrefix<T>, value: T): String {
    return "${tagPrefix.name}${TAG_PREFIX_SEPARATOR}${tagPrefix.serialize(value)}"
}

fun String.getTagPrefix(): String? {
    return if (this.contains(TAG_PREFIX_SEPARATOR)) {
        // Only the text before the first separator is kept, so "a:b:c" gives "a".
        this.split(TAG_PREFIX_SEPARATOR)[0]
    } else {
        null
    }
}

/**
 * The separator is part of the match, so prefix "a" does not match tag "ab:1".
 */
fun <T> String.has(prefix: TagPrefix<T>): Boolean = this.startsWith("${prefix.name}${TAG_PREFIX_SEPARATOR}")


/**
 * Checks if a tag with the given key is in the tag set.
 */
fun <T> Set<String>.contains(prefix: TagPrefix<T>): Boolean {
    return any { it.has(prefix) }
}

/**
 * Checks if the given key/value is in the tag set.
 */
fun <T> Set<String>.contains(prefix: TagPrefix<T>, value: T): Boolean {
    return contains(tagOf(prefix, value))
}

/**
 * Gets the value behind the given key and tries to deserialize it.
 */
operator fun <T> Set<String>.get(prefix: TagPrefix<T>): T? {
    val tag = this
        .firstOrNull { it.has(prefix) }
    // Only the first matching tag is read; if several share the prefix, set iteration order
    // decides.
    val value = tag?.remove(prefix)

    // A value that fails to deserialize is logged and returned as null, the same as a missing tag.
    return try { value?.let { prefix.deserialize(it) } } catch (e: Exception) {
        getLogger().error("Failed to deserialize $tag", e)
        null
    }
}

/**
 * Adds the given key/value to tag set. If the list already contains an entry with the given key,
 * all entries with the key are removed before adding it.
 *
 * @return false if the tag with the given key/value is already present, true otherwise
 */
fun <T> MutableSet<String>.add(prefix: TagPrefix<T>, value: T): Boolean {
    if (contains(prefix, value)) {
        // The tag is already present in the list
        return false
    }

    // Drops any other value under this prefix, so at most one tag per prefix remains.
    remove(prefix)
    return add(tagOf(prefix, value))
}

/**
 * Removes all values for the given key from the tag set.
 */
fun <T> MutableSet<String>.remove(prefix: TagPrefix<T>): Boolean {
    return removeIf { it.has(prefix) }
}

fun <T> MutableSet<String>.remove(prefix: TagPrefix<T>, value: T): Boolean {
    return remove(tagOf(prefix, value))
}

fun buildTags(builderAction: TagsBuilder.() -> Unit): Set<String> {
    return TagsBuilder()
        .apply(builderAction)
        .build()
}

private fun <T> CharSequence.remove(prefix: TagPrefix<T>): String {
    val prefixWithColon = "${prefix.name}${TAG_PREFIX_SEPARATOR}"

    // Throws IllegalArgumentException if the tag lacks this prefix; callers filter with has first.
    require(startsWith(prefixWithColon))
    return removePrefix(prefixWithColon).toString()
}

private const val TAG_PREFIX_SEPARATOR = ":"
