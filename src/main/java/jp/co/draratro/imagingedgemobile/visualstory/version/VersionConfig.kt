/*
 * Holds the decoded version-config payload: the latest version, a URL, an optional new application
 * ID, and per-version update settings keyed by Version.
 */
package jp.co.draratro.imagingedgemobile.visualstory.version

import java.net.URI
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VersionConfig(
    @SerialName("new_application_id") val newApplicationID: String? = null,
    val latest: Version,
    @Serializable(URISerializer::class) val url: URI,
    val versions: Map<Version, VersionUpdateConfig> = emptyMap(),
)
