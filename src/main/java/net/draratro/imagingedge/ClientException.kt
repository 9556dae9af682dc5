/*
 * Exception type that passes a numeric code, a message and a required cause straight to
 * ImagingEdgeException.
 */
package net.draratro.imagingedge

class ClientException(code: Int, message: String, cause: Throwable) :
    ImagingEdgeException(code, message, cause)
