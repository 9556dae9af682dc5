/*
 * IOException subtype carrying a numeric code; subclasses must share this module and package.
 */
package net.draratro.imagingedge

import java.io.IOException

sealed class ImagingEdgeException(
    val code: Int,
    message: String?,
    cause: Throwable? = null
) : IOException(message, cause)
