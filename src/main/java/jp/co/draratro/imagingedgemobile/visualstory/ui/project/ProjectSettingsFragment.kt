/*
 * Edits one existing project or creates a new one, binding the form to a fragment-scoped
 * ProjectSettingsViewModel. onCreate copies the arguments into the view model, onCreateView wires
 * views and observers, onResume requests a load, and the Save menu item validates input, shows a
 * ProgressDialog and calls create or update. Results come back through LiveData, and the creation
 * and update observers close the progress dialog before navigating up or showing an error dialog.
 * The nested confirm and progress dialogs are shown in this fragment's child manager and build
 * their view model lookup from a lambda returning their parent fragment, so their actions act on
 * the state this screen observes.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelLazy
import androidx.navigation.fragment.findNavController
import java.time.LocalDate
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.DeleteProjectResult
import jp.co.draratro.imagingedgemobile.visualstory.GALLERY_PASSWORD_LENGTH_RANGE
import jp.co.draratro.imagingedgemobile.visualstory.PROJECT_DISPLAY_NAME_LENGTH_RANGE
import jp.co.draratro.imagingedgemobile.visualstory.PROJECT_SUBTITLE_LENGTH_RANGE
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentProjectSettingsBinding
import jp.co.draratro.imagingedgemobile.visualstory.getGraphemeClusterCount
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.projectIDBundle
import jp.co.draratro.imagingedgemobile.visualstory.toUri
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.BackHomeDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.CodePointCountInputFilter
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.NavigateUpDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.ProgressDialog
import jp.co.draratro.imagingedgemobile.visualstory.ui.home.ProjectListFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.retouch.RetouchSharedViewModel
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.MaintenanceException
import net.draratro.imagingedge.NetworkException

/**
 * Argument keys written by projectSettingsBundle and read back in onCreate; the two must stay in
 * step.
 */
private const val KEY_PROJECT_ID = "project_id"
private const val IS_CONFIRMATION = "is_confirmation"

/**
 * The ID here is non-null, so this bundle always opens an existing project; creation is opened
 * with arguments lacking KEY_PROJECT_ID, which onCreate reads as null. isConfirmation defaults to
 * false, the same value onCreate falls back to when the key is missing.
 */
fun projectSettingsBundle(projectID: FolderID, isConfirmation: Boolean = false): Bundle {
    return bundleOf(
        KEY_PROJECT_ID to projectID,
        IS_CONFIRMATION to isConfirmation
    )
}

/**
 * Settings of one project: with a project ID in the arguments it loads and updates that project
 * (and can delete it or stop sharing it); without one it creates a new project, optionally with a
 * live gallery.
 */
class ProjectSettingsFragment : BaseFragment(screenId = "SCRID_01_04_02") {

    /**
     * Scoped to this fragment; it holds the form fields, the load and save results, and the
     * project ID that decides between creating and editing.
     */
    internal val viewModel: ProjectSettingsViewModel by viewModels()

    /** The auto retouch chosen on the retouch screens comes back through this. */
    private val retouchSharedVM: RetouchSharedViewModel by ViewModelLazy(
        RetouchSharedViewModel::class,
        ProjectSettingsActivityViewModelStore(this),
        ProjectSettingsActivityViewModelFactory(this)
    )

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentProjectSettingsBinding

    /**
     * Computed on each read from viewModel.projectID rather than stored, so it follows whatever
     * onCreate assigned; a null ID means a new project.
     */
    private val isCreation: Boolean
        get() = viewModel.projectID == null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Missing arguments or a missing key both give null, which selects creation mode.
        val projectID = args?.getSerializable(KEY_PROJECT_ID) as FolderID?
        // Each assignment resets the import-destination switch, so a recreated screen keeps the
        // view model's value.
        if (savedInstanceState == null || viewModel.projectID != projectID) viewModel.projectID = projectID
        // Read again on every onCreate, recreation included, so it always reflects the current
        // arguments.
        viewModel.isConfirmation = args?.getBoolean(IS_CONFIRMATION) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentProjectSettingsBinding.inflate(inflater, container, false)
        // The view lifecycle is used so data binding stops updating once the view is destroyed,
        // even while the fragment stays on the back stack.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        // Parts that need an existing project, and the live gallery switch that only creation has.
        val existing = if (isCreation) View.GONE else View.VISIBLE
        binding.usageDataArea.visibility = existing
        binding.galleryPasswordArea.visibility = existing
        binding.shareProjectArea.visibility = existing
        binding.btnDeleteProject.visibility = existing
        binding.btnDeleteImages.visibility = existing
        binding.liveGallerySwitchView.visibility = if (isCreation) View.VISIBLE else View.GONE

