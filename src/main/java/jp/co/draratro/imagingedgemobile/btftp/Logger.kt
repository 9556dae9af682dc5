/*
 * Shared SLF4J logger named "btftp" that code in this package logs through.
 */
package jp.co.draratro.imagingedgemobile.btftp

import org.slf4j.Logger
import org.slf4j.LoggerFactory

val logger: Logger = LoggerFactory.getLogger("btftp")
