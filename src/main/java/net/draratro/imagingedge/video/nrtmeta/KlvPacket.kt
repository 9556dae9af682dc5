/*
 * Holds the attribute strings of one KlvPacket element from the metadata XML, and marks packets
 * whose lengthValue equals one of two fixed shot-mark constants.
 */
package net.draratro.imagingedge.video.nrtmeta

import org.w3c.dom.Element

data class KlvPacket(
    val key: String,
    val lengthValue: String,
    val frameCount: Long,
    val status: String,
) {
    /**
     * The comparison is exact, case-sensitive string equality against the two constants.
     */
    val isShotMark = lengthValue == SHOT_MARK_1_LENGTH_VALUE ||
            lengthValue == SHOT_MARK_2_LENGTH_VALUE

    companion object {
        const val SHOT_MARK_1_LENGTH_VALUE = "0A5F53686F744D61726B31"
        const val SHOT_MARK_2_LENGTH_VALUE = "0A5F53686F744D61726B32"

        /**
         * DOM getAttribute returns an empty string for an absent attribute, so a missing or
         * non-numeric frameCount makes toLong throw NumberFormatException.
         */
        internal fun parse(element: Element): KlvPacket {
            return KlvPacket(
                key = element.getAttribute("key"),
                frameCount = element.getAttribute("frameCount").toLong(),
                lengthValue = element.getAttribute("lengthValue"),
                status = element.getAttribute("status")
            )
        }
    }
}
