/*
 * Shows the user's projects in a pull-to-refresh list and routes each row's actions to navigation,
 * preference changes, the gallery or deletion. The projects LiveData of ProjectListViewModel feeds
 * the adapter, and onStart asks the model to fetch and load again each time the screen becomes
 * visible. Deletion always runs through one of four confirmation dialogs, chosen by whether the
 * project is published and shared. That dialog opens DeleteProjectProgressDialog and then calls
 * deleteProject. The progress dialog watches deleteProjectResult on the same view model, which it
 * reaches through its parent fragment. The create button opens a progress dialog that asks the
 * model whether another project may be created, then either navigates to settings or explains the
 * limit.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.DeleteProjectResult
import jp.co.draratro.imagingedgemobile.visualstory.PublishedURLTag
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentProjectListBinding
import jp.co.draratro.imagingedgemobile.visualstory.ftpserver.FtpServerService
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.isEditor
import jp.co.draratro.imagingedgemobile.visualstory.isShared
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.network.NetworkState
import jp.co.draratro.imagingedgemobile.visualstory.projectIDBundle
import jp.co.draratro.imagingedgemobile.visualstory.storage.checkStorage
import jp.co.draratro.imagingedgemobile.visualstory.subscriptionManager
import jp.co.draratro.imagingedgemobile.visualstory.toUri
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AbstractAlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.ProgressDialog
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.projectSettingsBundle
import net.draratro.imagingedge.Folder
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.MaintenanceException
import net.draratro.imagingedge.NetworkException
import net.draratro.imagingedge.get
import java.net.URI

/**
 * Implements the adapter's ItemEventHandler, so rows call showProject, editProject,
 * setAsImportDestination, openGallery and deleteProject on this fragment.
 */
class ProjectListFragment : BaseFragment(false, false, true, screenId = "SCRID_01_04_01"), ProjectListAdapter.ItemEventHandler {
  private lateinit var binding: FragmentProjectListBinding
  /**
   * Scoped to this fragment; nested dialogs whose parent fragment is this one get the same
   * instance by passing requireParentFragment() as the owner.
   */
  private val viewModel: ProjectListViewModel by viewModels()
  /**
   * Assigned in onCreateView before the adapter is built, because the adapter receives it in its
   * constructor.
   */
  private lateinit var projectListAdapterListener: ProjectListAdapterListener

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = FragmentProjectListBinding.inflate(inflater, container, false)

    with(binding.projectListContainer) {
      // Posted to the view's queue, so the spinner is cleared after view creation rather than
      // while the layout is still being built.
      post {
        isRefreshing = false
      }
      // fetch() returns a Job, and invokeOnCompletion stops the spinner when it ends for any
      // reason: success, failure or cancellation.
      setOnRefreshListener {
        viewModel.requestStorageUsageUpdate()
        viewModel.fetch().invokeOnCompletion {
          isRefreshing = false
        }
        appLogger.write("start_project_list_sync")
      }
    }

    // Unlike fetch and load in onStart, the license is requested only once per view creation.
    viewModel.fetchLicense()

    binding.createButton.setOnClickListener {
      CheckEnableCreateProgressDialogFragment().show(parentFragmentManager)
    }

    // Menu entries are stored as string resource ids that also act as action keys. The clicked
    // index goes back into the same list, so labels and actions stay aligned whatever entries were
    // left out. For example, an unpublished project that is already the import destination, with
    // isEditor() true, gives items = [settings], so index 0 calls editProject.
    projectListAdapterListener = object : ProjectListAdapterListener {
      override fun showOptionMenu(project: Folder, context: Context) {
        // show option menu
        val publishedURL = project.tags[PublishedURLTag] as URI?
        val items = mutableListOf<Int>()
        items.add(R.string.strid_projects_list_actionsheet_item_project_settings)

        // Hide button(Set as the default project). If the project is selected as an import destination.
        if (appPrefs.importDestination != project.id) {
          items.add(R.string.strid_projects_list_actionsheet_item_set_default_project)
        }

        // Hide button(Open gallery). If the project is not published.
        if (publishedURL != null) {
          items.add(R.string.strid_projects_list_actionsheet_item_open_gallery)
        }

        // Hide button(Delete project). If there is no permission
        if (!project.isEditor()) {
          items.add(R.string.strid_projects_list_actionsheet_item_delete_project)
        }

        // Labels are resolved in the same order as items, so index i of the dialog matches
        // items[i].
        val itemMessage = items.map { context.getString(it) }.toTypedArray()

        AlertDialog.Builder(context)
          .setItems(itemMessage) { _, i ->
            when (items[i]) {
              R.string.strid_projects_list_actionsheet_item_delete_project -> showDeleteProjectDialog(project.id, publishedURL != null, project.isShared())
              R.string.strid_projects_list_actionsheet_item_open_gallery -> if (publishedURL != null) openGallery(publishedURL)
              R.string.strid_projects_list_actionsheet_item_project_settings -> editProject(project.id)
              R.string.strid_projects_list_actionsheet_item_set_default_project -> setAsImportDestination(project.id)
            }
          }
          .show()
      }
    }

