package net.draratro.imagingedge

/**
 * Represents an error that occurred during network communication.
 */
class NetworkException(code: Int, message: String, cause: Throwable) : ImagingEdgeException(code, message, cause)
