package net.draratro.imagingedge

import java.util.concurrent.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

// Client for the Imaging Edge group and subscription APIs. HTTP failures are mapped to
// ImagingEdgeException subtypes by status code; other failures become NetworkException.
class ImagingEdge {
    /**
     * ignoreUnknownKeys lets fields the model lacks pass without failing the decode.
     * coerceInputValues replaces a null for a non-nullable property, or an unknown enum value,
     * with the property default where one exists. explicitNulls = false lets absent keys decode as
     * null for nullable properties.
     */
    private val json: Json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        prettyPrint = false
        coerceInputValues = true
    }

    private val groupService: IGroupService = RetrofitClient.createUnauthenticatedGroupService()

    private val subscriptionService: ISubscriptionService =
        RetrofitClient.createAuthenticatedSubscriptionService()

    // ==================== Group API ====================

    /**
     * Resend a group invitation.
     *
     * @param folderID Folder ID
     * @param groupInvitationID Group invitation ID
     * @param message Message to include with the invitation
     */
    suspend fun resendGroupInvitation(
        folderID: FolderID,
        groupInvitationID: GroupInvitationID,
        message: String,
    ) {
        try {
            val requestBody = ResendGroupInvitationRequestBody(message = message)
            groupService.resendGroupInvitation(
                folderId = folderID.value,
                groupInvitationId = groupInvitationID.value,
                body = requestBody,
            )
        } catch (e: HttpException) {
            val ieError = getIEError(e)
            // The first matching branch wins, so 401 and 503 must stay above the ranges. Otherwise
            // 401 would become ClientException and 503 ServerException. Status codes outside
            // 400..599 fall through to NetworkException.
            when (e.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, e)
                503 -> throw MaintenanceException(
                    ieError.code,
                    ieError.message,
                    e
                )

                in 400..499 -> throw ClientException(
                    ieError.code,
                    ieError.message,
                    e
                )

                in 500..599 -> throw ServerException(
                    ieError.code,
                    ieError.message,
                    e
                )

                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            // An exception thrown from the HttpException clause is not caught by this sibling
            // clause, so this branch only sees failures from the try body. CancellationException
            // is rethrown so that coroutine cancellation propagates instead of being reported as a
            // network failure. An ImagingEdgeException raised in the body keeps its type.
            if (e is ImagingEdgeException || e is CancellationException) throw e
            // Non-HTTP failures carry code 0, and an empty message when the cause has none.
            throw NetworkException(0, e.message ?: "", e)
        }
    }

    /**
     * Delete a group invitation (takes back the invitation).
     *
     * @param folderID Folder ID
     * @param groupInvitationID Group invitation ID
     */
    suspend fun deleteGroupInvitation(folderID: FolderID, groupInvitationID: GroupInvitationID) {
        try {
            groupService.deleteGroupInvitation(
                folderId = folderID.value,
                groupInvitationId = groupInvitationID.value,
            )
        } catch (e: HttpException) {
            val ieError = getIEError(e)
            // Same status mapping and ordering rule as in resendGroupInvitation.
            when (e.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, e)
                503 -> throw MaintenanceException(
                    ieError.code,
                    ieError.message,
                    e
                )

                in 400..499 -> throw ClientException(
                    ieError.code,
                    ieError.message,
                    e
                )

                in 500..599 -> throw ServerException(
                    ieError.code,
                    ieError.message,
                    e
                )

                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(0, e.message ?: "", e)
        }
    }

    // ==================== Subscription API ====================

    /**
     * Get subscription details.
     * Returns null if no subscription exists (empty response).
     *
     * @param appType Application type
     * @return Subscription detail information, or null if no subscription
     */
    suspend fun getSubscriptionDetail(appType: AppType): SubscriptionDetail? {
        try {
            val response = subscriptionService.getSubscriptionDetail(appType.value)
            // The cast throws ClassCastException when the body is not a JSON object. The generic
            // handler below turns that into NetworkException.
            val jsonObject = response as JsonObject

            // Return null if response is empty (no subscription)
            if (jsonObject.keys.isEmpty()) {
                return null
            }

            // A body that fails to decode raises a SerializationException, which is reported as
            // NetworkException with code 0.
            return json.decodeFromJsonElement(SubscriptionDetail.serializer(), jsonObject)
        } catch (e: HttpException) {
            val ieError = getIEError(e)
            // Same status mapping and ordering rule as in resendGroupInvitation.
            when (e.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, e)
                503 -> throw MaintenanceException(
                    ieError.code,
                    ieError.message,
                    e
                )

                in 400..499 -> throw ClientException(
                    ieError.code,
                    ieError.message,
                    e
                )

                in 500..599 -> throw ServerException(
                    ieError.code,
                    ieError.message,
                    e
                )

                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(0, e.message ?: "", e)
        }
    }

    /**
     * Get license information for a subscription.
     *
     * @param appType Application type
     * @return List of license information
     */
    suspend fun getLicense(appType: AppType): List<LicenseInfo> {
        try {
            val response = subscriptionService.getLicense(appType.value)
            return response.licenses
        } catch (e: HttpException) {
            val ieError = getIEError(e)
            // Same status mapping and ordering rule as in resendGroupInvitation.
            when (e.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, e)
                503 -> throw MaintenanceException(
                    ieError.code,
                    ieError.message,
                    e
                )

                in 400..499 -> throw ClientException(
                    ieError.code,
                    ieError.message,
                    e
                )

                in 500..599 -> throw ServerException(
                    ieError.code,
                    ieError.message,
                    e
                )

                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(0, e.message ?: "", e)
        }
    }

    /**
     * Get available products.
     *
     * @param appType Application type
     * @return List of product information
     */
    suspend fun getProducts(appType: AppType): List<ProductInfo> {
        try {
            val response = subscriptionService.getProducts(appType.value)
            return response.products
        } catch (e: HttpException) {
            val ieError = getIEError(e)
            // Same status mapping and ordering rule as in resendGroupInvitation.
            when (e.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, e)
                503 -> throw MaintenanceException(
                    ieError.code,
                    ieError.message,
                    e
                )

                in 400..499 -> throw ClientException(
                    ieError.code,
                    ieError.message,
                    e
                )

                in 500..599 -> throw ServerException(
                    ieError.code,
                    ieError.message,
                    e
                )

                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(0, e.message ?: "", e)
        }
    }

    /**
     * Post a purchase (subscription).
     *
     * @param purchaseJson JSON object containing the purchase information
     */
    suspend fun postPurchase(purchaseJson: String) {
        try {
            // purchaseJson is inserted verbatim without escaping, so it must already be a valid
            // JSON value. For example, {"id":"a"} produces {"purchase":{"id":"a"}}, while a
            // malformed string yields a malformed body.
            val requestBody = "{\"purchase\":$purchaseJson}".toRequestBody("application/json".toMediaType())
            subscriptionService.postPurchase(requestBody)
        } catch (e: HttpException) {
            val ieError = getIEError(e)
            // Same status mapping and ordering rule as in resendGroupInvitation.
            when (e.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, e)
                503 -> throw MaintenanceException(
                    ieError.code,
                    ieError.message,
                    e
                )

                in 400..499 -> throw ClientException(
                    ieError.code,
                    ieError.message,
                    e
                )

                in 500..599 -> throw ServerException(
                    ieError.code,
                    ieError.message,
                    e
                )

                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(0, e.message ?: "", e)
        }
    }

    companion object
}
