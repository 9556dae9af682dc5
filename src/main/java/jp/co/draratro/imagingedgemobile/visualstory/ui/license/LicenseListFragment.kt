/*
 * Builds the license list from the file names in the license_files asset folder and shows them
 * through LicenseListAdapter. On a tap it opens LicenseDetailFragment through the
 * show_license_detail action, passing a title and an asset path as its two arguments.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.license

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentLicenseListBinding

/**
 * directory name of license_files list
 */
private const val LICENSE_FILES_DIRECTORY = "license_files"

/**
 * license list fragment.
 */
class LicenseListFragment : BaseFragment(
        screenId = "SCRID_90_02"
) {
    private lateinit var binding: FragmentLicenseListBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLicenseListBinding.inflate(inflater, container, false)

        val fileList = getAssetsFiles()
        binding.apply {
            recyclerView.apply {
                // Declares that the RecyclerView's own size does not depend on its item contents.
                setHasFixedSize(true)
                // Using a linear layout
                layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
                // The title is derived the same way as the row title, so the action bar matches
                // the tapped row. For example, "MIT_License.txt" becomes "MIT License".
                adapter = LicenseListAdapter(fileList) { fileName ->
                    val title = fileName.substring(0, fileName.lastIndexOf('.'))
                            .replace("_", " ")
                    // assets.list returns bare names, so the folder prefix is needed for
                    // assets.open in the detail screen.
                    val path = "$LICENSE_FILES_DIRECTORY/$fileName"
                    val bundle = bundleOf(
                            LicenseDetailFragment.KEY_TITLE to title,
                            LicenseDetailFragment.KEY_DOC_NAME to path
                    )
                    findNavController().navigate(R.id.show_license_detail, bundle)
                }
            }
        }

        return binding.root
    }

    /**
     * Sorting case-insensitively puts "apache.txt" before "Zlib.txt". A null listing becomes an
     * empty list, which shows no rows.
     */
    private fun getAssetsFiles() = resources.assets.list(LICENSE_FILES_DIRECTORY)?.sortedWith(String.CASE_INSENSITIVE_ORDER)
            ?: emptyList()
}
