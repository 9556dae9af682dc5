package net.draratro.imagingedge

import kotlinx.serialization.json.Json
import retrofit2.HttpException

private val errorJson = Json { ignoreUnknownKeys = true }

/**
 * The server's {"error": {"code", "message"}} body; a body that is missing or of another shape gives
 * the HTTP status and reason instead.
 */
internal fun HttpException.getIEError(): IEError =
    try {
        errorJson.decodeFromString(IEErrorResponse.serializer(), response()?.errorBody()!!.string()).error
    } catch (e: Exception) {
        IEError(code(), message())
    }

@JvmName("getIEErrorOf")
internal fun getIEError(e: HttpException): IEError = e.getIEError()
