/*
 * Persists an optional RegionGroup under KEY_AGREED_REGION_GROUP as its string value, with null as
 * the default.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

import net.draratro.imagingedge.RegionGroup

object AgreedPpRegionGroupPreference : PreferenceDescription<RegionGroup?> {
    override val key: String = "KEY_AGREED_REGION_GROUP"

    override val defaultValue: RegionGroup? = null

    override fun encode(prefValue: RegionGroup?): String? = prefValue?.value

    /**
     * Null round-trips: encode gives null for a null group, and decode gives null for a missing
     * raw value.
     */
    override fun decode(rawValue: String?): RegionGroup? = rawValue?.let { RegionGroup(it) }
}
