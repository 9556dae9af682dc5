/*
 * Shows one license text. It takes a bar title and an asset path from its arguments, sets the
 * title on the host AppCompatActivity's action bar and fills a text view with the whole asset
 * file.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.license

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentLicenseDetailBinding

/**
 * license detail fragment.
 */
class LicenseDetailFragment : BaseFragment(
        screenId = "SCRID_90_02"
) {

    private lateinit var binding: FragmentLicenseDetailBinding

    companion object {
        const val KEY_TITLE = "key_bar_title"
        const val KEY_DOC_NAME = "key_doc_name"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLicenseDetailBinding.inflate(inflater, container, false)

        // Both keys are required, and a missing one throws here, so every navigation to this
        // screen must pass both.
        val barTitle = requireArguments().getString(KEY_TITLE)!!
        val docName = requireArguments().getString(KEY_DOC_NAME)!!

        (activity as AppCompatActivity).supportActionBar?.title = barTitle

        binding.apply {
            detailText.text = readContent(docName)
        }

        return binding.root
    }

    /**
     * The path is relative to the assets root, and the content is read as UTF-8 into one string
     * with the stream closed by use.
     */
    private fun readContent(fileName: String): String =
            resources.assets.open(fileName).bufferedReader().use { it.readText() }
}
