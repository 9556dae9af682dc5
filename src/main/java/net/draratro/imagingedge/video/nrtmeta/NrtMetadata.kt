/*
 * Builds NrtMetadata from a DOM rooted at NonRealTimeMeta by running XPath lookups for creation
 * date, duration, video codec, frame rate, device model and the KLV packet table. Creation date,
 * duration, codec and frame rate are required, and the parse returns null when any of their
 * elements is absent; the model name falls back to empty and the packet list may be empty. The
 * duration is a frame count, and getDurationSeconds divides it by the frame rate.
 */
package net.draratro.imagingedge.video.nrtmeta

import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathFactory
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.NodeList

data class NrtMetadata(
    val creationDate: OffsetDateTime,
    val duration: Int,
    val codec: String,
    val formatFps: Float,
    val klvPackets: List<KlvPacket>,
    val modelName: String
) {
    /**
     * Computed once at construction from the packet list, so it is true when any packet is a shot
     * mark.
     */
    val existShotMark: Boolean = klvPackets.any { it.isShotMark }

    companion object {
        /**
         * Only a missing element returns null here; an element present with a bad attribute can
         * still throw. The frame rate accepts a trailing p, so "59.94p" becomes 59.94f, and a
         * non-numeric rate returns null.
         */
        internal fun parse(document: Document): NrtMetadata? {
            // creationDate
            val creationDateStr =
                getElements(document, "/NonRealTimeMeta/CreationDate").firstOrNull()
                    ?.getAttribute("value")
                    ?: return null
            // A value without an offset throws DateTimeParseException rather than returning null.
            val creationDate =
                OffsetDateTime.parse(creationDateStr, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
            // duration
            val duration = getElements(document, "/NonRealTimeMeta/Duration").firstOrNull()
                ?.getAttribute("value")
                ?.toInt()
                ?: return null
            // videoCodec
            val videoCodec = getElements(document, "/NonRealTimeMeta/VideoFormat/VideoFrame")
                .firstOrNull()
                ?.getAttribute("videoCodec")
                ?: return null
            // fps
            val formatFps =
                getElements(document, "/NonRealTimeMeta/VideoFormat/VideoFrame").firstOrNull()
                    ?.getAttribute("formatFps")
                    ?.removeSuffix("p")
                    ?.toFloatOrNull()
                    ?: return null
            // Every KlvPacket element is kept in document order, and a packet with a non-numeric
            // frameCount throws from KlvPacket.parse.
            val klvPackets = getElements(document, "/NonRealTimeMeta/KlvPacketTable/KlvPacket")
                .map { KlvPacket.parse(it) }
            val modelName = getElements(document, "/NonRealTimeMeta/Device")
                .firstOrNull()
                ?.getAttribute("modelName")
                .orEmpty()
            return NrtMetadata(
                creationDate = creationDate,
                duration = duration,
                codec = videoCodec,
                formatFps = formatFps,
                klvPackets = klvPackets,
                modelName = modelName,
            )
        }
    }
}

/**
 * Each call creates a new XPath factory and compiles the expression again; nothing is cached
 * between lookups.
 */
private fun getElements(document: Document, expression: String): List<Element> {
    val factory = XPathFactory.newInstance()
    val xPath = factory.newXPath()
    val expr = xPath.compile(expression)
    val nodes = expr.evaluate(document, XPathConstants.NODESET) as NodeList
    return buildList {
        for (i in 0 until nodes.length) {
            // Nodes that are not elements are skipped, so the list holds only elements.
            nodes.item(i)
                .let { it as? Element }
                ?.let { add(it) }
        }
    }
}

/**
 * Duration 1800 at 29.97 gives 60.06, truncated to 60.
 */
fun NrtMetadata.getDurationSeconds(): Long =
    if (formatFps == 0.0f) {
        // A zero frame rate returns 0 instead of dividing by zero into Infinity or NaN.
        0L
    } else {
        (duration / formatFps).toLong()
    }
