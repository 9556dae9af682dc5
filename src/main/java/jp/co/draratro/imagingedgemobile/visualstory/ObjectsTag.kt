/*
 * Tag named objects that stores a set of ImageLabel as their texts joined by commas.
 */
package jp.co.draratro.imagingedgemobile.visualstory

import jp.co.draratro.imagingedgemobile.image.ImageLabel

import net.draratro.imagingedge.TagPrefix

object ObjectsTag : TagPrefix<Set<ImageLabel>> {
    override val name = "objects"

    private const val SEPARATOR = ","

    override fun deserialize(str: String): Set<ImageLabel> {
        // Pieces that ImageLabel.from maps to null are dropped, and duplicates collapse in the
        // set. An empty string splits into a single empty piece.
        return str.split(SEPARATOR).mapNotNull { ImageLabel.from(it) }.toSet()
    }

    override fun serialize(value: Set<ImageLabel>): String {
        return value.joinToString(SEPARATOR /* separator */,
                transform = { it.text } /* to string */)
    }
}
