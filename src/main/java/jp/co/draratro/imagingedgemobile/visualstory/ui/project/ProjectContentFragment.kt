/*
 * Shows a project's content items one per page in a ViewPager2 and drives the detail, rating,
 * flag, archive, retouch, export and video controls around the current page.
 * ProjectContentViewModel.contentItemList feeds the adapter; a page change writes
 * viewModel.position and sharedVM.selectedItemID, and the position observer runs updateUI, which
 * fans out to fetchLiveGallery, fetchOther, fetchSelectionBar and fetchToggle. sharedVM and
 * filterVM live in the navgraph_project store and are shared with sibling screens, while viewModel
 * belongs to this fragment. The adapter calls back through ItemEventHandler for bitmaps, proxy
 * availability and video events. onCreate must build the view models before onCreateView registers
 * observers on them.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast
import android.widget.ToggleButton
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.snackbar.Snackbar
import jp.co.draratro.imagingedgemobile.visualstory.AudioOption
import jp.co.draratro.imagingedgemobile.visualstory.AudioTag
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.BlinkingTag
import jp.co.draratro.imagingedgemobile.visualstory.CoverTag
import jp.co.draratro.imagingedgemobile.visualstory.ExcludeTag
import jp.co.draratro.imagingedgemobile.visualstory.HighlightTag
import jp.co.draratro.imagingedgemobile.visualstory.LiveRejectedTag
import jp.co.draratro.imagingedgemobile.visualstory.LiveSelectedTag
import jp.co.draratro.imagingedgemobile.visualstory.NumLikesTag
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.RatingTag
import jp.co.draratro.imagingedgemobile.visualstory.SelectedTag
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentProjectContentBinding
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.isEditor
import jp.co.draratro.imagingedgemobile.visualstory.isVideo
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.toLocalizedString
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.ProgressDialog
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.disableAnimation
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectContentViewModel.DeleteContentResult
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter.FilterViewModel
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter.FilterViewModelFactory
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.ScreenView
import jp.co.draratro.imagingedgemobile.visualstory.ui.retouch.RetouchSharedViewModel
import jp.co.draratro.imagingedgemobile.visualstory.ui.retouch.RetouchTransition
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import net.draratro.imagingedge.get
import net.draratro.imagingedge.repository.ExistShotMarkField
import net.draratro.imagingedge.repository.LocalContent
import net.draratro.imagingedge.repository.LocalContentID
import net.draratro.imagingedge.retouch.RetouchParam

/**
 * Snackbar accepts a positive duration as milliseconds, so the archive undo bar stays up for five
 * seconds.
 */
private const val SNACKBAR_DURATION_MS = 5000

