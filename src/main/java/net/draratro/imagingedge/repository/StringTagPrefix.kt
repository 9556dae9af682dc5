/*
 * Tag prefix for plain string values, where serializing and deserializing both return the text
 * unchanged.
 */
package net.draratro.imagingedge.repository

import net.draratro.imagingedge.TagPrefix

data class StringTagPrefix(override val name: String) : TagPrefix<String> {

    override fun deserialize(str: String): String {
        return str
    }

    override fun serialize(value: String): String {
        return value
    }

}
