/*
 * Handles ViewPager2 page selection for ProjectContentFragment: it shows the loading icon for a
 * video the adapter is still preparing, stores the pager's current item as the view model
 * position, records the selected local ID and logs a swipe event with the content ID.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.isVideo
import kotlinx.coroutines.launch
import net.draratro.imagingedge.ContentID
import net.draratro.imagingedge.repository.LocalContent

class ProjectPageChangeCallback(
    private val pager: ViewPager2,
    private val items: List<LocalContent>,
    private val fragment: ProjectContentFragment
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        val adapter = pager.adapter as ProjectContentAdapter
        val isPreparing = adapter.isPreparing()
        // items is the list captured at construction, so it can differ from contentItemList after
        // archive or undo; a position outside it throws.
        if (items[position].isVideo() && isPreparing) {
            fragment.showLoadingIcon()
        }
        fragment.viewModel.position.value = pager.currentItem
        fragment.viewModel.contentItemList.value?.let {
            if (it.isNotEmpty()) {
                val localID = fragment.viewModel.contentItemList.value?.get(position)?.localID
                fragment.sharedVM.selectedItemID = localID
                fragment.lifecycleScope.launch {
                    // Nothing is logged when the selected item has no local ID
                    if (localID == null) return@launch
                    // The content ID is looked up inside the coroutine; a null result is logged as
                    // an empty image_id.
                    val id: ContentID? = ieRepository.getContentID(localID)
                    appLogger.write("swipe_image") {
                        put("project_id", fragment.sharedVM.projectID.value)
                        put("image_id", id?.value ?: "")
                    }
                }
            }
        }
    }
}
