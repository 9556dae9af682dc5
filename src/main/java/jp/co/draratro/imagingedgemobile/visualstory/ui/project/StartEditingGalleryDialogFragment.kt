/*
 * Shows a progress dialog while gallery editing is started for one project, and reacts to the
 * result. The project ID goes from create() into the arguments bundle, then onCreateView copies it
 * into the view model. onStart triggers the work, and the isFinished observer handles the outcome.
 * On success it passes the returned URL to an ACTION_VIEW intent and logs the event. On failure it
 * maps the exception to an error dialog. Either way it then dismisses itself.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.toUri
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.BackHomeDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.ProgressDialog
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.SignedOutDialogFragment
import net.draratro.imagingedge.AuthException
import net.draratro.imagingedge.ClientException
import net.draratro.imagingedge.FolderID
import java.net.URI

/** Webギャラリーの編集開始処理を行うダイアログ */
class StartEditingGalleryDialogFragment : ProgressDialog() {

    /**
     * viewModels() scopes the view model to this fragment, so it outlives configuration changes
     * and its own started flag stays set across recreation.
     */
    private val viewModel: StartEditingGalleryDialogViewModel by viewModels()

    companion object {
        private const val KEY_PROJECT_ID = "KEY_PROJECT_ID"
        // onCreateView reads the ID with requireArguments() and a cast, so an instance built
        // without this factory fails there.
        fun create(projectID: FolderID): StartEditingGalleryDialogFragment {
            val fragment = StartEditingGalleryDialogFragment()
            val arg = bundleOf(KEY_PROJECT_ID to projectID)
            fragment.arguments = arg
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding.progressMessage.apply {
            visibility = View.VISIBLE
            setText(R.string.strid_dlg_creating_gallery)
        }

        with(viewModel) {
            // This must be set before viewModel.start() runs in onStart, because the work reads
            // the lateinit projectID; onCreateView runs earlier in the lifecycle.
            projectID = requireArguments().getSerializable(KEY_PROJECT_ID) as FolderID
            // The LiveData starts as false, so the first delivery is ignored and only the later
            // true value acts.
            isFinished.observe(this@StartEditingGalleryDialogFragment) { done ->
                if (done) {
                    // Local copies of the mutable view-model properties let the when branches
                    // smart-cast them to non-null.
                    val url = url
                    val exception = exception

                    // url is tested first. If both url and exception are null, neither branch runs
                    // but the dialog is still dismissed.
                    when {
                        url != null -> {
                            Toast.makeText(requireContext(), R.string.strid_dlg_complete_gallery_creating, Toast.LENGTH_SHORT).show()
                            openWebGallery(url)
                            appLogger.write("start_editing_gallery") {
                                put("project_id", projectID.value)
                            }
                        }
                        exception != null -> {
                            handleException(exception)
                        }
                    }

                    dialog?.dismiss()
                }
            }
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // A second onStart, for example after returning from the opened gallery, does not repeat
        // the request, because start() returns early once started.
        viewModel.start()
    }

    override fun isCancelButtonEnabled(): Boolean = true

    private fun openWebGallery(url: URI) {
        val intent = Intent(Intent.ACTION_VIEW, url.toUri())
        startActivity(intent)
    }

    /**
     * Branches are tried in order. AuthException shows the failure dialog that leads to sign-out.
     * A 404 ClientException or a ProjectDeletedException offers a return home. Codes 3200..3299
     * show the watermark error, so code 3250 lands there. Code 2001 shows the movie-not-ready
     * error. Anything else gets the generic failure message.
     */
    private fun handleException(e: Exception) {
        when {
            e is AuthException -> {
                val dialog = GalleryCreatingFailedDialogFragment()
                dialog.show(parentFragmentManager)
            }
            (e is ClientException && e.code == 404) || e is ProjectDeletedException -> {
                // プロジェクトが削除済みの場合は、ホームへ戻るダイアログを表示する
                val dialog = BackHomeDialogFragment(R.string.strid_dlg_project_already_deleted, "DLGID_12_08")
                dialog.show(parentFragmentManager)
            }
            (e is ClientException && e.code in 3200..3299) -> {
                val dialog = AlertDialogFragment(R.string.strid_dlg_gallery_creating_failed_watermark_error, "DLGID_12_10")
                dialog.show(parentFragmentManager)
            }
            (e is ClientException && e.code == 2001) -> {
                val dialog = AlertDialogFragment(R.string.strid_dlg_gallery_creating_failed_movie_not_ready, "DLGID_12_17")
                dialog.show(parentFragmentManager)
            }
            else -> {
                val dialog = AlertDialogFragment(R.string.strid_dlg_gallery_creating_failed, "DLGID_12_07")
                dialog.show(parentFragmentManager)
            }
        }
    }

    /**
     * It uses the same message and ID as the generic failure. Confirming it also closes it and
     * then opens the signed-out dialog.
     */
    class GalleryCreatingFailedDialogFragment : AlertDialogFragment(R.string.strid_dlg_gallery_creating_failed, "DLGID_12_07") {

        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            dialog?.dismiss()
            SignedOutDialogFragment().show(parentFragmentManager)
        }
    }
}
