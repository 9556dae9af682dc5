/*
 * Sizes gallery grid cells so that a time-label item spans the fragment view state's gallery span
 * and every other item takes one column.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.recyclerview.widget.GridLayoutManager

internal class ProjectGallerySpanSizeLookup(
    private val adapter: ProjectGalleryAdapter,
    private val fragment: ProjectGalleryFragment
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        return if (adapter.getItemViewType(position) == ViewHolderType.LABEL_TIME.ordinal) {
            fragment.viewState.getGallerySpan()
        } else {
            1
        }
    }
}
