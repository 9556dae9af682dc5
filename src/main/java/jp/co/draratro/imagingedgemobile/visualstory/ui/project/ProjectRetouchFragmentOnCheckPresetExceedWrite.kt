/*
 * A singleton filler that adds only a fixed dialog_id to an app-log event, the same one the
 * options fillers use.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.applog.AppLogEventDataBuilder

internal object ProjectRetouchFragmentOnCheckPresetExceedWrite : (AppLogEventDataBuilder) -> Unit {

    override fun invoke(builder: AppLogEventDataBuilder) {
        builder.put("dialog_id", "DLGID_01_15")
    }
}
