/*
 * Tag named "published_url" that stores a URI as ASCII text and parses it back with URI.create.
 */
package jp.co.draratro.imagingedgemobile.visualstory

import java.net.URI
import net.draratro.imagingedge.TagPrefix

object PublishedURLTag : TagPrefix<URI> {
    override val name: String = "published_url"
    override fun deserialize(str: String): URI = URI.create(str)
    override fun serialize(value: URI): String = value.toASCIIString()
}
