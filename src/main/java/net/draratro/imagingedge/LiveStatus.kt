/*
 * Pairs each of the two live states with its lowercase string value.
 */
package net.draratro.imagingedge

enum class LiveStatus(val value: String) {
    START("start"),
    END("end"),
}
