/*
 * Two device kinds; SerialName makes each one serialize as the same lowercase string that its
 * value holds.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class DeviceType(public val value: String) {
    @SerialName("mobile")
    MOBILE("mobile"),

    @SerialName("pc")
    PC("pc"),
}
