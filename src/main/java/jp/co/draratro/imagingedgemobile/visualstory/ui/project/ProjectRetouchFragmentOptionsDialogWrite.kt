/*
 * A singleton filler that writes the same fixed dialog_id as the options OK filler, with no reason
 * key.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.applog.AppLogEventDataBuilder

internal object ProjectRetouchFragmentOptionsDialogWrite : (AppLogEventDataBuilder) -> Unit {

    override fun invoke(builder: AppLogEventDataBuilder) {
        builder.put("dialog_id", "DLGID_01_15")
    }
}
