/*
 * Adds the fixed screen_id entry SCRID_08_03_01 to an app-log event builder and nothing else.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.applog.AppLogEventDataBuilder

internal object ScreenId080301Log : (AppLogEventDataBuilder) -> Unit {
    override fun invoke(builder: AppLogEventDataBuilder) {
        builder.put("screen_id", "SCRID_08_03_01")
    }
}
