package net.draratro.imagingedge.repository.task

import java.nio.file.Paths
import java.util.Locale
import kotlin.io.path.extension
import net.draratro.imagingedge.ContentType
import net.draratro.imagingedge.ResourceKind
import net.draratro.imagingedge.repository.CONTENT_TYPE_IMAGE_JPEG
import net.draratro.imagingedge.repository.CONTENT_TYPE_VIDEO_MP4

private fun uploadTargetOf(name: String, kind: ResourceKind): String? {
  // Matching ignores case, so "a.jpg" and "A.JPEG" both count as JPEG. Any other extension yields
  // null.
  val ext = Paths.get(name).extension.uppercase(Locale.ROOT)
  // Only ORIGINAL and PROXY get a target. For example, "IMG.mp4" with PROXY gives
  // "content/proxy/video".
  return when (ext) {
    "JPG", "JPEG" -> when (kind) {
      ResourceKind.ORIGINAL -> "content/original/image"
      ResourceKind.PROXY -> "content/proxy/image"
      else -> null
    }
    "MP4" -> when (kind) {
      ResourceKind.ORIGINAL -> "content/original/video"
      ResourceKind.PROXY -> "content/proxy/video"
      else -> null
    }
    else -> null
  }
}

private fun contentTypeOf(name: String): ContentType? {
  // Uses the same extension rule as uploadTargetOf, so any name with a target also has a content
  // type.
  val ext = Paths.get(name).extension.uppercase(Locale.ROOT)
  return when (ext) {
    "JPG", "JPEG" -> CONTENT_TYPE_IMAGE_JPEG
    "MP4" -> CONTENT_TYPE_VIDEO_MP4
    else -> null
  }
}
