/*
 * Lets the user edit a nickname, URLs and hashtags and pick a watermark image, all held in
 * UserInfoViewModel and bound to the layout. The load status drives the screen: a spinner until
 * loading ends, then either the form or an error dialog whose button navigates back. Every field
 * change invalidates the options menu, so onPrepareOptionsMenu checks again whether Save is
 * enabled, and Save hands the user info to SaveUserInfoDialogFragment. A picked watermark is
 * uploaded through the view model under a tagged progress dialog. The view model holds this
 * fragment so the completion callback reaches the live instance.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.userinfo

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.NICKNAME_LENGTH_RANGE
import jp.co.draratro.imagingedgemobile.visualstory.FACEBOOK_URL_LENGTH_RANGE
import jp.co.draratro.imagingedgemobile.visualstory.FACEBOOK_HASHTAGS_LENGTH_RANGE
import jp.co.draratro.imagingedgemobile.visualstory.INSTAGRAM_URL_LENGTH_RANGE
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.WEBSITE_URL_LENGTH_RANGE
import jp.co.draratro.imagingedgemobile.visualstory.getGraphemeClusterCount
import jp.co.draratro.imagingedgemobile.visualstory.TooLargeWatermarkException
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentUserInfoBinding
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.CodePointCountInputFilter
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.ProgressDialog
import java.util.UUID
import java.util.concurrent.CancellationException

private const val WATERMARK_PICKER_REQUEST_CODE = 1

// The MIME type of watermark file must be one of [png, jpeg]
internal val WATERMARK_MIME_TYPES = arrayOf(
    "image/png",
    "image/jpeg"
)

/*
 * Screen for editing the user information.
 */
