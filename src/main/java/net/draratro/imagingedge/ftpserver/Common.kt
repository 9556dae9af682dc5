/*
 * Provides the single SLF4J logger, named "ftpserver", shared across this package.
 */
package net.draratro.imagingedge.ftpserver

import org.slf4j.Logger
import org.slf4j.LoggerFactory

val logger: Logger = LoggerFactory.getLogger("ftpserver")
