/*
 * On any retouch parameter change, ignores the value and redraws every item of the gallery
 * adapter.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.retouch.RetouchParam

internal class ProjectGalleryRetouchRefresher(private val adapter: ProjectGalleryAdapter) : (RetouchParam) -> Unit {
    override fun invoke(value: RetouchParam) {
        adapter.notifyDataSetChanged()
    }
}
