/*
 * Shared SLF4J logger, named "retouch", for use across this package.
 */
package net.draratro.imagingedge.retouch

import org.slf4j.Logger
import org.slf4j.LoggerFactory

val logger: Logger = LoggerFactory.getLogger("retouch")
