/*
 * Base MetadataField implementation that takes its directory and tag from constructor arguments.
 */
package net.draratro.imagingedge

abstract class AbstractMetadataField<T : Any?>(
    override val directory: String, override val tag: String
) : MetadataField<T>
