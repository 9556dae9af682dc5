/*
 * Callback the project list adapter uses to open the options menu for a project.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.home

import android.content.Context
import net.draratro.imagingedge.Folder

internal interface ProjectListAdapterListener {
    fun showOptionMenu(project: Folder, context: Context)
}
