/*
 * Sharpness filter settings holding a single strength, which decodes as 0 when absent.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

@Serializable
data class FilterSharpness(
    val strength: Int = 0
) : Filter("sharpness")
