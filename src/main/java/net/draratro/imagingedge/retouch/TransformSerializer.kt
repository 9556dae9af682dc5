/*
 * Reads and writes Transform values through the serializer that the Transforms lookup gives for
 * each name.
 */
package net.draratro.imagingedge.retouch

internal object TransformSerializer : NamedSerializer<Transform>("Transform", { it.name }, { Transforms[it]?.serializer })