    (binding.projectList.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
    binding.projectList.adapter = ProjectListAdapter(requireContext(), this, projectListAdapterListener)
    binding.projectList.layoutManager = LinearLayoutManager(binding.projectList.context)

    // submitList diffs against the current list, and its commit callback scrolls back to the top
    // only after the new list has been applied.
    viewModel.projects.observe(viewLifecycleOwner) { projects ->
      (binding.projectList.adapter as ProjectListAdapter).submitList(projects) {
        (binding.projectList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
      }
      // An empty project list stops a running FTP server and tells the user so.
      if (projects.isEmpty()) {
        if (FtpServerService.isRunning(requireContext())) {
          FtpServerService.stop(requireContext())
          FtpServerStopDialogFragment().show(parentFragmentManager)
        }
      }
    }

    // When the network state changes, only the row of the current import destination is rebound.
    NetworkState.observe(viewLifecycleOwner, requireContext()) {
      val projects = viewModel.projects.value ?: return@observe
      val index = projects.indexOfFirst { it.id == appPrefs.importDestination }
      binding.projectList.adapter?.notifyItemChanged(index)
    }

    return binding.root
  }

  /**
   * Runs each time the fragment becomes visible, so coming back from the gallery or settings
   * screens refreshes storage usage and the list.
   */
  override fun onStart() {
    super.onStart()
    viewModel.requestStorageUsageUpdate()
    viewModel.fetch()
    viewModel.load()
  }

  override fun onResume() {
    super.onResume()
    activity?.updateMenu(false)
    requireContext().checkStorage(true)
    ieRepository.isEnabled = true
  }

  override fun showProject(projectID: FolderID) {
    findNavController().navigate(R.id.show_project_gallery, projectIDBundle(projectID))
  }

  override fun editProject(projectID: FolderID) {
    findNavController().navigate(R.id.show_project_settings, projectSettingsBundle(projectID))
  }

  /**
   * The preference is written only on OK. notifyDataSetChanged then rebinds every row, so rows
   * drawn with the old import destination are refreshed.
   */
  override fun setAsImportDestination(projectID: FolderID) {
    AlertDialog.Builder(requireContext())
      .setMessage(R.string.strid_dlg_confirm_set_default_project)
      .setNegativeButton(R.string.strid_common_cancel, null)
      .setPositiveButton(R.string.strid_common_ok) { _, _ ->
        appPrefs.importDestination = projectID
        binding.projectList.adapter?.notifyDataSetChanged()
      }
      .show()
  }

  /**
   * toUri converts java.net.URI to an Android Uri, and the URL is handed to whichever app handles
   * ACTION_VIEW for it.
   */
  override fun openGallery(url: URI) {
    startActivity(
      Intent(Intent.ACTION_VIEW, url.toUri())
    )
  }

  /**
   * Only starts the deletion. The outcome arrives through deleteProjectResult, which
   * DeleteProjectProgressDialog observes.
   */
  override fun deleteProject(projectID: FolderID) {
    viewModel.delete(projectID)
  }

  /**
   * Picks one of four dialogs by published × shared; for example, published and shared gives
   * DeleteSharedPublishedDialog. Each is shown on childFragmentManager, so its parentFragment is
   * this fragment, which its cast in onClickPositiveButton requires.
   */
  private fun showDeleteProjectDialog(projectID: FolderID, isPublished: Boolean, isShared: Boolean) {
    if (isPublished) {
      // Delete published project.
      if (isShared) {
        // The Delete button was pressed with the published and shared project selected.
        val dialog = DeleteSharedPublishedDialog().apply {
          arguments = projectIDBundle(projectID)
        }
        dialog.show(childFragmentManager)
      } else {
        // The Delete button was pressed with the published and unshared project selected.
        val dialog = DeleteUnsharedPublishedProjectDialog().apply {
          arguments = projectIDBundle(projectID)
        }
        dialog.show(childFragmentManager)
      }
    } else {
      // Delete unpublished project.
      if (isShared) {
        // The Delete button was pressed with the unpublished and shared project selected.
        val dialog = DeleteSharedUnPublishedProjectDialog().apply {
          arguments = projectIDBundle(projectID)
        }
        dialog.show(childFragmentManager)
      } else {
        // The Delete button was pressed with the unshared and unpublished project selected.
        val dialog = DeleteUnSharedUnPublishProjectDialog().apply {
          arguments = projectIDBundle(projectID)
        }
        dialog.show(childFragmentManager)
      }
    }
  }

  /**
   * Confirms deletion of a published, shared project; its message joins the shared-project text
   * and the second description with a blank line. The ID travels in the arguments bundle and is
   * read back in onCreate under the key project_id, which must match what projectIDBundle writes.
   */
  class DeleteSharedPublishedDialog : AlertDialogFragment() {
    private lateinit var projectID: FolderID

    override fun getMessage(): String =
      getString(R.string.strid_dlg_confirm_delete_shared_project_desc) + "\n\n" + getString(R.string.strid_dlg_confirm_delete_project_desc_2)

    override fun getPositiveLabel(): String =
      getString(R.string.strid_common_ok)

    override fun getNegativeLabel(): String =
      getString(R.string.strid_common_cancel)

    override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      projectID = requireArguments().getSerializable("project_id") as FolderID
    }

    /**
     * The progress dialog is shown first on parentFragmentManager, the manager of
     * ProjectListFragment's children, so its requireParentFragment() reaches the shared view model
     * before deleteProject can produce a result.
     */
    override fun onClickPositiveButton() {
      super.onClickPositiveButton()
      DeleteProjectProgressDialog().apply {
        arguments = projectIDBundle(projectID)
      }.show(parentFragmentManager)
      val parentFragment = parentFragment as ProjectListFragment
      parentFragment.deleteProject(projectID)
    }
  }

