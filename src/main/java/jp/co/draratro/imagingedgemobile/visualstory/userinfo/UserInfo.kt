package jp.co.draratro.imagingedgemobile.visualstory.userinfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The user's profile as kept in the cloud as visualstory/user.json. A new account starts with
 * every field empty.
 */
@Serializable
data class UserInfo(
    val nickname: String = "",
    @SerialName("website_url") val websiteURL: String = "",
    @SerialName("facebook_url") val facebookURL: String = "",
    @SerialName("instagram_url") val instagramURL: String = "",
    @SerialName("facebook_hashtags") val facebookHashtags: String = "",
) : java.io.Serializable {

    fun encodeToJson(): ByteArray = json.encodeToString(this).toByteArray()

    companion object {
        private val json = Json { ignoreUnknownKeys = true }

        fun decodeFromJson(data: ByteArray): UserInfo = json.decodeFromString(String(data))
    }
}
