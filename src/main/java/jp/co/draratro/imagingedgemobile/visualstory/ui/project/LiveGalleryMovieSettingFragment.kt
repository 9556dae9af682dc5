/*
 * Lets the user pick which movies go to a live gallery and save that choice for a project. The
 * arguments supply the project ID and the starting selection, which are copied once into the view
 * model. The adapter writes each row click back into the view model, and the save menu action asks
 * the view model to update the selection. Results arrive through updateMovieSelectionException:
 * known errors open dialogs, cancellation is ignored, and any other value reopens the live gallery
 * settings screen with the current selection.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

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
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import androidx.recyclerview.widget.LinearLayoutManager
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentLiveGalleryMovieSettingBinding
import jp.co.draratro.imagingedgemobile.visualstory.livegallery.LiveGalleryMovieSelection
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import net.draratro.imagingedge.AuthException
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.MaintenanceException
import net.draratro.imagingedge.NetworkException
import java.util.concurrent.CancellationException
import androidx.core.os.bundleOf

class LiveGalleryMovieSettingFragment:
    BaseFragment(
        screenId = "SCRID_21_05"
    ) {

    private lateinit var binding: FragmentLiveGalleryMovieSettingBinding
    private val viewModel: LiveGalleryMovieSettingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model outlives recreation of the fragment, so the arguments are copied only on
        // the first creation. Later creations keep any selection the user has already changed.
        if (viewModel.isInitialized) return
        viewModel.isInitialized = true
        val args = requireArguments()
        viewModel.projectID = args.getSerializable("project_id") as? FolderID ?: return
        // A missing or mistyped selection argument falls back to ALL. This also covers the null a
        // caller may pass to liveGalleryMovieSettingBundle.
        viewModel.movieSelection = args.getSerializable("movie_selection") as? LiveGalleryMovieSelection ?: LiveGalleryMovieSelection.ALL
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLiveGalleryMovieSettingBinding.inflate(inflater, container, false)
        val itemList = listOf(LiveGalleryMovieSelection.ALL, LiveGalleryMovieSelection.SHOTMARK, LiveGalleryMovieSelection.NOT_DELIVERY)

        val adapter = LiveGalleryMovieSettingAdapter(requireContext(), itemList, object: LiveGalleryMovieSettingAdapter.LiveGalleryMovieSettingAdapterListener {
            override fun updateSelectedItem(selection: LiveGalleryMovieSelection) {
                viewModel.movieSelection = selection
            }
        })
        // Seeds the check mark from the view model before the adapter is attached, so selectedItem
        // is set by the time rows are bound.
        adapter.selectedItem = viewModel.movieSelection
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        viewModel.updateMovieSelectionException.observe(viewLifecycleOwner) {
            val exception = it
            when {
                exception is ProjectNotExistException -> {
                    val dialog =
                        AlertDialogFragment(
                            R.string.strid_dlg_project_already_deleted,
                            id = "DLGID_21_13"
                        )
                    dialog.show(parentFragmentManager)
                }
                exception is NetworkException -> {
                    val dialog = AlertDialogFragment(
                        R.string.strid_dlg_web_network_err,
                        id = "DLGID_21_14"
                    )
                    dialog.show(parentFragmentManager)
                }
                exception is MaintenanceException -> {
                    val dialog = AlertDialogFragment(
                        R.string.strid_ieserver_maintenance,
                        id = "DLGID_21_15"
                    )
                    dialog.show(parentFragmentManager)
                }
                exception is AuthException -> {
                    val dialog = AuthExceptionDialogFragment()
                    dialog.show(parentFragmentManager)
                }
                exception is CancellationException -> {}
                else -> {
                    // Reached for every value not matched above. It opens the settings screen with
                    // the project and selection. popUpTo with inclusive first removes the existing
                    // settings entry and everything above it, including this screen, so the back
                    // stack keeps a single settings screen.
                    findNavController().navigate(
                        R.id.nav_livegallery_settings,
                        liveGalleryMovieSettingBundle(viewModel.projectID, viewModel.movieSelection),
                        navOptions { popUpTo(R.id.nav_livegallery_settings) {inclusive = true } }
                    )
                }
            }
        }
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.live_gallery_movie_setting_action, menu)
        // Colors the whole title of the first menu item, spanning from index 0 to the title's
        // length.
        menu.getItem(0).let {
            val title = SpannableString(it.title.toString())
            title.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.cinnabar)), 0, title.length, 0)
            it.title = title
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            R.id.action_save -> {
                // This only starts the save. The result is handled by the observer set up in
                // onCreateView.
                viewModel.updateMovieSelection()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    class AuthExceptionDialogFragment: AlertDialogFragment(
        R.string.strid_common_error_force_signout,
        id = "DLGID_21_16"
    ) {
        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            // If the dialog is no longer attached to an activity, nothing happens. Otherwise the
            // main host's nav controller goes back to the root graph.
            val activity = this.activity
            activity?.let {
                val navController = it.findNavController(R.id.MainHostFragment)
                navController.navigate(R.id.action_global_navgraph_root)
            }
        }
    }
}

private const val KEY_MOVIE_SELECTION = "movie_selection"

/**
 * Builds arguments under the same keys that onCreate reads back. It is also used above to hand the
 * current selection to the live gallery settings screen.
 */
fun liveGalleryMovieSettingBundle(projectID: FolderID, liveGalleryMovieSelection: LiveGalleryMovieSelection?): Bundle =
    bundleOf(
        "project_id" to projectID,
        KEY_MOVIE_SELECTION to liveGalleryMovieSelection
    )
