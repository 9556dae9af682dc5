package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

/**
 * Base of the adjustment filters; [name] is written with each filter and picks its entry in [Filters] when it is read back.
 */
@Serializable
abstract class Filter(val name: String)