        // Input is capped at the ranges' upper bounds; the lower bounds are checked by Save.
        binding.projectDisplayName.filters = arrayOf<InputFilter>(CodePointCountInputFilter(PROJECT_DISPLAY_NAME_LENGTH_RANGE.last))
        binding.projectSubtitle.filters = arrayOf<InputFilter>(CodePointCountInputFilter(PROJECT_SUBTITLE_LENGTH_RANGE.last))
        // The password's minimum length is checked only by galleryPasswordValidation when Save is
        // tapped; onPrepareOptionsMenu checks just the name and subtitle.
        binding.editGalleryPassword.filters = arrayOf<InputFilter>(CodePointCountInputFilter(GALLERY_PASSWORD_LENGTH_RANGE.last))

        // Dates picked in the view go into the view model, and the observer below pushes every
        // value back into the view, so a loaded date and a picked date take the same path.
        binding.projectOpeningDate.listener = object : DatePickerView.OnDateSetListener {
            override fun onDateSet(view: View, date: LocalDate) {
                viewModel.openingDate.value = date
            }
        }
        viewModel.openingDate.observe(viewLifecycleOwner) { binding.projectOpeningDate.date = it }
        // Save's enabled state depends on the name and subtitle lengths, so each edit makes
        // onPrepareOptionsMenu run again.
        viewModel.displayName.observe(viewLifecycleOwner) { activity.invalidateOptionsMenu() }
        viewModel.subtitle.observe(viewLifecycleOwner) { activity.invalidateOptionsMenu() }
        viewModel.liveGalleryRemaining.observe(viewLifecycleOwner) { binding.liveGalleryRemainingCount.text = it }
        // The plan's live gallery limit: no new live gallery once it is reached.
        viewModel.isLiveGalleryMax.observe(viewLifecycleOwner) { binding.switchPrepareLivegallery.isEnabled = !it }
        viewModel.watermarkEnabled.observe(viewLifecycleOwner) { binding.switchWatermark.isEnabled = it }
        viewModel.autoRetouchTag.observe(viewLifecycleOwner) { binding.switchRetouch.isChecked = it.isEnable }
        // Setting isChecked from the observer above also fires this listener; the takeIf guard
        // writes only when the value differs, e.g. a tag with isEnable=true and a switch set to
        // true causes no write and so no loop. With a null tag, a tap flips the switch but nothing
        // is stored.
        binding.switchRetouch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.autoRetouchTag.value?.takeIf { it.isEnable != isChecked }?.let {
                viewModel.autoRetouchTag.value = it.copy(isEnable = isChecked)
            }
        }
        binding.autoRetouchArea.setOnClickListener {
            findNavController().navigate(R.id.nav_auto_retouch)
        }
        binding.howInfoUsed.setOnClickListener {
            findNavController().navigate(R.id.nav_project_information)
        }
        binding.shareProjectSetting.setOnClickListener {
            // An editor of another's project sees its contributors; the owner manages the sharing.
            val screen = if (viewModel.isEditor) R.id.nav_project_contributor else R.id.nav_project_sharing
            // In creation mode projectID is null, so the tap does nothing.
            viewModel.projectID?.let { findNavController().navigate(screen, projectIDBundle(it)) }
        }
        // TYPE_CLASS_TEXT is kept and only the variation is swapped, which switches the field
        // between masked and visible text.
        viewModel.isShownPassword.observe(viewLifecycleOwner) { shown ->
            binding.editGalleryPassword.inputType = InputType.TYPE_CLASS_TEXT or
                if (shown) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        binding.btnPasswordShownToggle.setOnClickListener {
            // A null value counts as hidden, so the first tap reveals the password.
            viewModel.isShownPassword.value = viewModel.isShownPassword.value != true
        }
        viewModel.localSharedStatus.observe(viewLifecycleOwner) { binding.switchShareProject.isChecked = it }
        binding.switchShareProject.setOnCheckedChangeListener { _, isChecked ->
            // Sharing is started from the sharing screen; here it can only be stopped.
            if (!isChecked && viewModel.localSharedStatus.value == true) {
                // The guard requires the stored value to still be true. Clearing it before the
                // request means the observer's own update, which fires this listener again, cannot
                // call stopShareProject a second time, and a switch that is already off does
                // nothing.
                viewModel.localSharedStatus.value = false
                viewModel.stopShareProject()
            }
        }
        binding.openStoryGallery.setOnClickListener {
            // Nothing opens until a gallery URL has been loaded.
            viewModel.galleryURL.value?.let { startActivity(Intent(Intent.ACTION_VIEW, it.toUri())) }
        }
        binding.howLiveGallery.setOnClickListener {
            findNavController().navigate(R.id.show_livegallery_tutorial)
        }
        binding.liveGalleryStatusView.setOnClickListener {
            viewModel.projectID?.let {
                // Opens this project's live gallery settings with an arrow as the up indicator;
                // with no project ID the tap is ignored.
                findNavController().navigate(R.id.show_livegallery_settings, liveGalleryBundle(it, UpIndicatorStyle.ARROW))
            }
        }
        binding.btnDeleteProject.setOnClickListener {
            // Shown in the child manager so that requireParentFragment() inside the dialog returns
            // this fragment.
            ConfirmDeleteProjectDialogFragment().show(childFragmentManager)
        }
        binding.btnDeleteImages.setOnClickListener {
            ConfirmRemoveLocalProxyDialogFragment().show(childFragmentManager)
        }

        // LiveData hands its current value to each new observer, so these observers run once with
        // the latest state as soon as the view starts; the guards on false or null values inside
        // them rely on this.
        observeLoad()
        observeCreation()
        observeUpdate()

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // A load is requested on every resume, including returns from the screens this fragment
        // opens.
        if (isCreation) viewModel.loadForCreate() else viewModel.load()
    }

    private fun observeLoad() {
        viewModel.loadStatus.observe(viewLifecycleOwner) {
            // Creation has nothing to load, so the form appears at once. When editing, every state
            // except SUCCEEDED keeps the spinner, failure included, and the error dialog below
            // then takes over.
            val loaded = isCreation || it == LoadState.SUCCEEDED
            binding.projectSettingsProgress.visibility = if (loaded) View.GONE else View.VISIBLE
            binding.projectSettingsContainer.visibility = if (loaded) View.VISIBLE else View.INVISIBLE
            // Save's visibility also depends on loadStatus, so the menu is rebuilt on each change.
            activity.invalidateOptionsMenu()
        }
        viewModel.loadException.observe(viewLifecycleOwner) {
            logger.error("Failed to load the project settings.", it)
            // A deleted project sends the user home, while maintenance and every other failure
            // return to the previous screen.
            when (it) {
                is ProjectDeletedException ->
                    BackHomeDialogFragment(R.string.strid_dlg_project_already_deleted, "DLGID_12_08").show(childFragmentManager)
                is MaintenanceException ->
                    NavigateUpDialogFragment(R.string.strid_ieserver_maintenance, "DLGID_13_12").show(childFragmentManager)
                else ->
                    NavigateUpDialogFragment(R.string.strid_dlg_network_not_connect, "DLGID_01_15").show(childFragmentManager)
            }
        }
    }

    private fun observeCreation() {
        viewModel.isEnableCreate.observe(viewLifecycleOwner) {
            // False means creation is not allowed: the progress dialog from Save is closed and the
            // over-limit dialog is shown in its place.
            if (!it) {
                hideProgress()
                ProjectListFragment.ProjectsOverDescDialogFragment().show(childFragmentManager)
            }
        }
        viewModel.isCreationFinished.observe(viewLifecycleOwner) { finished ->
            if (!finished) return@observe
            // With the live gallery option on, creation becomes a two-step chain in which the
            // progress dialog stays up while publishLiveUrl runs; isPublishFinished or
            // publishException then closes it.
            if (viewModel.isPrepareLiveGallery.value == true) {
                viewModel.publishLiveUrl()
            } else {
                hideProgress()
                findNavController().navigateUp()
            }
        }
        viewModel.isPublishFinished.observe(viewLifecycleOwner) { finished ->
            if (!finished) return@observe
            hideProgress()
            findNavController().navigateUp()
        }
        // Null means there is no error, so nothing is shown.
        viewModel.creationException.observe(viewLifecycleOwner) { e ->
            if (e == null) return@observe
            hideProgress()
            showError(e)
        }
        viewModel.publishException.observe(viewLifecycleOwner) { e ->
            if (e == null) return@observe
            hideProgress()
            // The project exists; only its live gallery failed.
            NavigateUpDialogFragment(R.string.strid_general_error, "DLGID_13_13").show(childFragmentManager)
        }
    }

    private fun observeUpdate() {
        // The value is compared with true because it may still be null before any update has run.
        viewModel.isFinishedUpdated.observe(viewLifecycleOwner) { finished ->
            if (finished != true) return@observe
            hideProgress()
            when {
                // Only a full success leaves the screen. A partial or failed update keeps the user
                // on the form, and a client error code of 404 is treated as the project having
                // been deleted.
                viewModel.updateStatus == ProjectSettingsUpdateState.SUCCEEDED_ALL -> findNavController().navigateUp()
                viewModel.clientException?.code == 404 ->
                    BackHomeDialogFragment(R.string.strid_dlg_project_already_deleted, "DLGID_12_08").show(childFragmentManager)
                else -> AlertDialogFragment(R.string.strid_dlg_network_not_connect, "DLGID_01_15").show(childFragmentManager)
            }
        }
    }

    /**
     * Used for creation failures, which keep the user on the form; load failures instead use
     * dialogs that leave the screen.
     */
    private fun showError(e: Throwable) {
        when (e) {
            is MaintenanceException -> AlertDialogFragment(R.string.strid_ieserver_maintenance, "DLGID_13_12")
            is NetworkException -> AlertDialogFragment(R.string.strid_dlg_network_not_connect, "DLGID_01_15")
            else -> AlertDialogFragment(R.string.strid_general_error, "DLGID_13_13")
        }.show(childFragmentManager)
    }

    /**
     * Looks up the dialog by the ProgressDialog class's simple name; if no fragment carries that
     * tag, nothing is dismissed.
     */
    private fun hideProgress() {
        (childFragmentManager.findFragmentByTag(ProgressDialog::class.simpleName) as? DialogFragment)?.dismiss()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.project_settings_action, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Save is hidden until an existing project has loaded. It is enabled only while the name
        // and subtitle lengths, counted in grapheme clusters, fall within their ranges; e.g. an
        // empty subtitle counts 0, which fails any range that starts at 1.
        menu.findItem(R.id.action_save)?.apply {
            isVisible = isCreation || viewModel.loadStatus.value == LoadState.SUCCEEDED
            isEnabled = viewModel.displayName.value.orEmpty().getGraphemeClusterCount() in PROJECT_DISPLAY_NAME_LENGTH_RANGE &&
                viewModel.subtitle.value.orEmpty().getGraphemeClusterCount() in PROJECT_SUBTITLE_LENGTH_RANGE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.action_save) return super.onOptionsItemSelected(item)
        // The password is checked only at tap time, so Save can be enabled while the password is
        // invalid; a failed check shows the input error and sends no request.
        if (!galleryPasswordValidation(viewModel.galleryPassword.value.orEmpty())) {
            AlertDialogFragment(R.string.strid_dlg_save_project_settings_input_error, "DLGID_11_18").show(childFragmentManager)
            return true
        }
        // Shown before the request starts; the creation and update observers close it through
        // hideProgress.
        ProgressDialog().show(childFragmentManager)
        // The auto retouch picked on the retouch screens, if any, becomes the project's default.
        val retouchParam = retouchSharedVM.autoRetouch.value
        if (isCreation) viewModel.create(retouchParam) else viewModel.update(retouchParam)
        // Returning true consumes the click so nothing else handles Save.
        return true
    }

    /**
     * Asks before the project and its contents are deleted.
     */
    class ConfirmDeleteProjectDialogFragment : AlertDialogFragment(R.string.strid_dlg_confirm_delete_project_desc, "DLGID_01_05") {
        /**
         * Called lazily and returns the fragment this dialog was shown from; requireParentFragment
         * throws if the dialog is not a child fragment.
         */
        private val ownerProducer: () -> Any = { requireParentFragment() }
        /**
         * Built on first access, which happens in onClickPositiveButton while the dialog is
         * attached to its parent.
         */
        private val viewModel: ProjectSettingsViewModel by ViewModelLazy(
            ProjectSettingsViewModel::class,
            ConfirmDeleteProjectOwnerViewModelStore(ownerProducer),
            ConfirmDeleteProjectViewModelFactory(ownerProducer, this)
        )

        /**
         * Supplies the cancel label both as its resource key name and, below, as resolved text.
         */
        override fun getNegativeLabelId(): String = "strid_common_cancel"

        override fun getNegativeLabel(): String = getString(R.string.strid_common_cancel)

        override fun onClickPositiveButton() {
            // The progress dialog goes into the parent's manager so it does not go away with this
            // dialog, and it is shown before delete() starts.
            super.onClickPositiveButton()
            val parent = requireParentFragment()
            DeleteProjectProgressDialogFragment().show(parent.childFragmentManager)
            viewModel.delete()
        }
    }

    /**
     * Asks before the project's uploaded images kept on this device are removed from it.
     */
    class ConfirmRemoveLocalProxyDialogFragment : AlertDialogFragment(R.string.strid_dlg_confirm_delete_uploaded_data, "DLGID_01_06") {
        private val ownerProducer: () -> Any = { requireParentFragment() }
        private val viewModel: ProjectSettingsViewModel by ViewModelLazy(
            ProjectSettingsViewModel::class,
            ConfirmRemoveLocalProxyOwnerViewModelStore(ownerProducer),
            ConfirmRemoveLocalProxyViewModelFactory(ownerProducer, this)
        )

        override fun getNegativeLabelId(): String = "strid_common_cancel"

        override fun getNegativeLabel(): String = getString(R.string.strid_common_cancel)

        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            // Without a project ID nothing is removed; the removal dialog receives the ID directly
            // and is shown in the parent's manager.
            viewModel.projectID?.let { RemoveLocalProxyDialogFragment(it).show(requireParentFragment().childFragmentManager) }
        }
    }

    /**
     * Shown while the project is deleted; on success it leaves for the project list.
     */
    class DeleteProjectProgressDialogFragment : ProgressDialog() {
        private val ownerProducer: () -> Any = { requireParentFragment() }
        internal val viewModel: ProjectSettingsViewModel by ViewModelLazy(
            ProjectSettingsViewModel::class,
            DeleteProjectProgressOwnerViewModelStore(ownerProducer),
            DeleteProjectProgressViewModelFactory(ownerProducer, this)
        )

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Logs the delete_project event once the progress view has been created.
            appLogger.write("delete_project", DeleteProjectProgressDialogOnViewCreatedLambda(this))
            viewModel.deleteProjectResult.observe(viewLifecycleOwner) { result ->
                val parent = requireParentFragment()
                // Each handled result closes this progress dialog itself; any other result is only
                // logged and leaves the dialog open.
                when (result) {
                    DeleteProjectResult.Success -> {
                        dialog?.dismiss()
                        Toast.makeText(context, R.string.strid_dlg_success_delete_project, Toast.LENGTH_SHORT).show()
                        // With inclusive false, popping back to nav_home removes the settings
                        // screen and everything above home, but keeps home.
                        parent.findNavController().popBackStack(R.id.nav_home, false)
                    }
                    DeleteProjectResult.NetworkNotConnect -> {
                        dialog?.dismiss()
                        // Error dialogs are shown in the parent's manager because this dialog has
                        // just been dismissed.
                        AlertDialogFragment(R.string.strid_dlg_network_not_connect, "DLGID_01_15").show(parent.childFragmentManager)
                    }
                    DeleteProjectResult.MaintenanceException -> {
                        dialog?.dismiss()
                        AlertDialogFragment(R.string.strid_ieserver_maintenance, "DLGID_13_12").show(parent.childFragmentManager)
                    }
                    else -> logger.debug("case $result: Skipped because there is no follow-up processing")
                }
            }
        }
    }
}
