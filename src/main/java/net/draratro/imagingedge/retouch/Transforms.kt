/*
 * Registry of transform kinds, where each object pairs a name with its class and serializer. The
 * companion finds a kind by name through a map built on first use from the sealed subclasses.
 */
package net.draratro.imagingedge.retouch

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

sealed class Transforms<T : Transform>(
    internal val name: String,
    internal val kClass: KClass<T>,
    internal val serializer: KSerializer<T>
) {

    object Rotate : Transforms<TransformRotate>(
        "rotate", TransformRotate::class, TransformRotate.serializer()
    )

    object Crop : Transforms<TransformCrop>(
        "crop", TransformCrop::class, TransformCrop.serializer()
    )

    object Tilt1 : Transforms<TransformTilt1>(
        "tilt1", TransformTilt1::class, TransformTilt1.serializer()
    )

    companion object {
        // Maps each transform name to its sealed subclass object.
        private val transformsMap: Map<String, Transforms<*>> by lazy {
            Transforms::class
                .sealedSubclasses
                .map { it.objectInstance!! as Transforms<*> }
                .map { it.name to it }
                .toMap()
        }

        /**
         * Returns null for an unknown name.
         */
        internal operator fun get(name: String): Transforms<*>? = transformsMap[name]
    }

}
