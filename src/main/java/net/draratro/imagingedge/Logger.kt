/*
 * Keeps one shared SLF4J logger named imagingedge, also returned by getLogger.
 */
package net.draratro.imagingedge

import org.slf4j.Logger
import org.slf4j.LoggerFactory

@JvmField
internal val logger: Logger = LoggerFactory.getLogger("imagingedge")

fun getLogger(): Logger = logger
