/*
 * Persists the current Plan by its product name under KEY_CURRENT_PLAN, defaulting to Plan.Free.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

import jp.co.draratro.imagingedgemobile.visualstory.Plan

object CurrentPlanPreference : PreferenceDescription<Plan> {
    override val key: String = "KEY_CURRENT_PLAN"

    override val defaultValue: Plan = Plan.Free

    override fun encode(prefValue: Plan): String? = prefValue.productName

    /**
     * Plan.Free is returned when the raw value is missing, and also whenever getByName yields
     * null.
     */
    override fun decode(rawValue: String?): Plan {
        return rawValue?.let {
            Plan.getByName(it)
        } ?: Plan.Free
    }
}
