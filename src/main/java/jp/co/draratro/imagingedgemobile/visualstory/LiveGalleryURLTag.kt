/*
 * Tag named lvg_url holding a LiveGalleryURL. serialize uses toString, and deserialize passes the
 * text to LiveGalleryURL.valueOf.
 */
package jp.co.draratro.imagingedgemobile.visualstory

import net.draratro.imagingedge.LiveGalleryURL
import net.draratro.imagingedge.TagPrefix

object LiveGalleryURLTag : TagPrefix<LiveGalleryURL> {
    override val name = "lvg_url"

    override fun deserialize(str: String): LiveGalleryURL {
        return LiveGalleryURL.valueOf(str)
    }

    override fun serialize(value: LiveGalleryURL): String {
        return value.toString()
    }
}