class ProjectContentFragment :
    BaseFragment(screenId = "SCRID_10_01_01"),
    ProjectContentAdapter.ItemEventHandler {
    /**
     * Assigned in onCreate and read directly by ProjectPageChangeCallback and
     * SnackBarAppLogWriter, so neither may run before onCreate.
     */
    internal lateinit var sharedVM: ProjectSharedViewModel
    /**
     * Scoped to this fragment's store; DeletePictureProgressDialog resolves the same instance
     * through its parent fragment because onCreate has already stored it there.
     */
    internal lateinit var viewModel: ProjectContentViewModel

    /**
     * Activity-scoped; editRetouch sets its transitionType just before navigating to the retouch
     * screen.
     */
    private val sharedRetouchVM: RetouchSharedViewModel by activityViewModels()

    private lateinit var filterVM: FilterViewModel
    private lateinit var binding: FragmentProjectContentBinding

    /**
     * Bound to the main looper, so the posted runnable may touch views.
     */
    private val timestampHandler = Handler(Looper.getMainLooper())
    /**
     * Copies the adapter's playback position to the seek bar and the current/total text, then
     * reposts itself every 30 ms while the adapter reports playback; once isVideoPlaying returns
     * false it stops reposting, and pauseVideo also removes any pending post.
     */
    private val timestampRunnable = object : Runnable {
        override fun run() {
            val adapter = binding.viewPager.adapter as ProjectContentAdapter
            val videoCurrent = adapter.videoCurrent
            val videoTotalDuration = adapter.videoTotalDuration
            binding.videoSeekbar.progress = adapter.getVideoCurrentPosition()
            binding.videoDuration.text = "$videoCurrent/$videoTotalDuration"

            if (adapter.isVideoPlaying()) {
                timestampHandler.postDelayed(
                    this,
                    30L
                )
            }
        }
    }

    /**
     * Created as a property so registration happens before the fragment is created, as the
     * Activity Result API requires; the result is ignored, since it only opens the app settings
     * screen for NotAllowedAccessDialog.
     */
    private val settingLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }

    /**
     * On grant, exports whichever item is current when the result arrives, read again here; on
     * denial, shows the dialog that offers the settings screen.
     */
    private val permissionResultLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (it) {
                val currentItem = getCurrentItem() ?: return@registerForActivityResult
                viewModel.export(
                    currentItem.localID,
                    requireContext()
                )
            } else {
                NotAllowedAccessDialog().show(childFragmentManager)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both shared view models come from the navigation graph's store, so every destination
        // inside navgraph_project gets the same instances; filterVM is built from sharedVM, so the
        // order here matters.
        val navGraphViewModelStoreOwner = findNavController().getViewModelStoreOwner(R.id.navgraph_project)
        sharedVM = ViewModelProvider(
            navGraphViewModelStoreOwner,
            ProjectSharedViewModelFactory()
        )[ProjectSharedViewModel::class.java]
        filterVM = ViewModelProvider(
            navGraphViewModelStoreOwner,
            FilterViewModelFactory(sharedVM)
        )[FilterViewModel::class.java]

        viewModel = ViewModelProvider(
            this,
            ProjectContentViewModelFactory(sharedVM)
        )[ProjectContentViewModel::class.java]
        // Read once when the fragment is created; the flag is not updated from the filter
        // afterwards.
        viewModel.isShowArchived = !filterVM.filterHideArchived

        // Collection pauses while the fragment is below the resumed state and continues when it
        // resumes; the early return skips one emission without ending collection.
        lifecycleScope.launchWhenResumed {
            // refresh the selection bar when the uploading state changes
            ieRepository.uploadingContents.collect {
                val currentItem = getCurrentItem() ?: return@collect
                fetchSelectionBar(currentItem)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentProjectContentBinding.inflate(inflater, container, false)

        binding.viewPager.disableAnimation()
        // default bar display status
        viewModel.isFullScreen.observe(viewLifecycleOwner) {
            if (it) enterFullScreenMode() else exitFullScreenMode()
        }
        viewModel.position.observe(viewLifecycleOwner) {
            // Detect item position change and update UI
            updateUI(it)
        }
        viewModel.isFocusPointEnabled.observe(viewLifecycleOwner) {
            // update UI
            binding.toggleFocusPoint.isSelected = it
        }
        viewModel.isRetouchPreviewEnabled.observe(viewLifecycleOwner) {
            // update UI (icon selected while retouch preview is disabled)
            binding.toggleRetouchPreview.isSelected = it.not()
        }
        viewModel.isPlaying.observe(viewLifecycleOwner) {
            binding.videoTogglePlay.isSelected = it
        }
        viewModel.isMute.observe(viewLifecycleOwner) {
            binding.videoMute.isSelected = it
        }
        viewModel.contentItemList.observe(viewLifecycleOwner) { contents ->
            (binding.viewPager.adapter as ProjectContentAdapter)
                .submitList(contents) {
                    if (viewModel.isUndo) {
                        // refresh view after undo
                        val adapter = binding.viewPager.adapter
                        adapter?.notifyDataSetChanged()
                        binding.viewPager.post {
                            binding.viewPager.setCurrentItem(viewModel.excludedPosition, false)
                        }
                    }

                    if (viewModel.isAddArchive) {
                        // Cleared at once so later list updates do not repeat this repositioning.
                        viewModel.isAddArchive = false
                        // rebind view after archiving
                        val adapter = binding.viewPager.adapter
                        adapter?.notifyDataSetChanged()
                        // archived item was the last item
                        if (contents.size == viewModel.excludedPosition) {
                            binding.viewPager.post {
                                binding.viewPager.setCurrentItem(viewModel.excludedPosition - 1, false)
                            }
                        }
                        // archived item was not the last item
                        else {
                            binding.viewPager.setCurrentItem(viewModel.excludedPosition, false)
                            // Records the item now sitting at the archived item's old index as the
                            // selection.
                            sharedVM.selectedItemID = viewModel.contentItemList.value?.get(viewModel.excludedPosition)?.localID
                        }
                    }
                }

            // The value held is a visibility for the empty message, not an index.
            val position = if (contents.isEmpty()) {
                // An empty list disables the bottom editing buttons, including export.
                checkBottomButtonClick(false)
                // show ContentEmptyMessage
                View.VISIBLE
            } else {
                checkBottomButtonClick(true)
                if (viewModel.isUndo) {
                    viewModel.isUndo = false
                }
                // fetch element data
                val nextPosition = getContentPosition(contents)
                updateUI(nextPosition)
                // hide ContentEmptyMessage
                View.GONE
            }
            // Show the empty message if no data is available
            binding.empty.visibility = position

            // show the archived snackbar after the list update
            if (viewModel.isShowSnackBar) {
                // Cleared before showing so a later list update does not show a second bar.
                viewModel.isShowSnackBar = false
                showSnackBar()
            }
        }

        binding.viewPager.apply {
            // The adapter receives this fragment as its ItemEventHandler, so the bitmap, proxy and
            // video callbacks below come back here.
            adapter = ProjectContentAdapter(this@ProjectContentFragment, sharedVM.projectID)
            // If the list has not loaded yet, the rest of this block, including registration of
            // the page-change callback, is skipped.
            val contentList = viewModel.contentItemList.value ?: return@apply
            // indexOfFirst gives -1 when no item has the selected ID; coerceAtLeast turns that
            // into the first page.
            val position = contentList
                .indexOfFirst { it.localID == sharedVM.selectedItemID }.coerceAtLeast(0)
            // Explicitly set the current loaded page without animating the
            // transition
            post { setCurrentItem(position, false) }
            // Aligning the details info with the viewpager
            this.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Setting position fires the position observer, which redraws the details
                    // through updateUI.
                    viewModel.position.value = position
                    // The list is read now, as archive and undo replace it. A position beyond it
                    // leaves the selected ID unchanged.
                    val item = viewModel.contentItemList.value?.getOrNull(position) ?: return
                    sharedVM.selectedItemID = item.localID
                    // The spinner stays until onPreparedListener, onErrorListener or
                    // onFetchFailure hides it.
                    if (item.isVideo()) {
                        showLoadingIcon()
                    }
                }
            })
        }

        // fromUser filters out the programmatic set in fetchOther, so showing an item never writes
        // its rating back.
        binding.rating.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser) {
                viewModel.updateRatingTag(rating)
            }
        }

        binding.deliveryFlag.setOnClickListener {
            binding.selectHighlight.isEnabled = binding.deliveryFlag.isSelected
            binding.selectCover.isEnabled = binding.deliveryFlag.isSelected
            toggleDeliveryFlag()
        }
        binding.selectHighlight.setOnClickListener {
            val itemID = sharedVM.selectedItemID ?: return@setOnClickListener
            // ToggleButton flips isChecked before the click listener runs, so state is the new
            // value; nothing is written when no item is selected.
            val state = (it as ToggleButton).isChecked
            viewModel.setContentHighlightTag(itemID, state)
        }

        binding.selectCover.setOnClickListener {
            val itemID = sharedVM.selectedItemID ?: return@setOnClickListener
            val state = (it as ToggleButton).isChecked
            viewModel.setContentCoverTag(itemID, state)
        }

        binding.videoMute.setOnClickListener {
            changeVideoMute((it as ToggleButton).isChecked)
        }
        binding.editRetouch.setOnClickListener {
            // The list is asserted non-null here, and checkBottomButtonClick disables this button
            // whenever the list is empty.
            val contents = viewModel.contentItemList.value!!
            val content = contents.firstOrNull { it.localID == sharedVM.selectedItemID } ?: return@setOnClickListener
            if (content.isVideo()) {
                sharedVM.selectedItemID!!
                findNavController().navigate(R.id.show_video_edit)
            } else {
                // Videos go to the video editor; stills first tell the activity-scoped retouch
                // model which transition to use.
                sharedRetouchVM.transitionType = RetouchTransition.RETOUCH
                findNavController().navigate(R.id.show_retouch)
            }
        }
        binding.exportRetouchedImage.run {
            // Starts disabled until fetchedProxyImagesMap reports a proxy for the current item.
            isEnabled = false
            setOnClickListener {
                // show progressDialog
                val dialog = ProgressDialog().apply { show(this@ProjectContentFragment.parentFragmentManager) }
                // export retouched still image
                val currentItem = getCurrentItem()
                val fileName = currentItem?.name
                val localId = currentItem?.localID
                logger.debug("export file: $fileName")
                // Without a current item nothing is exported, but the dialog still opens and
                // closes.
                localId?.also { export(it) }
                // dismiss progressDialog
                dialog.dismiss()
            }
            viewModel.fetchedProxyImagesMap.observe(viewLifecycleOwner) { map ->
                val currentItem = getCurrentItem() ?: return@observe
                // An item missing from the map counts as having no proxy.
                val isEnabled = map[currentItem.localID] ?: false
                binding.exportRetouchedImage.isEnabled = isEnabled
            }
            viewModel.exportResult.observe(viewLifecycleOwner) { exportResult ->
                when (exportResult) {
                    ProjectContentViewModel.ExportResult.SUCCEEDED -> {
                        val dialog = AlertDialogFragment(
                            R.string.strid_dlg_export_success,
                            "DLGID_10_01"
                        )
                        dialog.show(childFragmentManager)

                        // Resetting to PREPARE keeps a recreated view from showing the dialog
                        // again, since LiveData hands the last value to new observers.
                        viewModel.exportResult.value = ProjectContentViewModel.ExportResult.PREPARE
                    }

                    ProjectContentViewModel.ExportResult.FAILED -> {
                        val dialog = AlertDialogFragment(
                            R.string.strid_failed_to_export_image,
                            "DLGID_10_05"
                        )
                        dialog.show(childFragmentManager)
                        viewModel.exportResult.value = ProjectContentViewModel.ExportResult.PREPARE
                    }

                    else ->
                        logger.debug("case $exportResult: Skipped because there is no follow-up processing")
                }
            }
        }

        binding.toggleArchive.setOnClickListener {
            toggleArchive()
        }
        binding.toggleFocusPoint.setOnClickListener {
            // The value is asserted non-null, so the view model must initialise it; the full
            // rebind makes each page ask isFocusPointVisible again.
            viewModel.isFocusPointEnabled.value = !viewModel.isFocusPointEnabled.value!!
            // Update UI using loaded images
            binding.viewPager.adapter!!.notifyDataSetChanged()
            lifecycleScope.launch {
                appLogger.write("toggle_focus_point") {
                    put("project_id", sharedVM.projectID.value)
                    put("value", viewModel.isFocusPointEnabled.value!!)
                }
            }
        }
        binding.toggleRetouchPreview.setOnClickListener {
            // Rebinding makes pages call getThumbnail and getProxyImage again, which choose
            // retouched or original bitmaps from this flag.
            viewModel.isRetouchPreviewEnabled.value = !viewModel.isRetouchPreviewEnabled.value!!
            // Update UI using loaded images
            binding.viewPager.adapter!!.notifyDataSetChanged()
            lifecycleScope.launch {
                appLogger.write("toggle_retouch_preview") {
                    put("project_id", sharedVM.projectID.value)
                    put("value", viewModel.isRetouchPreviewEnabled.value!!)
                }
            }
        }

        binding.videoTogglePlay.setOnClickListener {
            // isPlaying is flipped first and then drives the adapter, so the LiveData and the
            // toggle icon change together with the player.
            viewModel.isPlaying.value = !viewModel.isPlaying.value!!
            if (viewModel.isPlaying.value!!) {
                startVideo()
            } else {
                pauseVideo()
            }
            // The log entry is skipped when no item is selected; an item without an id is logged
            // with an empty image_id.
            val itemId = sharedVM.selectedItemID ?: return@setOnClickListener
            lifecycleScope.launch {
                val content = viewModel.contentItemList.value?.firstOrNull { it.localID == itemId }
                appLogger.write("play_movie") {
                    put("project_id", sharedVM.projectID.value)
                    put("image_id", content?.id?.value ?: "")
                    put("value", viewModel.isPlaying.value!!)
                }
            }
        }

        binding.videoSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Only user drags seek the player; the text is built from adapter values read
                    // before videoSeekTo.
                    val adapter = binding.viewPager.adapter as ProjectContentAdapter
                    val videoTotalDuration = adapter.videoTotalDuration
                    val videoCurrent = adapter.videoCurrent

                    adapter.videoSeekTo(progress)
                    binding.videoDuration.text = "$videoCurrent/$videoTotalDuration"
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // pauseVideo leaves isPlaying untouched, so onStopTrackingTouch resumes a video
                // that was playing before the drag.
                pauseVideo()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (viewModel.isPlaying.value!!) {
                    startVideo()
                }
                val itemId = sharedVM.selectedItemID ?: return
                lifecycleScope.launch {
                    val content = viewModel.contentItemList.value?.firstOrNull { it.localID == itemId }
                    appLogger.write("seek_movie") {
                        put("project_id", sharedVM.projectID.value)
                        put("image_id", content?.id?.value ?: "")
                    }
                }
            }
        })

        binding.quit.setOnClickListener {
            findNavController().navigateUp()
        }

        return binding.root
    }

    // fetch data to get relevant status information
    private fun updateUI(position: Int) {
        // A null list leaves every view as it was; for a non-empty list position must be a valid
        // index, since contents[position] is not guarded.
        val contents = viewModel.contentItemList.value ?: return
        if (contents.isEmpty()) {
            binding.details.visibility = View.GONE
            binding.page.text = ""
            // reset retouch preview when no items remain
            viewModel.isRetouchPreviewEnabled.value = true
        } else {
            binding.details.visibility = View.VISIBLE
            val item = contents[position]
            // The page label is one-based, so index 0 of 12 shows 1/12.
            binding.page.text = (position + 1).toString() + "/" + contents.size
            fetchUIData(item, position)
        }
    }

    // Fetch device information that needs to be fetched when the screen is updated
    private fun fetchUIData(item: LocalContent, position: Int) {
        // Videos show playback details and, when the metadata has a shot mark, an icon at the end
        // of the name; stills hide these and set isPlaying and isMute to false before the next
        // item.
        if (item.isVideo()) {
            binding.videoDetails.visibility = View.VISIBLE
            binding.videoMute.visibility = View.VISIBLE

            val existShotMark: Boolean = item.metadata[ExistShotMarkField] ?: false
            if (existShotMark) {
                binding.name.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireContext(), R.drawable.project_content_ic_shotmark), null
                )
            } else {
                binding.name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }

            changeVideoMuteState(item)
        } else {
            // Erase the shot mark icon for still images
            binding.name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

            binding.videoDetails.visibility = View.GONE
            binding.videoMute.visibility = View.GONE
            // Reset seek bar
            binding.videoSeekbar.progress = 0
            // Reset play/pause status
            viewModel.isPlaying.value = false
            viewModel.isMute.value = false
            hideLoadingIcon()
        }
        // Closed eye mark
        binding.icClosedEye.visibility =
            if (item.tags[BlinkingTag] == true) View.VISIBLE else View.GONE

        fetchLiveGallery(item)

        // Update file name, recorded date, rating and delivery flag
        fetchOther(item)

        // display highlight/cover select status
        fetchSelectionBar(item)

        // display other icon status
        fetchToggle(item)
    }

    // Disp of LIVE Icon
    private fun fetchLiveGallery(item: LocalContent) {
        val isLiveSelectedTag = item.tags[LiveSelectedTag] ?: false
        val isLiveRejectedTag = item.tags[LiveRejectedTag] ?: false
        // The LIVE icon needs a selected tag without a rejected one; missing tags count as false.
        val showLiveIcon = isLiveSelectedTag && !isLiveRejectedTag
        // Display of delete frame button

        binding.btnLiveGallery.visibility = if (showLiveIcon) View.VISIBLE else View.GONE
        // The listener is set again on every refresh and opens the delete confirmation as a child
        // dialog of this fragment.
        binding.btnLiveGallery.setOnClickListener {
            val dialog =
                ConfirmDeleteContentFragment()
            dialog.show(childFragmentManager)
        }

        val liked: Int = item.localTags[NumLikesTag] ?: 0

        // && binds tighter than ||, so likes appear for a LIVE item, or for a rejected one with at
        // least one like; 1500 likes display as >999.
        if (showLiveIcon || isLiveRejectedTag && liked >= 1) {
            binding.icLike.visibility = View.VISIBLE
            binding.textNumLikes.text = if (liked > 999) {
                ">999"
            } else {
                "$liked"
            }
        } else {
            binding.icLike.visibility = View.GONE
            binding.textNumLikes.text = ""
        }
    }

    // Other UI fetch
    private fun fetchOther(item: LocalContent) {
        // delivery flag status
        val isSelected = item.tags[SelectedTag] ?: false
        binding.name.text = item.name
        // The recorded date prefers recordedDate converted to local time, falls back to
        // recordedDateLocalTime, and shows an empty string when both are null.
        binding.recordedDate.text =
            (item.recordedDate?.toLocalDateTime() ?: item.recordedDateLocalTime)?.toLocalizedString(
                requireContext()
            )
                ?: ""

        binding.rating.rating = item.tags[RatingTag] ?: 0

        // Setting isChecked in code does not call the click listener, so no tag is written here.
        binding.deliveryFlag.isChecked = isSelected
    }

    // Highlight select bar
    internal fun fetchSelectionBar(item: LocalContent) {
        // Also called from the uploading-contents collector in onCreate; while the item uploads,
        // the selection bar is replaced by the uploading message.
        val isUploading = ieRepository.isUploading(item.localID)
        if (isUploading) {
            binding.messageUploading.visibility = View.VISIBLE
            binding.selectionBar.visibility = View.GONE
        } else {
            binding.messageUploading.visibility = View.GONE
            binding.selectionBar.visibility = View.VISIBLE
        }
        // case: ProjectEditor menu
        if (sharedVM.folder?.isEditor() == true) {
            binding.selectHighlight.visibility = View.GONE
            binding.selectCover.visibility = View.GONE
        }
        // case: default menu
        else {
            binding.selectHighlight.visibility = View.VISIBLE
            binding.selectCover.visibility = View.VISIBLE
            // Enablement follows the selected tag, then the checked states are set straight from
            // the highlight and cover tags.
            changeHighlightCoverState(item)
            binding.selectHighlight.isChecked = item.tags[HighlightTag] ?: false
            binding.selectCover.isChecked = item.tags[CoverTag] ?: false
        }
    }

    // Icon display and On/Off
    private fun fetchToggle(item: LocalContent) {
        // Focus point, retouch preview and export apply to stills only; export also waits for the
        // item's entry in fetchedProxyImagesMap, a missing entry meaning false.
        binding.toggleArchive.isSelected = item.tags[ExcludeTag] ?: false
        binding.toggleFocusPoint.isEnabled = !item.isVideo()
        binding.toggleRetouchPreview.isEnabled = !item.isVideo()

        if (item.isVideo()) {
            binding.exportRetouchedImage.isEnabled = false
        } else {
            binding.exportRetouchedImage.isEnabled =
                viewModel.fetchedProxyImagesMap.value?.get(item.localID) ?: false
        }
    }

    override fun onResume() {
        super.onResume()

        sharedVM.screenView = ScreenView.CONTENT

        // Landscape hides the status bar and portrait shows it; any other orientation value leaves
        // it unchanged.
        if (requireActivity().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideInsetsController(requireActivity())
        } else if (requireActivity().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            showInsetsController(requireActivity())
        }
    }

    override fun onPause() {
        super.onPause()
        // Once the adapter stops reporting playback, the timestamp runnable stops reposting;
        // isPlaying itself is not changed here.
        sharedVM.screenView = ScreenView.ELSE
        // Pause video playback
        (binding.viewPager.adapter as ProjectContentAdapter).pauseVideo()
    }

    // Clamps the stored position to the last index of the list
    private fun getContentPosition(contents: List<LocalContent>): Int {
        // For an empty list maxPosition is -1, so a stored 0 becomes -1; no lower bound is
        // applied.
        val maxPosition = contents.size - 1
        val position = (viewModel.position.value ?: 0)
        return if (position > maxPosition) maxPosition else position
    }

    internal fun getCurrentItem(): LocalContent? {
        // An empty list yields index -1, which throws IndexOutOfBoundsException inside the try; it
        // is logged and null is returned, so callers treat empty and missing alike.
        return try {
            val contents = viewModel.contentItemList.value ?: return null
            contents[getContentPosition(contents)]
        } catch (ex: IndexOutOfBoundsException) {
            logger.error("Failed to getCurrentItem. error: ", ex)
            null
        }
    }

    override fun onContentClickListener(view: View) {
        // Click to toggle Full screen
        viewModel.isFullScreen.value = viewModel.isFullScreen.value!!.not()
    }

    override fun onVideoTouchListener(view: View, event: MotionEvent) {
        // Click to toggle Full screen
        viewModel.isFullScreen.value = viewModel.isFullScreen.value!!.not()
    }

    override suspend fun fetchProxyImage(id: LocalContentID) {
        sharedVM.fetchProxyImage(id)
    }

    override suspend fun getThumbnail(id: LocalContentID): Bitmap? {
        // Retouched bitmaps are used only for stills while preview is on; videos always get the
        // original thumbnail.
        return if (viewModel.isRetouchPreviewEnabled.value!! && sharedVM.isMovieContents(id).not()) {
            sharedVM.getRetouchedThumbnail(id)
        } else {
            sharedVM.getThumbnail(id)
        }
    }

    override suspend fun getProxyImage(id: LocalContentID): Bitmap? {
        // Same rule as getThumbnail, applied to the proxy image.
        return if (viewModel.isRetouchPreviewEnabled.value!! && sharedVM.isMovieContents(id).not()) {
            sharedVM.getRetouchedProxyImage(id)
        } else {
            sharedVM.getProxyImage(id)
        }
    }

    override fun isFocusPointVisible(): Boolean {
        return viewModel.isFocusPointEnabled.value!!
    }

    override fun isVideoPlay(): Boolean {
        return viewModel.isPlaying.value!!
    }

    override suspend fun getRetouchParam(localID: LocalContentID): RetouchParam? {
        return sharedVM.getRetouchParam(localID)
    }

    override fun setIsExistProxy(localID: LocalContentID, isExistProxy: Boolean) {
        // The existing map is changed in place and posted again; postValue accepts calls from a
        // background thread and delivers on the main thread, where the export button observer
        // reads it.
        val map = viewModel.fetchedProxyImagesMap.value ?: linkedMapOf()
        map[localID] = isExistProxy

        viewModel.fetchedProxyImagesMap.postValue(map)
    }

    override fun onPreparedListener() {
        // The seek bar range comes from the adapter's videoDuration, so progress values map
        // directly to videoSeekTo positions.
        binding.videoSeekbar.max = (binding.viewPager.adapter as ProjectContentAdapter).videoDuration
        hideLoadingIcon()
        resetVideoInfoViews()
    }

    override fun onCompletionListener() {
        resetVideoInfoViews()
    }

    override fun onErrorListener(position: Int) {
        // Only a failure on the current page hides the spinner; an unset position ignores the
        // failure.
        if ((viewModel.position.value ?: return) == position) {
            hideLoadingIcon()
        }
    }

    override fun onFetchFailure(position: Int) {
        if ((viewModel.position.value ?: return) == position) {
            hideLoadingIcon()
        }
    }

    override fun resetVideoInfoViews() {
        val totalDuration = (binding.viewPager.adapter as ProjectContentAdapter).videoTotalDuration
        // Resets the readout to 00:00 and marks playback stopped, both when a video is prepared
        // and when it finishes.
        binding.videoDuration.text = "00:00/$totalDuration"
        binding.videoSeekbar.progress = 0
        viewModel.isPlaying.value = false
    }

    private fun enterFullScreenMode() {
        // The header slides up and the operation bar slides down using the shared top-level
        // animations.
        binding.header.run {
            animation = animationTitleHide
            visibility = View.GONE
        }
        binding.operation.run {
            animation = animationDetailsHide
            visibility = View.GONE
        }
    }

    private fun exitFullScreenMode() {
        binding.header.run {
            animation = animationTitleShow
            visibility = View.VISIBLE
        }
        binding.operation.run {
            animation = animationDetailsShow
            visibility = View.VISIBLE
        }
    }

    private fun changeHighlightCoverState(item: LocalContent) {
        // Highlight and cover can be chosen only for items carrying the selected tag; a missing
        // tag counts as unselected.
        val isSelected = item.tags[SelectedTag] ?: false
        binding.selectHighlight.isEnabled = isSelected
        binding.selectCover.isEnabled = isSelected

        if (!isSelected) {
            // when changing from select to non-select, the selected state must be changed.
            binding.selectHighlight.isChecked = isSelected
            binding.selectCover.isChecked = isSelected
        }
    }

    private fun changeVideoMuteState(item: LocalContent) {
        // A missing AudioTag compares unequal to AudioOption.None, so the toggle shows unmuted.
        val isMute = item.tags[AudioTag] == AudioOption.None
        binding.videoMute.isChecked = isMute
    }

    private fun toggleDeliveryFlag() {
        // isChecked is already the new state; adding must pass the overall limit and, for videos,
        // the video limit, and any refusal shows a dialog and unchecks the flag again.
        if (binding.deliveryFlag.isChecked) {
            if (sharedVM.canAddSelectedTag()) {
                // With no current item the method returns with the flag still checked and no tag
                // added.
                val currentItem = getCurrentItem() ?: return
                if (currentItem.isVideo()) {
                    if (sharedVM.canAddSelectedTagVideo()) {
                        viewModel.addSelectedTag()
                    } else {
                        appLogger.write("show_dialog") {
                            put("message_id", "strid_dlg_cannot_set_flag_due_to_num_of_deliver_movies_over")
                        }
                        AlertDialog.Builder(requireContext())
                            .setMessage(R.string.strid_dlg_cannot_set_flag_due_to_num_of_deliver_movies_over)
                            .setPositiveButton(R.string.strid_common_ok) { _, _ ->
                                appLogger.write("close_dialog") {
                                    put("button_id", "strid_common_ok")
                                }
                            }
                            .show()
                        binding.deliveryFlag.isChecked = false
                    }
                } else {
                    viewModel.addSelectedTag()
                }
            } else {
                appLogger.write("show_dialog") {
                    put("message_id", "strid_dlg_cannot_set_flag_due_to_num_of_deliver_over")
                }
                AlertDialog.Builder(requireContext())
                    .setMessage(R.string.strid_dlg_cannot_set_flag_due_to_num_of_deliver_over)
                    .setPositiveButton(R.string.strid_common_ok) { _, _ ->
                        appLogger.write("close_dialog") {
                            put("button_id", "strid_common_ok")
                        }
                    }
                    .show()
                binding.deliveryFlag.isChecked = false
            }
        } else {
            viewModel.removeSelectedTag()
        }
    }

    private fun toggleArchive() {
        // Taps while an archive operation is processing are ignored.
        if (viewModel.archiveStatus == ProjectContentViewModel.ArchiveState.PROCESSING) {
            return
        }
        val contents = viewModel.contentItemList.value ?: return
        val position = getContentPosition(contents)
        // The archive button is disabled for an empty list, which matters because the -1 index
        // from getContentPosition would throw here.
        val item = contents[position]

        if (binding.toggleArchive.isSelected) {
            binding.toggleArchive.isSelected = false
            viewModel.removeExcludeTag(position, item.localID)
        } else {
            // These fields are consumed by the contentItemList observer: isAddArchive repositions
            // the pager, isShowSnackBar shows the undo bar, and archiveContent is the item undo
            // restores.
            viewModel.isAddArchive = true
            viewModel.archiveContent = item
            viewModel.isShowSnackBar = true
            binding.toggleArchive.isSelected = true
            viewModel.addExcludeTag(position)
        }

        // value logs the archive state after the toggle.
        appLogger.write("archive_image") {
            put("project_id", sharedVM.projectID.value)
            put("image_id", item.id?.value ?: "")
            put("value", binding.toggleArchive.isSelected)
        }
    }

    private fun showSnackBar() {
        // Without a stored archiveContent no bar is shown.
        val contentImage = viewModel.archiveContent ?: return
        val snackBarView =
            Snackbar.make(
                binding.snackbarSpace,
                R.string.strid_message_image_archived,
                SNACKBAR_DURATION_MS
            )
        snackBarView.setAction(R.string.strid_common_undo) {
            binding.toggleArchive.isSelected = false

            // isUndo, which makes the list observer move back to excludedPosition, is set only
            // when archived items are hidden, the case in which undo puts the item back into the
            // list.
            if (viewModel.isShowArchived.not()) {
                viewModel.isUndo = true
            }
            viewModel.removeExcludeTag(viewModel.excludedPosition, contentImage.localID)

            appLogger.write("undo_archive_image") {
                put("project_id", sharedVM.projectID.value)
                put("image_id", contentImage.id?.value ?: "")
            }
        }
        snackBarView.setActionTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.cinnabar
            )
        )
        // show is posted through the snackbar space view; tapping the bar body dismisses it
        // without undoing.
        binding.snackbarSpace.post { snackBarView.show() }
        snackBarView.view.setOnClickListener {
            snackBarView.dismiss()
        }
    }

    private fun startVideo() {
        (binding.viewPager.adapter as ProjectContentAdapter).startVideo()
        // Posting the runnable starts the periodic seek bar and time updates.
        timestampHandler.post(timestampRunnable)
    }

    private fun pauseVideo() {
        (binding.viewPager.adapter as ProjectContentAdapter).pauseVideo()
        // Removing pending runs stops updates right at the pause.
        timestampHandler.removeCallbacks(timestampRunnable)
    }

    private fun changeVideoMute(isMute: Boolean) {
        (binding.viewPager.adapter as ProjectContentAdapter).setMute(isMute)
        val itemId = sharedVM.selectedItemID ?: return
        viewModel.setContentMuteTag(itemId, isMute)
    }

    fun deletePicture() {
        // Items without an id are ignored; the progress dialog watches deleteContentResult and
        // closes itself.
        val currentItem = getCurrentItem() ?: return
        val shootId = currentItem.id ?: return
        DeletePictureProgressDialog().show(childFragmentManager)
        viewModel.deleteLiveGalleryContent(shootId)
    }

    fun updateLiveGalleryIcon(): Job = viewModel.updateLiveGalleryIcon()

    private fun hideLoadingIcon() {
        binding.dialogProgress.dialogProgressView.visibility = View.GONE
    }

    internal fun showLoadingIcon() {
        binding.dialogProgress.dialogProgressView.visibility = View.VISIBLE
    }

    /**
     * Must be shown through ProjectContentFragment's childFragmentManager, since it casts its
     * parent; each handled result is reset to null so a recreated view does not replay it, and
     * null falls into the empty else.
     */
    class DeletePictureProgressDialog : ProgressDialog() {

        private val viewModel: ProjectContentViewModel by viewModels({ requireParentFragment() })

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            val parentFragment = parentFragment as ProjectContentFragment

            viewModel.deleteContentResult.observe(viewLifecycleOwner) { result ->
                when (result) {
                    DeleteContentResult.Success -> {
                        dialog?.dismiss()
                        parentFragment.updateLiveGalleryIcon()
                        Toast.makeText(requireContext(), getString(R.string.strid_delete_delivery_one_image_complete), Toast.LENGTH_SHORT).show()
                        viewModel.deleteContentResult.postValue(null)
                    }
                    DeleteContentResult.NetworkNotConnect -> {
                        // dialog here is this progress dialog's own window; error alerts go to the
                        // parent's child manager because this dialog is closing.
                        dialog?.dismiss()
                        val dialog = AlertDialogFragment(R.string.strid_dlg_network_not_connect, "DLGID_01_15")
                        dialog.show(parentFragment.childFragmentManager)
                        viewModel.deleteContentResult.postValue(null)
                    }
                    DeleteContentResult.MaintenanceException -> {
                        dialog?.dismiss()
                        val dialog = AlertDialogFragment(R.string.strid_ieserver_maintenance, "DLGID_13_12")
                        dialog.show(parentFragment.childFragmentManager)
                        viewModel.deleteContentResult.postValue(null)
                    }
                    else -> {}
                }
            }
        }
    }

    private fun export(localId: LocalContentID) {
        // API 29 and later export without the storage permission; older versions need
        // WRITE_EXTERNAL_STORAGE, request it when missing, and export from the launcher callback
        // once it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            viewModel.export(localId, requireContext())
        } else {
            // API < 29
            // Ensure that the WRITE_EXTERNAL_STORAGE permission
            // has been granted.
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                viewModel.export(localId, requireContext())
            } else {
                permissionResultLauncher.launch(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }
    }

    private fun checkBottomButtonClick(isButtonEnabled: Boolean) {
        // Enabling leaves the export button alone, as fetchToggle and the proxy map observer
        // decide it per item.
        if (isButtonEnabled) {
            binding.editRetouch.isEnabled = true
            binding.toggleArchive.isEnabled = true
            binding.toggleFocusPoint.isEnabled = true
            binding.toggleRetouchPreview.isEnabled = true
        } else {
            binding.editRetouch.isEnabled = false
            binding.toggleArchive.isEnabled = false
            binding.toggleFocusPoint.isEnabled = false
            binding.toggleRetouchPreview.isEnabled = false
            binding.exportRetouchedImage.isEnabled = false
        }
    }

    /**
     * Must be a child of ProjectContentFragment, cast in onCreate; the positive button opens this
     * app's details page in system settings through the parent's settingLauncher.
     */
    class NotAllowedAccessDialog :
        AlertDialogFragment(
            R.string.strid_access_privilege_not_allowed,
            "DLGID_18_02"
        ) {

        lateinit var projectContentFragment: ProjectContentFragment

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            projectContentFragment = requireParentFragment() as ProjectContentFragment
        }

        override fun getNegativeLabel(): String {
            return requireContext().getString(R.string.strid_common_cancel)
        }

        override fun getPositiveLabel(): String {
            return requireContext().getString(R.string.strid_common_settings)
        }

        /**
         * The message joins the not-allowed text and the request to allow access again, separated
         * by a newline.
         */
        override fun getMessage(): String {
            return requireContext().getString(R.string.strid_access_privilege_not_allowed) + "\n" +
                getString(R.string.strid_need_access_privilege_again)
        }

        override fun onClickPositiveButton() {
            projectContentFragment.settingLauncher.launch(
                Intent(
                    ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + requireContext().packageName)
                )
            )

            super.onClickPositiveButton()
        }

        override fun getNegativeLabelId(): String {
            return "strid_common_cancel"
        }

        override fun getPositiveLabelId(): String {
            return "strid_common_settings"
        }
    }
}