  /**
   * Same flow as the shared variant; only the message differs, using the plain delete text plus
   * the second description.
   */
  class DeleteUnsharedPublishedProjectDialog : AlertDialogFragment() {
    private lateinit var projectID: FolderID

    override fun getMessage(): String =
      getString(R.string.strid_dlg_confirm_delete_project_desc) + "\n\n" + getString(R.string.strid_dlg_confirm_delete_project_desc_2)

    override fun getPositiveLabel(): String =
      getString(R.string.strid_common_ok)

    override fun getNegativeLabel(): String =
      getString(R.string.strid_common_cancel)

    override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      projectID = requireArguments().getSerializable("project_id") as FolderID
    }

    override fun onClickPositiveButton() {
      super.onClickPositiveButton()
      DeleteProjectProgressDialog().apply {
        arguments = projectIDBundle(projectID)
      }.show(parentFragmentManager)
      val parentFragment = parentFragment as ProjectListFragment
      parentFragment.deleteProject(projectID)
    }
  }

  /**
   * For an unpublished shared project the message is the shared-project text alone.
   */
  class DeleteSharedUnPublishedProjectDialog : AlertDialogFragment() {
    private lateinit var projectID: FolderID

    override fun getMessage(): String =
      getString(R.string.strid_dlg_confirm_delete_shared_project_desc)

    override fun getPositiveLabel(): String =
      getString(R.string.strid_common_ok)

    override fun getNegativeLabel(): String =
      getString(R.string.strid_common_cancel)

    override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      projectID = requireArguments().getSerializable("project_id") as FolderID
    }

    override fun onClickPositiveButton() {
      super.onClickPositiveButton()
      DeleteProjectProgressDialog().apply {
        arguments = projectIDBundle(projectID)
      }.show(parentFragmentManager)
      val parentFragment = parentFragment as ProjectListFragment
      parentFragment.deleteProject(projectID)
    }
  }

  /**
   * For an unpublished, unshared project the message is the plain delete text alone.
   */
  class DeleteUnSharedUnPublishProjectDialog : AlertDialogFragment() {
    private lateinit var projectID: FolderID

    override fun getMessage(): String =
      getString(R.string.strid_dlg_confirm_delete_project_desc)

    override fun getPositiveLabel(): String =
      getString(R.string.strid_common_ok)

    override fun getNegativeLabel(): String =
      getString(R.string.strid_common_cancel)

    override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      projectID = requireArguments().getSerializable("project_id") as FolderID
    }

    override fun onClickPositiveButton() {
      super.onClickPositiveButton()
      DeleteProjectProgressDialog().apply {
        arguments = projectIDBundle(projectID)
      }.show(parentFragmentManager)
      val parentFragment = parentFragment as ProjectListFragment
      parentFragment.deleteProject(projectID)
    }
  }

  /**
   * Runs the "can a project be created" check. Each observer resets its LiveData to null before
   * acting, because LiveData replays the last value to new observers. Without the reset, a stale
   * result would be handled again when the dialog is recreated.
   */
  class CheckEnableCreateProgressDialogFragment : ProgressDialog() {
    // Shares the view model of the parent project list
    private val viewModel: ProjectListViewModel by viewModels({ requireParentFragment() })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      val parent = requireParentFragment()

      // Both outcomes dismiss the dialog and clear isCheckStarted before either navigating or
      // showing the limit dialog.
      viewModel.isEnableCreate.observe(viewLifecycleOwner) {
        if (it == null) {
          return@observe
        }
        viewModel.isEnableCreate.value = null

        dialog?.dismiss()
        viewModel.isCheckStarted = false
        if (it) {
          // Navigates without a bundle, unlike editProject, which passes projectSettingsBundle
          // with an ID.
          parent.findNavController().navigate(R.id.show_project_settings)
        } else {
          // A false result means the project limit was reached; the limit dialog is shown on the
          // child manager of this dialog's parent fragment.
          ProjectsOverDescDialogFragment().show(requireParentFragment().childFragmentManager)
        }
      }

      viewModel.checkEnableException.observe(viewLifecycleOwner) {
        if (it == null) {
          return@observe
        }
        dialog?.dismiss()
        viewModel.isCheckStarted = false
        viewModel.checkEnableException.value = null

        // Only maintenance and network failures get a message; any other exception just closes the
        // progress dialog.
        when (it) {
          is MaintenanceException ->
            // SCRID_01_04_01 DLGID_13_12
            AlertDialogFragment(R.string.strid_ieserver_maintenance, "DLGID_13_12").show(parent.parentFragmentManager)
          is NetworkException ->
            // SCRID_01_04_01 DLGID_01_15
            AlertDialogFragment(R.string.strid_dlg_network_not_connect, "DLGID_01_15").show(parent.parentFragmentManager)
        }
      }
    }

    override fun onStart() {
      super.onStart()

      // Started in onStart, after onViewCreated has registered both observers.
      viewModel.checkEnableCreate()
    }
  }

  /**
   * Stays open until deleteProjectResult reports an outcome it handles.
   */
  class DeleteProjectProgressDialog : ProgressDialog() {
    private lateinit var projectID: FolderID
    // Shares the view model of the parent project list
    private val viewModel: ProjectListViewModel by viewModels({ requireParentFragment() })

    override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      projectID = requireArguments().getSerializable("project_id") as FolderID
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      // After the toast, the later null posted by postValue arrives here too and lands in the else
      // branch, which only logs. Any other result also leaves the dialog open.
      viewModel.deleteProjectResult.observe(viewLifecycleOwner) { result ->
        val parent = requireParentFragment()
        when (result) {
          DeleteProjectResult.Success -> {
            dialog?.dismiss()
            Toast.makeText(context, R.string.strid_dlg_success_delete_project, Toast.LENGTH_SHORT).show()
            viewModel.deleteProjectResult.postValue(null)
            // Reloads so the deleted project disappears from the list.
            viewModel.load()
          }
          DeleteProjectResult.NetworkNotConnect -> {
            dialog?.dismiss()
            // SCRID_01_04_01 DLGID_01_15
            AlertDialogFragment(R.string.strid_dlg_network_not_connect, "DLGID_01_15").show(parent.childFragmentManager)
            viewModel.deleteProjectResult.postValue(null)
          }
          DeleteProjectResult.MaintenanceException -> {
            dialog?.dismiss()
            // SCRID_01_04_01 DLGID_13_12
            AlertDialogFragment(R.string.strid_ieserver_maintenance, "DLGID_13_12").show(parent.childFragmentManager)
            viewModel.deleteProjectResult.postValue(null)
          }
          else -> logger.debug("case $result: Skipped because there is no follow-up processing")
        }
      }
    }
  }

  /**
   * Warns that the FTP server was stopped; its two message parts are joined by one newline.
   */
  class FtpServerStopDialogFragment : AbstractAlertDialogFragment() {
    override fun getMessage(): String =
      getString(R.string.strid_dlg_ftp_server_force_stop_desc_1) + "\n" + getString(R.string.strid_dlg_ftp_server_force_stop_desc_2_aos)

    /**
     * Skips showing when a fragment with the same tag already exists, so repeated empty-list
     * emissions do not stack dialogs.
     */
    override fun show(manager: FragmentManager, tag: String?) {
      if (manager.findFragmentByTag(tag) == null) {
        super.show(manager, tag)
      }
    }
  }

  /**
   * The message inserts subscriptionManager.maxNumOfProjects, converted to a string, into the
   * limit text.
   */
  class ProjectsOverDescDialogFragment : AlertDialogFragment(0, "DLGID_01_04") {
    override fun getMessage(): String = getString(R.string.strid_dlg_num_of_projects_over_desc, subscriptionManager.maxNumOfProjects.toString())
  }
}
