package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import java.time.Instant
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import net.draratro.imagingedge.Content
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.ResourceKind

// ImagingEdgeServer#getContentList() returns at most 300 items per call.
private const val MAX_PUB_CONTENT_COUNT = 300

/**
 * Bytes in 1 gigabyte.
 */
private const val BYTES_PER_GIGABYTE = 1024 * 1024 * 1024.0F

/**
 * Max available storage in gigabyte.
 */
private const val MAX_GB = 10.0F

/**
 * Fetches all 1280px video resources, page by page.
 */
private suspend fun fetchVideoContentList(folderID: FolderID): List<Content> {
  val contentList = mutableListOf<Content>()
  var from: Instant? = null
  // Repeats only while a page is full, so exactly 300 items costs one extra, empty call.
  do {
    val partList =
      imagingEdge.getContentList(folderID, ResourceKind.SMALL_VIDEO_1280, from)
    // The next page starts at the last item's updatedDate; an empty page yields null but also ends
    // the loop.
    from = partList.lastOrNull()?.updatedDate
    contentList.addAll(partList)
  } while (partList.size >= MAX_PUB_CONTENT_COUNT)

  return contentList
}
