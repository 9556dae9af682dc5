/*
 * Shows a progress dialog while the view model removes a project's uploaded local proxy images,
 * then dismisses it, shows a success toast and logs the project ID. The ID arrives through the
 * fragment arguments and is set on the view model in onCreateView, which runs before onStart calls
 * start.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.ProgressDialog
import net.draratro.imagingedge.FolderID

class RemoveLocalProxyDialogFragment() : ProgressDialog() {

    /**
     * Storing the ID in arguments lets the system recreate the fragment through the empty
     * constructor and still read it.
     */
    constructor(projectID: FolderID) : this() {
        arguments = bundleOf(KEY_PROJECT_ID to projectID)
    }

    private val viewModel: RemoveLocalProxyDialogViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        viewModel.projectID = requireArguments().getSerializable(KEY_PROJECT_ID) as FolderID

        // Fires once the removal coroutine sets the flag to true; the initial false value does
        // nothing.
        viewModel.isFinished().observe(this) {
            if (it) {
                dialog?.dismiss()
                Toast.makeText(
                    activity,
                    R.string.strid_dlg_success_delete_uploaded_data,
                    Toast.LENGTH_SHORT
                ).show()
                appLogger.write("delete_local_images") {
                    put("project_id", viewModel.projectID.value)
                }
            }
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        viewModel.start()
    }

    companion object {
        private const val KEY_PROJECT_ID = "KEY_PROJECT_ID"
    }
}
