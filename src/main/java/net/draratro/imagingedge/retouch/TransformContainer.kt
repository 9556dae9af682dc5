/*
 * Lets a list of transforms be read and written by a `Transforms` key, matching entries by name.
 */
package net.draratro.imagingedge.retouch

import kotlin.reflect.full.cast

operator fun <T : Transform> List<Transform>.get(
    transform: Transforms<T>
): T? = this.firstOrNull { it.name == transform.name }?.let { transform.kClass.cast(it) }

operator fun <T : Transform> MutableList<@JvmSuppressWildcards Transform>.set(
    transform: Transforms<T>,
    param: @JvmSuppressWildcards T
) {
    // Drops every entry with the key's name first, so the new param replaces those entries rather
    // than being added beside them.
    removeIf { it.name == transform.name }
    add(param)
}
