/*
 * On a color selection, moves the adapter highlight to that color and reloads the slider value
 * from the view model.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import jp.co.draratro.imagingedgemobile.visualstory.databinding.EditorColorMixBinding
import jp.co.draratro.imagingedgemobile.visualstory.retouch.ColorMixColor

internal class ProjectRetouchFragmentColorMixColorSelected(
    private val colorMixColorAdapter: ProjectRetouchColorMixColorAdapter,
    private val binding: EditorColorMixBinding,
    private val fragment: ProjectRetouchFragment,
) : (ColorMixColor) -> Unit {

    override fun invoke(color: ColorMixColor) {
        // The enum ordinal is used as the list position, so the adapter's order must match the
        // enum's declaration order.
        colorMixColorAdapter.updateSelectedPosition(color.ordinal)
        colorMixColorAdapter.notifyDataSetChanged()
        binding.colorMixSlider.value = fragment.viewModel.getColorMixValue()
    }
}
