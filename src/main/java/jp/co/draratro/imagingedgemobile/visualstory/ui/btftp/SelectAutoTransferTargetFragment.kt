/*
 * Lets the user choose which kinds of media are sent by auto-transfer, offering only the kinds
 * found in the view model's writable list. onCreateView builds the rows in a fixed order and
 * checks them from the current temporary choice. Each change of checked rows comes back through
 * the adapter listener, which folds them into one AutoTransferTarget held in
 * tempAutoTransferTarget. Only the menu action copies that temporary value into
 * selectedAutoTransferTarget and leaves the screen. Leaving any other way keeps the temporary
 * value but does not commit it.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.btftp

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import jp.co.draratro.imagingedgemobile.btftp.ftp.AutoTransferTarget
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentSelectAutoTransferTargetBinding

class SelectAutoTransferTargetFragment : BaseFragment(
    screenId = "SCRID_01_19"
) {

    private lateinit var binding: FragmentSelectAutoTransferTargetBinding

    /**
     * Scoped to the navigation graph, so this screen shares the same view model instance, and its
     * temporary and committed values, with the other screens in that graph.
     */
    val viewModel: BtftpViewModel by navGraphViewModels(R.id.navgraph_ftp_settings_using_bluetooth)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSelectAutoTransferTargetBinding.inflate(inflater, container, false)

        val targetList = arrayListOf<AutoTransferTarget>()
        // The writable list must already hold a value when this screen is created, or the `!!`
        // throws. The three checks fix the row order as still image, all movies, then movie shots,
        // whatever order the writable list uses.
        if (viewModel.writableAutoTransferTargetList.value!!.contains(AutoTransferTarget.STILL_IMAGE)) targetList.add(AutoTransferTarget.STILL_IMAGE)
        if (viewModel.writableAutoTransferTargetList.value!!.contains(AutoTransferTarget.MOVIE_ALL)) targetList.add(AutoTransferTarget.MOVIE_ALL)
        if (viewModel.writableAutoTransferTargetList.value!!.contains(AutoTransferTarget.MOVIE_SHOT)) targetList.add(AutoTransferTarget.MOVIE_SHOT)
        val adapter =
            SelectAutoTransferTargetAdapter(requireContext(), targetList, object : SelectAutoTransferTargetAdapter.SelectAutoTransferTargetAdapterListener {
                override fun updateSelectedItemList(autoTransferTargetList: ArrayList<AutoTransferTarget>) {
                    // Combined values are checked first. For example, [MOVIE_SHOT, STILL_IMAGE]
                    // gives STILL_IMAGE_AND_MOVIE_SHOT, and [MOVIE_ALL] alone falls to the else
                    // branch and gives MOVIE_ALL. first() throws on an empty list, so the adapter
                    // must never report an empty selection.
                    viewModel.tempAutoTransferTarget = when {
                        // 上から静止画＋動画(すべて)、静止画＋動画（加えたファイルのみ）、静止画、動画(すべて)、動画（加えたファイルのみ）の順にチェックする
                        autoTransferTargetList.containsAll(listOf(
                            AutoTransferTarget.STILL_IMAGE,
                            AutoTransferTarget.MOVIE_ALL
                        )) -> AutoTransferTarget.STILL_IMAGE_AND_MOVIE_ALL
                        autoTransferTargetList.containsAll(listOf(
                            AutoTransferTarget.STILL_IMAGE,
                            AutoTransferTarget.MOVIE_SHOT
                        )) -> AutoTransferTarget.STILL_IMAGE_AND_MOVIE_SHOT
                        else -> autoTransferTargetList.first()
                    }
                }
            })
        // This reverses the listener's mapping, splitting a combined value into the separate rows
        // it stands for. The when has no else, so a new AutoTransferTarget constant needs a branch
        // here before this compiles.
        val selectedItemList = when (viewModel.tempAutoTransferTarget) {
            AutoTransferTarget.STILL_IMAGE -> arrayListOf(AutoTransferTarget.STILL_IMAGE)
            AutoTransferTarget.MOVIE_ALL -> arrayListOf(AutoTransferTarget.MOVIE_ALL)
            AutoTransferTarget.MOVIE_SHOT -> arrayListOf(AutoTransferTarget.MOVIE_SHOT)
            AutoTransferTarget.STILL_IMAGE_AND_MOVIE_ALL -> arrayListOf(
                AutoTransferTarget.STILL_IMAGE,
                AutoTransferTarget.MOVIE_ALL
            )
            AutoTransferTarget.STILL_IMAGE_AND_MOVIE_SHOT -> arrayListOf(AutoTransferTarget.STILL_IMAGE, AutoTransferTarget.MOVIE_SHOT)
        }
        // The selection is set before the adapter is attached, so the first binding already shows
        // the checked rows.
        adapter.selectedItemList = selectedItemList
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.write_setting_select_action, menu)
        // Index 0 assumes the item to recolor is the first one in the inflated menu resource.
        val menuItem = menu.getItem(0)
        val mSpannableString = SpannableString(menuItem.title.toString())
        // The span covers the whole title, from 0 to its length, and uses no span flags.
        mSpannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.cinnabar)),
            0,
            mSpannableString.length,
            0
        )
        menuItem.title = mSpannableString
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_setting_select -> {
                // This is the only place in this screen that writes the committed value. Observers
                // of the LiveData see the new choice before the screen pops back.
                viewModel.selectedAutoTransferTarget.value = viewModel.tempAutoTransferTarget
                findNavController().popBackStack()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
