/*
 * Names a tag key and converts its typed value to and from text.
 */
package net.draratro.imagingedge

interface TagPrefix<T> {
    val name: String
    fun deserialize(text: String): T
    fun serialize(value: T): String
}
