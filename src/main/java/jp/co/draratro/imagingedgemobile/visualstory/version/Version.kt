/*
 * Holds a three-part version of non-negative integers. It is parsed from and printed as dotted
 * text, and it is serialized through VersionSerializer as that same text. Versions order by major,
 * then minor, then patch.
 */
package jp.co.draratro.imagingedgemobile.visualstory.version

import kotlinx.serialization.Serializable

@Serializable(VersionSerializer::class)
data class Version(val major: Int, val minor: Int, val patch: Int) : Comparable<Version> {
    /**
     * Zero passes these checks; only a negative part throws IllegalArgumentException.
     */
    init {
        require(major >= 0) { "major number must be more than 0." }
        require(minor >= 0) { "minor number must be more than 0." }
        require(patch >= 0) { "patch number must be more than 0." }
    }

    /**
     * Example: comparing 1.2.10 with 1.3.0 returns at the minor step with a negative result, so
     * 1.2.10 sorts first even though its patch is larger.
     */
    override fun compareTo(other: Version): Int {
        (major compareTo other.major).also { if (it != 0) { return it } }
        (minor compareTo other.minor).also { if (it != 0) { return it } }
        return  patch compareTo other.patch
    }

    override fun toString(): String = "$major.$minor.$patch"

    // serializer() returning VersionSerializer is generated from the class annotation.
    companion object {
        fun parse(str: String): Version {
            val split = str.split(".")
            // This rejects inputs such as "1.2" or "1.-2.3" early. An empty part, as in "1..3",
            // still passes the digit check here.
            if (split.size != 3 || !split.all { it.all { c -> c.isDigit() } }) {
                throw IllegalArgumentException("Bad format version string : $str")
            }

            // Empty parts and numbers too large for Int make toInt throw, and the catch rethrows
            // that as the same IllegalArgumentException.
            return try { Version(split[0].toInt(), split[1].toInt(), split[2].toInt()) }
            catch (e: NumberFormatException) { throw IllegalArgumentException("Bad format version string : $str", e) }
        }
    }
}
