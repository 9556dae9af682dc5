/*
 * Persists the import destination folder ID as its string value; null is both the default and what
 * an absent entry decodes to.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

import net.draratro.imagingedge.FolderID

internal object ImportDestinationPreference : PreferenceDescription<FolderID?> {
    override val key: String
        get() = "KEY_IMPORT_DESTINATION"
    override val defaultValue: FolderID?
        get() = null

    override fun encode(prefValue: FolderID?)
            = prefValue?.value

    override fun decode(rawValue: String?)
            = rawValue?.let { FolderID(it) }
}
