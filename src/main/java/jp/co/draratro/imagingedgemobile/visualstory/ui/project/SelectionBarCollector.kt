/*
 * On each emission, refreshes the selection bar for the fragment's current item.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import kotlinx.coroutines.flow.FlowCollector

class SelectionBarCollector(private val fragment: ProjectContentFragment) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The cast requires a List and throws otherwise; the list's elements are never read.
        value as List<*>
        // If there is no current item, the emission is ignored.
        val id = fragment.getCurrentItem() ?: return
        fragment.fetchSelectionBar(id)
    }
}
