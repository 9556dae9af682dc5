/*
 * Reads non-real-time metadata embedded in an MP4 stream in three stages. readXmlString walks the
 * ISO box tree with mp4parser and takes the XML text from the first XmlBox inside the first
 * top-level MetaBox. readXml turns that text into a DOM with external entity loading disabled, and
 * parseNrtMetadata maps the DOM to NrtMetadata. Each stage returns null when a box is missing, the
 * stream cannot be read or the XML fails to parse.
 */
package net.draratro.imagingedge.video.nrtmeta

import java.io.IOException
import java.io.InputStream
import java.io.StringReader
import java.nio.channels.Channels
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import net.draratro.imagingedge.video.getLogger
import org.mp4parser.IsoFile
import org.mp4parser.boxes.iso14496.part12.MetaBox
import org.mp4parser.boxes.iso14496.part12.XmlBox
import org.w3c.dom.Document
import org.xml.sax.InputSource
import org.xml.sax.SAXException

/**
 * The stream is read here but not closed, so the caller keeps ownership of it.
 */
fun parseNrtMetadata(inputStream: InputStream): NrtMetadata? {
    val document = readXml(inputStream)
        ?: return null
    return NrtMetadata.parse(document)
}

fun readXml(inputStream: InputStream): Document? {
    val factory = DocumentBuilderFactory.newInstance()
    // Keep the embedded XML from loading external entities; features the parser lacks are skipped.
    try {
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
    } catch (e: ParserConfigurationException) {
    }
    try {
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
    } catch (e: ParserConfigurationException) {
    }
    try {
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
    } catch (e: ParserConfigurationException) {
    }
    val builder = factory.newDocumentBuilder()
    // The builder is configured before any stream data is read, so every feature setting applies
    // to this parse.
    val xmlString = readXmlString(inputStream) ?: return null
    val xmlSource = InputSource(StringReader(xmlString))
    return try {
        builder.parse(xmlSource)
    } catch (e: SAXException) {
        // Only SAXException is turned into null here; other exceptions from parse propagate to the
        // caller.
        getLogger().error("Document parse failed.", e)
        null
    }
}

fun readXmlString(inputStream: InputStream): String? {
    val channel = Channels.newChannel(inputStream)
    val file = try {
        IsoFile(channel)
    } catch (oe: OutOfMemoryError) {
        getLogger().debug("error: $oe")
        null
    } catch (e: IOException) {
        getLogger().debug("error: $e")
        null
    } catch (e: RuntimeException) {
        getLogger().debug("error: $e")
        null
    }
    file ?: return null
    // Only top-level boxes are searched, and the first MetaBox is used even if several exist.
    val metaBox: MetaBox = file.boxes.filterIsInstance<MetaBox>().firstOrNull()
        ?: return null
    val xmlBox: XmlBox = metaBox.boxes.filterIsInstance<XmlBox>().firstOrNull()
        ?: return null
    // removeSuffix strips a single trailing NUL character and leaves the rest of the text
    // unchanged for the XML parser.
    return xmlBox.xml.removeSuffix("\u0000")
}
