/*
 * Start and end markers for an event, each paired with its lowercase string value.
 */
package net.draratro.imagingedge

public enum class EventStatus(public val value: String) {
    START("start"),
    END("end"),
}
