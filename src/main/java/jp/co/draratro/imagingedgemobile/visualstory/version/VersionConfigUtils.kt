package jp.co.draratro.imagingedgemobile.visualstory.version

/**
 * Tries the exact key, then x.y.0, then x.0.0. For example, 2.3.4 with no exact entry uses the
 * 2.3.0 entry.
 */
fun Map<Version, VersionUpdateConfig>.search(version: Version): VersionUpdateConfig = this[version] // match major.minor.patch
    ?: this[Version(version.major, version.minor, 0)] // match major.minor
    ?: this[Version(version.major, 0, 0)] // match major
    ?: VersionUpdateConfig(false) // match *
