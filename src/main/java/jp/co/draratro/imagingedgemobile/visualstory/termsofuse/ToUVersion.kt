/*
 * Holds the terms-of-use version and a map from locale to document URL, converted to and from JSON
 * by the locale and URI serializers. English must be present, so that get can resolve any locale.
 */
package jp.co.draratro.imagingedgemobile.visualstory.termsofuse

import java.net.URI
import java.util.Locale
import jp.co.draratro.imagingedgemobile.visualstory.URISerializer
import kotlinx.serialization.Serializable

@Serializable
data class ToUVersion(
    val version: Int,
    val url: Map<
            @Serializable(LocaleSerializer::class) Locale,
            @Serializable(URISerializer::class) URI
            >
) : java.io.Serializable {
    /**
     * Throws IllegalArgumentException when the "en" key is absent, which is why the final !! in
     * get cannot fail.
     */
    init {
        require(url.containsKey(DEFAULT_LANGUAGE)) { "Missing value for default language ($DEFAULT_LANGUAGE) in $url" }
    }

    // Falls back from the full locale to its language, then to the default language.
    operator fun get(locale: Locale): URI =
        url[locale] ?: url[Locale.forLanguageTag(locale.language)] ?: url[DEFAULT_LANGUAGE]!!

    companion object {
        private val DEFAULT_LANGUAGE = Locale.forLanguageTag("en")
    }
}
