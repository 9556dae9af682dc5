/*
 * Gives the app's own version, parsed from a fixed string. It also fetches the remote version
 * config from VERSION_CONFIG_URL. The fetch yields null instead of failing when there is no
 * network connection or when it throws.
 */
package jp.co.draratro.imagingedgemobile.visualstory

import android.content.Context

import jp.co.draratro.imagingedgemobile.visualstory.network.networkState
import jp.co.draratro.imagingedgemobile.visualstory.version.Version
import jp.co.draratro.imagingedgemobile.visualstory.version.VersionConfig
import jp.co.draratro.imagingedgemobile.visualstory.version.VersionConfigService

val Version.Companion.self: Version
    get() = parse("2.3.5")

suspend fun Context.fetchVersionConfig(): VersionConfig? {
    if (!networkState.isConnected) {
        logger.debug("Skips to fetch version config file because no network connection is available.")
        return null
    }
    return try {
        VersionConfigService().fetch(VERSION_CONFIG_URL)
    } catch(e: Exception) {
        logger.error("Failed to fetch version config file.", e)
        null
    }
}
