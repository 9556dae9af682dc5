/*
 * Adds the dialog's project ID under the key project_id to an app-log event builder.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import kotlin.jvm.internal.Lambda
import net.draratro.imagingedge.applog.AppLogEventDataBuilder

class DeleteProjectProgressDialogOnViewCreatedLambda(private val fragment: ProjectSettingsFragment.DeleteProjectProgressDialogFragment) :
        Lambda<Unit>(1),
        (AppLogEventDataBuilder) -> Unit {
    override fun invoke(builder: AppLogEventDataBuilder) {
        // The !! throws NullPointerException if the view model's projectID is null at logging
        // time.
        builder.put("project_id", fragment.viewModel.projectID!!.value)
    }
}
