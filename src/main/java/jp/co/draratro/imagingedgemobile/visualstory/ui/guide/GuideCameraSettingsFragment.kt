/*
 * Shows a static camera-settings guide screen and, while it is resumed, swaps the action bar's up
 * indicator for a close icon.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideCameraSettingsBinding

class GuideCameraSettingsFragment : BaseFragment(screenId = "TUTID_01_15") {

    private lateinit var binding: FragmentGuideCameraSettingsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGuideCameraSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        (activity as AppCompatActivity).supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_close)
        }
    }
}
