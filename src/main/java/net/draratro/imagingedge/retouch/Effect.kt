package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

/**
 * Base of the preset effects; [name] is written with each effect and picks its serializer in [serializers] when it is read back.
 */
@Serializable
abstract class Effect(val name: String)
