/*
 * Holds grayscale effect settings as serializable integers, tagged "grayscale"; fields missing
 * from input take the defaults shown.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

@Serializable
data class EffectGrayScale(
    val strength: Int = 50,
    val tone: Int = 50,
    val noise: Int = 0,
    val sharpness: Int = 0
) : Effect("grayscale")
