package jp.co.draratro.imagingedgemobile.visualstory

import net.draratro.imagingedge.TagPrefix

/**
 * Writes booleans as "1" and "0"; any string other than "1" reads back as false.
 */
abstract class BooleanTag(override val name: String) : TagPrefix<Boolean> {
    override fun serialize(value: Boolean) = if (value) "1" else "0"

    override fun deserialize(str: String) = str == "1"
}
