/*
 * Base class for Int tags, stored as decimal text. Non-numeric text makes deserialize throw
 * NumberFormatException.
 */
package jp.co.draratro.imagingedgemobile.visualstory

import net.draratro.imagingedge.TagPrefix

abstract class IntTag(override val name: String) : TagPrefix<Int> {
    override fun deserialize(str: String): Int = str.toInt()
    override fun serialize(value: Int): String = value.toString()
}
