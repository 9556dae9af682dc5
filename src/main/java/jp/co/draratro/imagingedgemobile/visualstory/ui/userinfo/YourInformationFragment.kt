/*
 * Inflates its layout, with no bindings or listeners, and swaps the action bar's up icon for a
 * close icon.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.userinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentYourInformationBinding

class YourInformationFragment : BaseFragment(screenId = "TUTID_01_01") {

    private lateinit var binding: FragmentYourInformationBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentYourInformationBinding.inflate(inflater, container, false)
        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
        return binding.root
    }

}
