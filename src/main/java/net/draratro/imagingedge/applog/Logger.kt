/*
 * Shares one SLF4J logger named applog with this package and with Java callers.
 */
package net.draratro.imagingedge.applog

import org.slf4j.Logger
import org.slf4j.LoggerFactory

@JvmField
val logger: Logger = LoggerFactory.getLogger("applog")

fun getLogger(): Logger = logger
