/*
 * Shares one SLF4J logger named "video" across the video package through getLogger.
 */
package net.draratro.imagingedge.video

import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger = LoggerFactory.getLogger("video")

fun getLogger(): Logger = logger
