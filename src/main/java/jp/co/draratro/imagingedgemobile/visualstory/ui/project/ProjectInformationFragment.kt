/*
 * Shows a fixed information screen from its binding layout and, on each resume, sets the action
 * bar's up indicator to a close icon.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentProjectInformationBinding

class ProjectInformationFragment : BaseFragment(
        screenId = "TUTID_06_01") {

    private lateinit var binding: FragmentProjectInformationBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentProjectInformationBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        (activity as AppCompatActivity).supportActionBar?.let {
            it.setHomeAsUpIndicator(R.drawable.ic_close)
        }
    }
}
