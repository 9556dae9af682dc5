package jp.co.draratro.imagingedgemobile.visualstory

import net.draratro.imagingedge.TagPrefix

/**
 * Maps AudioOption to and from its string value under the tag name "audio"; unknown strings make
 * deserialize throw.
 */
object AudioTag : TagPrefix<AudioOption> {
    override val name = "audio"

    override fun serialize(value: AudioOption) = value.value

    override fun deserialize(str: String): AudioOption {
        return AudioOption.of(str)!!
    }
}
