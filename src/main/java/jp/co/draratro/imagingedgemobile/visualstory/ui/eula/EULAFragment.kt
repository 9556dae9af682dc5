/*
 * Shows the licence agreement as plain text. The region comes from the activity-shared welcome
 * view model, or else from the stored agreed region. That region picks which bundled asset file is
 * read whole into the text view when the view is created.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.eula

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentEulaBinding
import jp.co.draratro.imagingedgemobile.visualstory.ui.welcome.WelcomeViewModel

class EULAFragment : BaseFragment(false, true, screenId = "SCRID_90_01_01") {
    private val viewModel: WelcomeViewModel by activityViewModels()

    lateinit var binding: FragmentEulaBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentEulaBinding.inflate(layoutInflater)
        val region = viewModel.eulaViewRegion ?: appPrefs.agreedEulaRegion
        // Only "JP" selects the JP file; any other region, null included, falls back to the US
        // text.
        val filename = if (region == "JP") {
            "Sony_EULA_JP2.txt"
        } else {
            "Sony_EULA_US.txt"
        }
        binding.eulaView.text = requireContext().assets.open("eula/" + filename)
            .bufferedReader().use { it.readText() }
        return binding.root
    }
}
