package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

/**
 * Base of the geometric transforms; [name] is written with each transform and picks its entry in [Transforms] when it is read back.
 */
@Serializable
abstract class Transform(val name: String)
