/*
 * Provides the screen for editing a live gallery password. The view model is shared through the
 * live gallery navigation graph, so the screen that opened this one reads the saved password from
 * it. Tapping save runs save(), which checks the input and the network, shows the progress view
 * and calls viewModel.save. The isSaveSucceeded and savePasswordException observers then hide the
 * progress view. On success they write the password back and navigate up; on failure they show a
 * dialog chosen by the exception type. Back and home both open a confirmation dialog instead of
 * leaving at once.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.os.Bundle
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.GALLERY_PASSWORD_LENGTH_RANGE
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentLiveGalleryPasswordEditBinding
import jp.co.draratro.imagingedgemobile.visualstory.network.getNetworkState
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.CancelableNavigateUpDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.CodePointCountInputFilter
import net.draratro.imagingedge.AuthException
import net.draratro.imagingedge.ClientException
import net.draratro.imagingedge.MaintenanceException
import net.draratro.imagingedge.NetworkException

/**
 * LiveGallery password input
 */
class LiveGalleryPasswordEditFragment : BaseFragment(screenId = "SCRID_21_06") {
    /**
     * Set in onCreate, which runs before onCreateView reads it.
     */
    private lateinit var viewModel: LiveGalleryPasswordViewModel
    private lateinit var binding: FragmentLiveGalleryPasswordEditBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val navController = findNavController()
        // The owner is the back stack entry of navgraph_livegallery, so every fragment in that
        // graph gets this same view model instance for as long as the graph stays on the back
        // stack.
        val viewModelStoreOwner = navController.getViewModelStoreOwner(R.id.navgraph_livegallery)

        viewModel = ViewModelProvider(
            viewModelStoreOwner,
            LiveGalleryPasswordViewModelFactory()
        )[LiveGalleryPasswordViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLiveGalleryPasswordEditBinding.inflate(inflater, container, false)
        // Needed so the layout's bindings to viewModel observe LiveData and update on changes.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        viewModel.isSaveSucceeded.observe(viewLifecycleOwner) {
            // A null or false value is ignored, which lets the reset below clear the event.
            if (it == true) {
                // 遷移元画面にパスワードを渡す
                viewModel.password.value = binding.editPasswordTv.text.toString()
                findNavController().navigateUp()
                hideLoadingIcon()
                // Clearing the value means a recreated view's observer gets null instead of true
                // again, so it does not navigate up a second time.
                viewModel.isSaveSucceeded.postValue(null)
            }
        }

        viewModel.savePasswordException.observe(viewLifecycleOwner) {
            hideLoadingIcon()
            when (it) {
                is ClientException -> AlertDialogFragment(R.string.strid_dlg_fail_to_change_project_settings, "DLGID_01_19").show(childFragmentManager)
                is ProjectNotExistException -> AlertDialogFragment(R.string.strid_dlg_project_already_deleted, "DLGID_21_13").show(childFragmentManager)
                is NetworkException -> AlertDialogFragment(R.string.strid_dlg_web_network_err, "DLGID_21_14").show(childFragmentManager)
                is MaintenanceException -> AlertDialogFragment(R.string.strid_ieserver_maintenance, "DLGID_21_15").show(childFragmentManager)
                is AuthException -> LiveGalleryMovieSettingFragment.AuthExceptionDialogFragment().show(childFragmentManager)
                else -> AlertDialogFragment(R.string.strid_general_error, "DLGID_13_13").show(childFragmentManager)
            }
        }

        binding.editPasswordTv.apply {
            setText(viewModel.password.value)
            // Only the upper bound of GALLERY_PASSWORD_LENGTH_RANGE is applied while typing,
            // counted in code points; the full check happens in save().
            filters = arrayOf<InputFilter>(CodePointCountInputFilter(GALLERY_PASSWORD_LENGTH_RANGE.last))
            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    this@LiveGalleryPasswordEditFragment.hideSoftKeyboard()
                }
            }
        }

        binding.btnPasswordShownToggle.setOnClickListener {
            // The !! requires the view model to start isShownPassword with a non-null value.
            viewModel.isShownPassword.value = !viewModel.isShownPassword.value!!
        }

        viewModel.isShownPassword.observe(viewLifecycleOwner) { isShownPassword ->
            binding.btnPasswordShownToggle.isSelected = isShownPassword
            binding.editPasswordTv.apply {
                // HideReturnsTransformationMethod shows the characters as typed, while
                // PasswordTransformationMethod masks them.
                transformationMethod = if (isShownPassword) {
                    HideReturnsTransformationMethod.getInstance()
                } else {
                    PasswordTransformationMethod.getInstance()
                }
                // Changing the transformation method can move the cursor, so it is put back after
                // the last character.
                setSelection(binding.editPasswordTv.text.length)
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The callback is tied to the view lifecycle, so it is removed when the view is destroyed.
        activity!!.onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            onBackPressed()
        }
    }

    /**
     * Set toolbar menu
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.project_settings_action, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.action_save -> {
                // Blocks repeated taps during a save; hideLoadingIcon invalidates the menu, and
                // onPrepareOptionsMenu enables the item again.
                item.isEnabled = false
                save()
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /* Set tint for save button */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The span runs from 0 to the string's length, so the whole save title is drawn in the
        // cinnabar color.
        val spannable = SpannableString(getString(R.string.strid_common_save))
        spannable.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.cinnabar
                )
            ),
            0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        menu.findItem(R.id.action_save).apply {
            // This is the only place that re-enables the save item after onOptionsItemSelected
            // disables it.
            isEnabled = true
            isVisible = true
            title = spannable
        }
    }

    /**
     * Always returns true, so the menu event is treated as handled on every path.
     */
    private fun save(): Boolean {
        showLoadingIcon()

        val password = binding.editPasswordTv.text.toString()

        // Input validation
        if (!galleryPasswordValidation(password)) {
            hideLoadingIcon()
            AlertDialogFragment(R.string.strid_dlg_save_project_settings_input_error, "DLGID_11_18").show(childFragmentManager)
            return true
        }

        // Without a connection no request is sent; hideLoadingIcon also brings back the save item.
        if (!requireContext().getNetworkState().isConnected) {
            hideLoadingIcon()
            AlertDialogFragment(R.string.strid_dlg_network_not_connect, "DLGID_01_15").show(childFragmentManager)
        } else {
            // The result comes back through the isSaveSucceeded and savePasswordException
            // observers, which hide the progress view.
            viewModel.save(password)
        }
        return true
    }

    /**
     * Only shows the confirmation dialog; whether the screen is left is up to that dialog.
     */
    private fun onBackPressed(): Boolean {
        CancelableNavigateUpDialogFragment(
            R.string.strid_exit_project_setting_without_saving,
            "DLGID_11_15"
        ).show(childFragmentManager)
        return true
    }

    private fun hideLoadingIcon() {
        // Rebuilding the menu runs onPrepareOptionsMenu, which makes the save item usable again.
        activity!!.invalidateOptionsMenu()
        binding.liveGalleryPasswordContainer.visibility = View.VISIBLE
        binding.dialogProgress.dialogProgressView.visibility = View.GONE
    }

    /**
     * Does the reverse of hideLoadingIcon but leaves the menu as it is, so the disabled save item
     * stays disabled.
     */
    private fun showLoadingIcon() {
        binding.liveGalleryPasswordContainer.visibility = View.GONE
        binding.dialogProgress.dialogProgressView.visibility = View.VISIBLE
    }
}
