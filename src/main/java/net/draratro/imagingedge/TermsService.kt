package net.draratro.imagingedge

import java.net.URI
import kotlinx.serialization.json.Json

/**
 * The privacy policy is shown before sign-in as well, so these calls carry no access token.
 */
internal class TermsService(endpoint: URI) {

    private val service = createUnauthenticatedService(endpoint, ITermsService::class.java)

    /**
     * A null argument leaves its query parameter out; the opt-in goes as its JSON object.
     */
    suspend fun getPrivacyPolicyStatus(
        appType: AppType,
        country: String,
        lang: String,
        isSettingMode: Boolean?,
        lastVersion: Int?,
        lastAgreeCountry: String?,
        optIn: OptIn?,
    ): PrivacyPolicyStatus = service.getPrivacyPolicyStatus(
        appType = appType.value,
        country = country,
        lang = lang,
        isSettingMode = isSettingMode?.toString(),
        lastVersion = lastVersion,
        lastAgreeCountry = lastAgreeCountry,
        optIn = optIn?.let { Json.encodeToString(OptIn.serializer(), it) },
    )
}
