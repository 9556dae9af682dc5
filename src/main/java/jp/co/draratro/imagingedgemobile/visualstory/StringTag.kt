/*
 * Base class for text tags, where each value is stored and read back unchanged under the given
 * name.
 */
package jp.co.draratro.imagingedgemobile.visualstory

import net.draratro.imagingedge.TagPrefix

abstract class StringTag(override val name : String) : TagPrefix<String> {
    override fun deserialize(str: String) = str
    override fun serialize(value: String) = value
}
