package jp.co.draratro.imagingedgemobile.visualstory.ftpserver

import java.security.SecureRandom
import kotlin.math.min

private const val PASSWORD_LENGTH = 8

private val CANDIDATES_LIST = listOf(
    "abcdefghijkmnpqrstuvwxyz", // omit upper and lower case ambiguous letters
    "ABCDEFGHJKMNPQRSTUVWXYZ", // omit upper and lower case ambiguous letters
    "23456789" // omit upper and lower case ambiguous numbers
)
private val CANDIDATES = CANDIDATES_LIST.joinToString("")

fun generateRandomPassword(): String {
    val rand = SecureRandom()
    val password = CharArray(PASSWORD_LENGTH)
    var index = 0

    // Taking one character from each set first guarantees a lowercase letter, an uppercase letter
    // and a digit. The remaining five slots then draw from the joined set.
    for (baseIndex in 0 until min(CANDIDATES_LIST.size, PASSWORD_LENGTH)) {
        password[index++] = CANDIDATES_LIST[baseIndex][rand.nextInt(CANDIDATES_LIST[baseIndex].length)]
    }

    while (index < PASSWORD_LENGTH) {
        password[index++] = CANDIDATES[rand.nextInt(CANDIDATES.length)]
    }

    return String(password)
}
