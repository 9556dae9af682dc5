/*
 * Tells the user they were signed out and cleans up any pending import. Creating the view deletes
 * the user's import cache and stops ImportFromStorageService. The positive button closes the
 * dialog and navigates to the root of the main navigation graph, and show adds the dialog only
 * when no fragment with the same tag is present.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.common

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.navigation.findNavController
import java.io.File
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.ui.sdcard.ImportFromStorageService
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage

/**
 * Dialog shown when the user has already been signed out.
 */
class SignedOutDialogFragment : AlertDialogFragment(R.string.strid_dlg_already_signedout, "DLGID_12_14") {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Drop the user's pending import cache and stop the import service
        val intent = Intent(activity, ImportFromStorageService::class.java)
        // The cache is at <cacheDir>/<userID>/import, and a null user ID produces the path segment
        // "null".
        val cacheDir = File(context?.cacheDir, "${userInfoStorage.userID?.value}/import")
        cacheDir.deleteRecursively()
        activity?.stopService(intent)
        return view
    }

    override fun onClickPositiveButton() {
        super.onClickPositiveButton()
        dialog?.dismiss()
        activity?.findNavController(R.id.MainHostFragment)
            ?.navigate(R.id.action_global_navgraph_root)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // This skips adding a second copy while a dialog is already attached under this tag.
        if (manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag)
        }
    }
}
