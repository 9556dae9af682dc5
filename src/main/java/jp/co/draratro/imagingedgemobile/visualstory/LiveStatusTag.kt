/*
 * Tag named lvg_live_status that stores a LiveStatus by its string value. Text with no match makes
 * deserialize throw NoSuchElementException.
 */
package jp.co.draratro.imagingedgemobile.visualstory

import net.draratro.imagingedge.LiveStatus
import net.draratro.imagingedge.TagPrefix

object LiveStatusTag : TagPrefix<LiveStatus> {
    override val name = "lvg_live_status"
    override fun deserialize(str: String): LiveStatus {
        return LiveStatus.values().first { it.value == str }
    }

    override fun serialize(value: LiveStatus): String {
        return value.value
    }
}
