/*
 * Immutable record of a region group, an integer version and an instant, compared by value.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

import java.time.Instant

import net.draratro.imagingedge.RegionGroup

data class PPStatus(
    val regionGroup: RegionGroup,
    val version: Int,
    val date: Instant
)
