/*
 * Fetches and parses a news feed with Rome and flags important entries.
 */
package jp.co.draratro.imagingedgemobile.visualstory.news

import com.rometools.rome.feed.synd.SyndEntry
import com.rometools.rome.feed.synd.SyndFeed
import com.rometools.rome.io.SyndFeedInput
import com.rometools.rome.io.XmlReader

import java.net.URI

import jp.co.draratro.imagingedgemobile.visualstory.logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * An entry counts as important only when a category name equals "important" exactly, case
 * included.
 */
fun SyndEntry.isImportant() = categories.any { category -> category.name == "important" }

/**
 * Any failure, whether network or parse, is logged and becomes null rather than being thrown.
 */
suspend fun fetchFeed(uri: URI): SyndFeed? = try {
    logger.debug("Fetch news feed from $uri")
    withContext(Dispatchers.IO) {
        XmlReader(uri.toURL()).use { reader -> SyndFeedInput().build(reader) }
    }
} catch (e: Exception) {
    logger.error("Failed to fetch news feed from $uri", e)
    null
}
