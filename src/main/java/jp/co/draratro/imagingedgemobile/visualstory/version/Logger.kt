/*
 * A module-wide SLF4J logger, looked up once under a fixed name.
 */
package jp.co.draratro.imagingedgemobile.visualstory.version

import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal val logger: Logger = LoggerFactory.getLogger("version-config")
