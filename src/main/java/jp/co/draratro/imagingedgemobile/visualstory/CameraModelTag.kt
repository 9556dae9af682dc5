/*
 * Stores an optional string tag: serialize writes null as an empty string, and deserialize reads
 * an empty string back as null.
 */
package jp.co.draratro.imagingedgemobile.visualstory

import net.draratro.imagingedge.TagPrefix

object CameraModelTag: TagPrefix<String?> {
    override val name = "camera_model"

    override fun deserialize(str: String): String? {
        return str.takeIf { it.isNotEmpty() }
    }

    override fun serialize(value: String?): String {
        return value ?: ""
    }
}
