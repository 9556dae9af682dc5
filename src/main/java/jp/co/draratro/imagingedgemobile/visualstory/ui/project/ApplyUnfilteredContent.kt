/*
 * Stores an already sorted content list as the unfiltered list, then updates the unfiltered event
 * data.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import net.draratro.imagingedge.repository.LocalContent

private fun ProjectSharedViewModel.applyUnfilteredContent(sorted: List<LocalContent>) = run {
    unfilteredList.value = sorted
    updateUnfilteredEventData()
}
