/*
 * Maps payment status wire strings to entries; getByString matches exactly and returns null
 * otherwise.
 */
package net.draratro.imagingedge

enum class RenewalPaymentStatus(val string: String) {
    None("none"),
    Failed("failed");

    companion object {
        fun getByString(string: String) = values().firstOrNull { it.string == string }
    }
}
