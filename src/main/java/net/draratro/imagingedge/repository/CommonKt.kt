/*
 * Constants shared across the repository package: a container name, one named SLF4J logger, and
 * the JPEG and MP4 content types.
 */
package net.draratro.imagingedge.repository

import net.draratro.imagingedge.ContentType

import org.slf4j.Logger
import org.slf4j.LoggerFactory

const val CONTAINER_USERDATA = "userdata"

val logger: Logger = LoggerFactory.getLogger("ie-replication")

val CONTENT_TYPE_IMAGE_JPEG: ContentType = ContentType("image/jpeg")

val CONTENT_TYPE_VIDEO_MP4: ContentType = ContentType("video/mp4")
