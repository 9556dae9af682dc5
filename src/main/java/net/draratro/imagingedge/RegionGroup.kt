/*
 * Wraps a region group string; it encodes as a bare string, and its constructor performs no
 * validation.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable(with = RegionGroupSerializer::class)
data class RegionGroup(val value: String)
