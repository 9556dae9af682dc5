package net.draratro.imagingedge

import java.net.URI
import kotlinx.serialization.Serializable

/**
 * A detectable type that exposes the URL of a creation on the live gallery.
 */
@Serializable(with = LiveGalleryURLSerializer::class)
sealed class LiveGalleryURL {
    /**
     * [Created] detectable type that represents the URL of a creation on the live gallery.
     */
    data class Created(val url: URI) : LiveGalleryURL() {
        override fun toString(): String {
            // The text written by LiveGalleryURLSerializer; valueOf must be able to parse it back
            // into an equal Created.
            return url.toASCIIString()
        }
    }

    /**
     * [Deleted] detectable type that represents that the creation on the live gallery has been deleted.
     */
    object Deleted : LiveGalleryURL() {
        override fun toString(): String {
            // Must equal URL_DELETED so that valueOf maps the serialized form back to Deleted.
            return "-1"
        }
    }

    companion object {
        private const val URL_DELETED = "-1"

        /**
         * Returns a [LiveGalleryURL] of the specified [url].
         *
         * @return [LiveGalleryURL.Deleted] if the [url] == [URL_DELETED], [LiveGalleryURL.Created] otherwise
         */
        fun valueOf(url: String): LiveGalleryURL {
            return when (url) {
                URL_DELETED -> {
                    Deleted
                }

                else -> {
                    // Any string other than "-1" becomes Created; URI throws URISyntaxException on
                    // malformed input.
                    Created(URI(url))
                }
            }
        }
    }
}
