package net.draratro.imagingedge

/**
 * Represents that a operation cannot be executed currently.
 */
class MaintenanceException(code: Int, message: String, cause: Throwable) : ImagingEdgeException(code, message, cause)
