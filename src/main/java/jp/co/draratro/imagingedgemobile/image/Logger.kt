/*
 * Single shared SLF4J logger named "image" for the image helpers' error reports.
 */
package jp.co.draratro.imagingedgemobile.image

import org.slf4j.Logger
import org.slf4j.LoggerFactory

val logger: Logger = LoggerFactory.getLogger("image")