class UserInfoFragment :
    BaseFragment(
        screenId = "SCRID_01_03_01"
    ) {

    private lateinit var binding: FragmentUserInfoBinding

    private val viewModel: UserInfoViewModel by viewModels()

    // Shown when loading fails. Confirming it closes this screen, since the form has nothing to
    // show.
    class LoadErrorDialogFragment : AlertDialogFragment(
        messageID = R.string.strid_dlg_network_not_connect,
        id = "DLGID_01_15"
    ) {
        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            dialog?.dismiss()
            activity?.findNavController(R.id.MainHostFragment)?.navigateUp()
        }

        override fun show(manager: FragmentManager, tag: String?) {
            // Showing is skipped when a fragment with the same tag is already in the manager. A
            // load result delivered again, as LiveData does for a recreated view, therefore does
            // not stack a second copy.
            if (manager.findFragmentByTag(tag) != null) {
                return
            }
            super.show(manager, tag)
        }
    }

    // Same flow as LoadErrorDialogFragment, for the maintenance status.
    class LoadMaintenanceErrorDialogFragment : AlertDialogFragment(
        messageID = R.string.strid_ieserver_maintenance,
        id = "DLGID_13_12"
    ) {
        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            dialog?.dismiss()
            activity?.findNavController(R.id.MainHostFragment)?.navigateUp()
        }

        override fun show(manager: FragmentManager, tag: String?) {
            if (manager.findFragmentByTag(tag) != null) {
                return
            }
            super.show(manager, tag)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = FragmentUserInfoBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        // The watermark upload callback reaches the current fragment through this reference. The
        // view model survives recreation, and each new instance overwrites the reference here.
        viewModel.fragment = this

        // Each field observer invalidates the menu, so onPrepareOptionsMenu checks the lengths
        // again and enables or disables Save.
        viewModel.nickname.observe(viewLifecycleOwner) {
            // The nickname field is changed.
            activity?.invalidateOptionsMenu()
        }
        viewModel.websiteURL.observe(viewLifecycleOwner) {
            // The websiteUrl field is changed.
            activity?.invalidateOptionsMenu()
        }
        viewModel.facebookURL.observe(viewLifecycleOwner) {
            // The facebookUrl field is changed.
            activity?.invalidateOptionsMenu()
        }
        viewModel.instagramURL.observe(viewLifecycleOwner) {
            // The instagramUrl field is changed.
            activity?.invalidateOptionsMenu()
        }
        viewModel.facebookHashtags.observe(viewLifecycleOwner) {
            activity?.invalidateOptionsMenu()
        }
        // The watermark image is downloaded.
        val watermarkPreview = binding.watermarkPreview
        viewModel.watermark.observe(viewLifecycleOwner) {
            watermarkPreview.setImageBitmap(it)
        }
        viewModel.loadStatus.observe(viewLifecycleOwner) {
            // Load user information
            if (it == UserInfoViewModel.LoadStatus.PREPARE || it == UserInfoViewModel.LoadStatus.LOADING) {
                return@observe
            }
            binding.userInfoProgress.visibility = View.GONE

            // The error dialogs go to parentFragmentManager, outside this fragment, so they remain
            // while their button pops this screen.
            when (it) {
                UserInfoViewModel.LoadStatus.MAINTENANCE_ERROR -> {
                    val dialog = LoadMaintenanceErrorDialogFragment()
                    dialog.show(parentFragmentManager)
                }
                UserInfoViewModel.LoadStatus.OTHER_ERROR -> {
                    val dialog = LoadErrorDialogFragment()
                    dialog.show(parentFragmentManager)
                }
                else -> {
                    // The Save item is visible only while this container is visible, so the menu
                    // is rebuilt once loading succeeds.
                    binding.userInfoContainer.visibility = View.VISIBLE
                    requireActivity().invalidateOptionsMenu()
                }
            }
        }

        // Start loading.
        viewModel.load()

        // Attach "how to use" UI
        binding.howInfoUsed.let {
            it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            it.setOnClickListener {
                it.findNavController().navigate(R.id.show_yourInfomation)
            }
        }

        // Attach EditText
        binding.nickname.let {
            // The filter caps input at the range's upper bound by its own count. The lower bound
            // and the grapheme-cluster count are checked only in onPrepareOptionsMenu.
            it.filters = arrayOf(CodePointCountInputFilter(NICKNAME_LENGTH_RANGE.last))
            it.setOnFocusChangeListener { _, focus ->
                // If focus other input field, hide keyboard forcibly
                if (!focus) {
                    this@UserInfoFragment.hideSoftKeyboard()
                }
            }
        }

        binding.websiteUrl.let {
            it.filters = arrayOf(CodePointCountInputFilter(WEBSITE_URL_LENGTH_RANGE.last))
            it.setOnFocusChangeListener { _, focus ->
                // If focus other input field, hide keyboard forcibly
                if (!focus) {
                    this@UserInfoFragment.hideSoftKeyboard()
                }
            }
        }

        binding.facebookUrl.let {
            it.filters = arrayOf(CodePointCountInputFilter(FACEBOOK_URL_LENGTH_RANGE.last))
            it.setOnFocusChangeListener { _, focus ->
                // If focus other input field, hide keyboard forcibly
                if (!focus) {
                    this@UserInfoFragment.hideSoftKeyboard()
                }
            }
        }

        binding.instagramUrl.let {
            it.filters = arrayOf(CodePointCountInputFilter(INSTAGRAM_URL_LENGTH_RANGE.last))
            it.setOnFocusChangeListener { _, focus ->
                // If focus other input field, hide keyboard forcibly
                if (!focus) {
                    this@UserInfoFragment.hideSoftKeyboard()
                }
            }
        }

        // Opens the picker; the chosen image comes back in onActivityResult.
        binding.loadWatermark.setOnClickListener {
            selectImage()
        }

        binding.howWatermarkUsed.let {
            it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            it.setOnClickListener {
                it.findNavController().navigate(R.id.show_watermark)
            }
        }

        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.userinfo_action, menu)
    }

    // This runs again on every invalidateOptionsMenu call. Each field is measured in grapheme
    // clusters and checked against its range. For example, an empty nickname counts 0, so it
    // passes only if NICKNAME_LENGTH_RANGE includes 0. The !! calls need every field LiveData to
    // hold a non-null value whenever the menu is prepared, including before loading finishes.
    override fun onPrepareOptionsMenu(menu: Menu) {
        // Show/Hide Save Button
        val isValidNickname = NICKNAME_LENGTH_RANGE.contains(viewModel.nickname.value!!.getGraphemeClusterCount())
        val isValidWebsiteUrl = WEBSITE_URL_LENGTH_RANGE.contains(viewModel.websiteURL.value!!.getGraphemeClusterCount())
        val isValidFacebookUrl = FACEBOOK_URL_LENGTH_RANGE.contains(viewModel.facebookURL.value!!.getGraphemeClusterCount())
        val isValidInstagramUrl = INSTAGRAM_URL_LENGTH_RANGE.contains(viewModel.instagramURL.value!!.getGraphemeClusterCount())
        val isValidFacebookHashtags = FACEBOOK_HASHTAGS_LENGTH_RANGE.contains(viewModel.facebookHashtags.value!!.getGraphemeClusterCount())
        val isValidInput = isValidNickname &&
            isValidWebsiteUrl &&
            isValidFacebookUrl &&
            isValidInstagramUrl &&
            isValidFacebookHashtags

        menu.findItem(R.id.action_save_userinfo).let {
            // The item stays hidden until a successful load makes the form visible, and it is
            // enabled only when all five lengths are in range.
            it.isVisible = binding.userInfoContainer.visibility == View.VISIBLE
            it.isEnabled = isValidInput
            val save = SpannableString(getString(R.string.strid_common_save))
            // The cinnabar title color depends on the nickname check alone, not on the whole
            // input; otherwise the default title color is kept.
            if (isValidNickname) {
                save.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.cinnabar)),
                    0,
                    save.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            it.title = save
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.action_save_userinfo -> {
                save()
            }
        }
        // Save is started, and the call still falls through to super, whose result is returned.
        return super.onOptionsItemSelected(item)
    }

    private fun selectImage() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_MIME_TYPES, WATERMARK_MIME_TYPES)
        }
        startActivityForResult(intent, 1)
    }

    private fun save() {
        // Save
        val userInfo = viewModel.userInfo
        // A loaded watermark bitmap marks the save as having a watermark. The dialog uses this
        // flag only for logging.
        val exportWatermark = viewModel.watermark.value != null
        val dialog = SaveUserInfoDialogFragment(userInfo, exportWatermark)
        // The dialog is shown on this fragment's child manager, so its requireParentFragment() is
        // this fragment and its failure alert lands here.
        dialog.show(childFragmentManager)
    }

    private fun uploadWatermark(imageUri: Uri) {
        // A random tag lets the completion callback find and dismiss exactly this progress dialog.
        // It is added at once: a picture refused by its size completes the upload job at once.
        val tag = UUID.randomUUID().toString()
        ProgressDialog().showNow(childFragmentManager, tag)
        // The handler gets null on normal completion, a CancellationException when the job is
        // cancelled, and otherwise the failure that ended the job. It uses viewModel.fragment
        // rather than this, so after recreation the progress dialog restored under the same tag is
        // found in the new instance's child manager.
        viewModel.uploadWatermark(imageUri).invokeOnCompletion { exception ->
            val fragment = viewModel.fragment!!
            (fragment.childFragmentManager.findFragmentByTag(tag) as DialogFragment).dismiss()
            // Only a too-large picture or another failure opens a dialog; success and cancellation
            // just close the progress dialog.
            when (exception) {
                is TooLargeWatermarkException -> {
                    val warningDialog = AlertDialogFragment(
                        R.string.strid_dlg_watermark_too_large,
                        id = "DLGID_05_07"
                    )
                    warningDialog.show(fragment.childFragmentManager)
                }
                null, is CancellationException -> {
                    // Nothing to do if completed or canceled.
                }
                else -> {
                    // Failed
                    val alertDialog = AlertDialogFragment(R.string.strid_dlg_fail_to_save_watermark, id = "DLGID_01_20")
                    alertDialog.show(fragment.childFragmentManager)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)

        when {
            // Only an OK result for request code 1 with a non-null URI starts an upload; a
            // cancelled pick does nothing.
            requestCode == 1 && resultCode == Activity.RESULT_OK -> {
                resultData?.data?.also {
                    uploadWatermark(it)
                }
            }
        }
    }
}
