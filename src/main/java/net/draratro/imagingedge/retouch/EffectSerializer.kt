/*
 * Builds the serializer for the Effect base type from a table of concrete effect serializers keyed
 * by name. EffectSerializer gives NamedSerializer a label, a function that reads an effect's name,
 * and a lookup into that table. Each key matches the string its class passes to Effect, as "mono"
 * and "nostalgy" do, so a new effect class needs an entry under that same string. The cast in
 * mapValues lets one map hold the serializers of all the subclasses.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.KSerializer

// Serializers of the concrete effects, keyed by effect name.
internal val serializers: Map<String, KSerializer<Effect>> = mapOf(
    "chrome" to EffectChrome.serializer(),
    "elegant" to EffectElegant.serializer(),
    "fade" to EffectFade.serializer(),
    "glow" to EffectGlow.serializer(),
    "happy" to EffectHappy.serializer(),
    "highcontrast" to EffectHighContrast.serializer(),
    "lomo" to EffectLomo.serializer(),
    "nostalgy" to EffectNostalgy.serializer(),
    "gloomy" to EffectGloomy.serializer(),
    "warm" to EffectWarm.serializer(),
    "graylevels" to EffectGrayLevels.serializer(),
    "grayscale" to EffectGrayScale.serializer(),
    "impact" to EffectImpact.serializer(),
    "mono" to EffectMono.serializer(),
    "sony_effect_a" to EffectSonyA.serializer(),
    "sony_effect_b" to EffectSonyB.serializer(),
    "sony_effect_c" to EffectSonyC.serializer(),
    "sony_effect_d" to EffectSonyD.serializer(),
    "sony_effect_e" to EffectSonyE.serializer(),
    "sony_effect_f" to EffectSonyF.serializer(),
    "sony_effect_g" to EffectSonyG.serializer(),
    "sony_effect_h" to EffectSonyH.serializer(),
    "sony_effect_i" to EffectSonyI.serializer(),
    "sony_effect_j" to EffectSonyJ.serializer(),
    "sony_effect_k" to EffectSonyK.serializer(),
    "sony_effect_l" to EffectSonyL.serializer(),
).mapValues { it.value as KSerializer<Effect> }

/**
 * The lookup returns null for any name that is absent from serializers.
 */
internal object EffectSerializer : NamedSerializer<Effect>("Effect", { it.name }, { serializers[it] })
