/*
 * Reads and writes Filter values through the serializer that Filters.get returns for each name.
 */
package net.draratro.imagingedge.retouch

internal object FilterSerializer : NamedSerializer<Filter>("Filter", { it.name }, { Filters.get(it)?.serializer })
