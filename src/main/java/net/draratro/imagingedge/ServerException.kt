/*
 * Server-side failure that passes its code, message and cause to ImagingEdgeException.
 */
package net.draratro.imagingedge

class ServerException(
    code: Int,
    message: String,
    cause: Throwable,
) : ImagingEdgeException(code, message, cause)
