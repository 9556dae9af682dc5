/*
 * Maps a tag value to and from its stored string unchanged, under the name "camerafolder".
 */
package jp.co.draratro.imagingedgemobile.visualstory

import net.draratro.imagingedge.TagPrefix

object CameraFolderTag : TagPrefix<String> {
    override val name = "camerafolder"

    override fun deserialize(str: String) = str

    override fun serialize(value: String) = value
}
