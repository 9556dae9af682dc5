/*
 * Maps each EventStatus to and from its value string for the lvg_event_status tag.
 */
package jp.co.draratro.imagingedgemobile.visualstory

import net.draratro.imagingedge.EventStatus
import net.draratro.imagingedge.TagPrefix

object EventStatusTag : TagPrefix<EventStatus> {
    override val name = "lvg_event_status"
    override fun serialize(value: EventStatus): String = value.value
    /**
     * If no constant matches the string, first throws NoSuchElementException. If two constants
     * share a value, the earlier one wins.
     */
    override fun deserialize(str: String): EventStatus =
        EventStatus.values().first { it.value == str }
}
