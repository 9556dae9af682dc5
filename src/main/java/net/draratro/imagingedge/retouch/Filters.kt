/*
 * Registers each retouch filter as a singleton pairing its serialized name with its Kotlin class,
 * its serializer and an apply-order number. The companion builds a name-to-entry map lazily by
 * reflecting over the sealed subclasses, so any object declared here can be found by name without
 * separate registration.
 */
package net.draratro.imagingedge.retouch

import kotlin.reflect.KClass

import kotlinx.serialization.KSerializer

/**
 * applyOrder does not follow declaration order: across the twelve objects it takes each value from
 * 0 to 11 once, for example Contrast 2, WhiteLevel 5 and BlackLevel 6.
 */
sealed class Filters<T : Filter>(
    internal val name: String,
    internal val kClass: KClass<T>,
    internal val serializer: KSerializer<T>,
    @Suppress("unused")
    internal val applyOrder: Int) {

    companion object {
        private val filtersMap: Map<String, Filters<*>> by lazy {
            // sealedSubclasses needs kotlin-reflect at runtime; mapNotNull skips non-object
            // subclasses, and associateBy keeps the last entry on a duplicate name.
            Filters::class.sealedSubclasses.mapNotNull { it.objectInstance }.associateBy { it.name }
        }

        @Suppress("unused")
        internal fun get(name: String) : Filters<*>? {
            // Returns null for an unknown name; the first call builds the map.
            return filtersMap[name]
        }
    }

    object Exposure: Filters<FilterExposure>("exposure", FilterExposure::class, FilterExposure.serializer(), 0)
    object WhiteBalance: Filters<FilterWhiteBalance>("white_balance", FilterWhiteBalance::class, FilterWhiteBalance.serializer(), 1)
    object Highlight: Filters<FilterHighlight>("highlight",FilterHighlight::class, FilterHighlight.serializer(), 3)
    object Shadow: Filters<FilterShadow>("shadow", FilterShadow::class, FilterShadow.serializer(), 4)
    object BlackLevel: Filters<FilterBlackLevel>("black_level", FilterBlackLevel::class, FilterBlackLevel.serializer(), 6)
    object WhiteLevel: Filters<FilterWhiteLevel>("white_level", FilterWhiteLevel::class, FilterWhiteLevel.serializer(), 5)
    object  Contrast: Filters<FilterContrast>("contrast", FilterContrast::class, FilterContrast.serializer(), 2)
    object Saturation: Filters<FilterSaturation>("saturation", FilterSaturation::class, FilterSaturation.serializer(), 8)
    object Sharpness: Filters<FilterSharpness>("sharpness", FilterSharpness::class, FilterSharpness.serializer(), 9)
    object Vignette: Filters<FilterVignette>("vignette", FilterVignette::class, FilterVignette.serializer(), 11)
    object Texture: Filters<FilterTexture>("texture", FilterTexture::class, FilterTexture.serializer(), 10)
    object ColorMix: Filters<FilterColorMix>("color_mix",FilterColorMix::class, FilterColorMix.serializer(), 7)
}
