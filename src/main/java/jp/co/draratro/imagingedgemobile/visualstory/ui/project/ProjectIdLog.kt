/*
 * Adds the shared view model's project ID value, read at each call, to an app-log event under
 * project_id.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.applog.AppLogEventDataBuilder

internal class ProjectIdLog(private val fragment: ProjectGalleryFragment) : (AppLogEventDataBuilder) -> Unit {
    override fun invoke(builder: AppLogEventDataBuilder) {
        builder.put("project_id", fragment.sharedVM.projectID.value)
    }
}
