/*
 * Collects list emissions but ignores the value itself. On each emission it redraws the options
 * menu, then re-notifies observers of the shared view model's event data and item list.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import jp.co.draratro.imagingedgemobile.visualstory.notifyObservers
import kotlinx.coroutines.flow.FlowCollector

internal class ProjectGalleryCollector(private val fragment: ProjectGalleryFragment) :
    FlowCollector<List<*>> {
    override suspend fun emit(value: List<*>) {
        fragment.requireActivity().invalidateOptionsMenu()
        fragment.sharedVM.eventData.notifyObservers()
        fragment.sharedVM.itemList.notifyObservers()
    }
}
