/*
 * Defines the three fixed subscription plans (Free, Basic and Power) and the quotas each one
 * carries. Most limits are plain counts, but deliveries and live galleries use Limitation, so a
 * limit can be a total, a monthly cap or unlimited. Code that has a stored product name calls
 * getByName to turn it back into a plan.
 */
package jp.co.draratro.imagingedgemobile.visualstory

import androidx.annotation.StringRes

enum class Plan(
        val productName: String,
        @StringRes val displayNameId: Int,
        @StringRes val descriptionId: Int,
        val storageCapacity: Int,
        val maxNumOfProjects: Int,
        val maxNumOfDeliveries: Limitation,
        val maxNumOfImages: Int,
        val maxNumOfMovies: Int,
        val maxNumOfLiveGallery: Limitation,
        val maxNumOfInviteMembers: Int
) {
    // Free : フリープラン
    Free(
            "free",
            R.string.strid_item_rate_plan_unsigned,
            R.string.strid_plan_description_free,
            30,
            3,
            Limitation.Total(3),
            100,
            20,
            Limitation.Total(3),
            0
    ),
    // Basic : ベーシックプラン
    Basic(
            "basic",
            R.string.strid_item_rate_plan_entry,
            R.string.strid_plan_description_basic,
            80,
            8,
            Limitation.Monthly(8),
            100,
            40,
            Limitation.Monthly(8),
            0
    ),
    // Power : パワープラン
    Power(
            "power",
            R.string.strid_item_rate_plan_power,
            R.string.strid_plan_description_power,
            200,
            20,
            Limitation.Unlimited,
            200,
            60,
            Limitation.Unlimited,
            0
    );

    /**
     * This is true only when the invite limit is above zero, and every plan shown sets it to 0.
     */
    val canInviteSharedProject = maxNumOfInviteMembers > 0

    companion object {
        /**
         * The match is exact and case-sensitive, so "basic" returns Basic but "Basic" returns
         * null.
         */
        fun getByName(productName: String) = values().find { it.productName == productName }
    }
}
