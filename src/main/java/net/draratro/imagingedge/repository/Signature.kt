/*
 * Builds a content signature by SHA-256 hashing the original file name joined with its recorded
 * date, formatted to the second.
 */
package net.draratro.imagingedge.repository

import java.security.MessageDigest
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

private val messageDigest: MessageDigest = MessageDigest.getInstance("SHA-256")
private val dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")

internal fun calcSignature(originalFileName: String, recordedDate: LocalDateTime): String {
    val string = originalFileName + dateTimeFormatter.format(recordedDate)
    val digest = messageDigest.digest(string.toByteArray())
    // Each of the 32 digest bytes becomes two lowercase hex digits, giving 64 characters.
    return digest.joinToString("") {
        "%02x".format(it)
    }
}
