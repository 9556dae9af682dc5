/*
 * A singleton filler for the OK choice that writes the shared fixed dialog_id plus a fixed reason
 * value.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.applog.AppLogEventDataBuilder

internal object ProjectRetouchFragmentOptionsOkWrite : (AppLogEventDataBuilder) -> Unit {

    override fun invoke(builder: AppLogEventDataBuilder) {
        builder.put("dialog_id", "DLGID_01_15")
        builder.put("reason", "strid_common_ok")
    }
}
