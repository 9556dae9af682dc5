/*
 * Reacts to a color-mix axis selection by dimming all three axis tabs and hiding their underlines,
 * then giving only the chosen axis full opacity and its underline. Afterwards it reloads the
 * slider value from the fragment's view model.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.view.View
import jp.co.draratro.imagingedgemobile.visualstory.databinding.EditorColorMixBinding
import jp.co.draratro.imagingedgemobile.visualstory.retouch.ColorMixAxis

internal class ProjectRetouchFragmentColorMixAxisSelected(
    private val binding: EditorColorMixBinding,
    private val fragment: ProjectRetouchFragment,
) : (ColorMixAxis?) -> Unit {

    override fun invoke(axis: ColorMixAxis?) {
        // A null axis leaves the tabs and the slider untouched.
        if (axis == null) {
            return
        }
        // Dim every axis tab, then highlight the selected one
        binding.colorMixHue.alpha = 0.5f
        binding.colorMixSaturation.alpha = 0.5f
        binding.colorMixLuminunce.alpha = 0.5f
        binding.colorMixHueUnderline.visibility = View.GONE
        binding.colorMixSaturationUnderline.visibility = View.GONE
        binding.colorMixLuminunceUnderline.visibility = View.GONE
        // Any axis other than these three leaves every tab dimmed with no underline, because the
        // else branch does nothing.
        when (axis) {
            ColorMixAxis.HUE -> {
                binding.colorMixHue.alpha = 1.0f
                binding.colorMixHueUnderline.visibility = View.VISIBLE
            }
            ColorMixAxis.SATURATION -> {
                binding.colorMixSaturation.alpha = 1.0f
                binding.colorMixSaturationUnderline.visibility = View.VISIBLE
            }
            ColorMixAxis.LUMINANCE -> {
                binding.colorMixLuminunce.alpha = 1.0f
                binding.colorMixLuminunceUnderline.visibility = View.VISIBLE
            }
            else -> {
            }
        }
        // Runs on every non-null selection, including an axis that matched no branch above.
        binding.colorMixSlider.value = fragment.viewModel.getColorMixValue()
    }
}
