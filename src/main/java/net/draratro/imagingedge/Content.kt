package net.draratro.imagingedge

const val CONTENT_ORIGINAL_IMAGE = "content/original/image"
const val CONTENT_ORIGINAL_VIDEO = "content/original/video"
const val CONTENT_PROXY_IMAGE = "content/proxy/image"
const val CONTENT_PROXY_VIDEO = "content/proxy/video"

/**
 * Gives the first resource of that kind, or null if there is none.
 */
fun Iterable<ContentResource>.get(kind: ResourceKind): ContentResource? {
    return firstOrNull { it.kind == kind }
}
