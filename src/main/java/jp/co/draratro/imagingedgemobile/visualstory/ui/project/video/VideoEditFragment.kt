/*
 * Runs a video trimming screen in which a MediaPlayer draws into a SurfaceView. A custom seek bar
 * moves the play head and the clip start and end points, and all three are held as ratios of the
 * video duration in VideoEditViewModel, so they outlive view recreation. When the surface is
 * created, the player is built from an already known path, or the view model is asked to load
 * video data and the videoPath observer builds the player afterwards; when the surface is
 * destroyed, the player is released. While the video plays, a main-thread handler polls the
 * position every 30 ms and stops playback once it passes the clip end. Confirming a clip runs a
 * chain of child dialogs: a confirmation, then a progress dialog that has the view model check
 * project limits and either navigates to the clip screen or shows an error dialog.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.video

import android.content.res.Configuration
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import androidx.navigation.fragment.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentVideoEditBinding
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.NavigateUpDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.ProgressDialog
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectSharedViewModel
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectSharedViewModelFactory
import kotlinx.coroutines.launch

/**
 * The fragment itself is the surface, player and seek bar callback, so the same instance is
 * registered with the holder, the player and the seek bar.
 */
class VideoEditFragment : BaseFragment(
    screenId = "SCRID_22_02"
), SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, VideoSeekBarListener {

    private val viewModel: VideoEditViewModel by viewModels()
    /**
     * Scoped to the project navigation graph, so it is shared with other screens in that graph. It
     * is public because the nested progress dialog reads projectID from it.
     */
    lateinit var sharedVM: ProjectSharedViewModel
    private lateinit var binding: FragmentVideoEditBinding
    /**
     * Null until setupMediaPlayer succeeds and null again after surfaceDestroyed, so every use
     * goes through a safe call.
     */
    var mediaPlayer: MediaPlayer? = null
    private var backPressedCallback: OnBackPressedCallback? = null

    /**
     * Bound to the main looper, so the poller runs on the UI thread and may touch binding and the
     * player directly.
     */
    val timestampHandler = Handler(Looper.getMainLooper())

    // Polls the playback position while playing and stops at the clip end
    private val timestampRunnable = object : Runnable {
        // Reposts itself before any check, so the early returns below still leave the next tick
        // scheduled; only pause() or surfaceDestroyed removes it. A null player does not count as
        // stopped, because null == false is false, but the let block then does nothing.
        override fun run() {
            timestampHandler.postDelayed(this, 30)
            if (mediaPlayer?.isPlaying == false) {
                return
            }
            mediaPlayer?.let {
                val currentPosition = it.currentPosition
                // The elvis return leaves run() entirely while no duration is known. Example:
                // position 7,500 ms of a 10,000 ms video gives a ratio of 0.75.
                viewModel.playRatio = currentPosition.toFloat() / (viewModel.videoDuration.value ?: return)
                // Strictly greater: with a clip end of 0.7, the tick at ratio 0.75 calls
                // onCompletion, which pins the play head to the clip end and pauses, removing the
                // tick reposted above.
                if ((viewModel.playRatio > viewModel.clipEndRatio)) {
                    onCompletion(null)
                    return
                }
                binding.videoSeekBar.updateCurrentTime(currentPosition)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Needs the nav controller, so this fragment must be hosted inside the project graph; the
        // factory builds the view model only when that graph's store has none yet.
        sharedVM = ViewModelProvider(
            findNavController().getViewModelStoreOwner(R.id.navgraph_project),
            ProjectSharedViewModelFactory()
        ).get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentVideoEditBinding.inflate(inflater, container, false)
        binding.surfaceView.holder.addCallback(this)
        // cancelButton and clipButton are nullable in the binding, so at least one layout variant
        // lacks them; the action bar menu offers the same commands.
        binding.cancelButton?.setOnClickListener {
            CancelDialogFragment().show(childFragmentManager)
        }
        binding.clipButton?.setOnClickListener { checkChangedInOutPosition() }
        binding.playButton.setOnClickListener {
            // Toggles first, so the value logged below is the state after the tap, and it is
            // logged as true when no player exists.
            if (mediaPlayer?.isPlaying == true) pause() else play()
            // Runs in lifecycleScope, so the log entry is dropped if the fragment is destroyed
            // first; nothing is logged when no item is selected.
            lifecycleScope.launch {
                val itemID = sharedVM.selectedItemID ?: return@launch
                val contentID = ieRepository.getContentID(itemID)
                appLogger.write("play_movie") {
                    put("project_id", sharedVM.projectID.value)
                    put("image_id", contentID?.value ?: "")
                    put("value", mediaPlayer?.isPlaying ?: true)
                    put("type", "movie_edit")
                }
            }
        }
        binding.videoSeekBar.setVideoSeekBarListener(this)

        // Restores the ratios kept by the view model, so after a rotation the play head and clip
        // handles stay where they were.
        binding.videoSeekBar.setSeekBarStatus(
            viewModel.playRatio,
            viewModel.clipStartRatio,
            viewModel.clipEndRatio
        )

        // Duration is in milliseconds, since getTimestamp divides by 1000; both the full length
        // label and the clip length label refresh when it arrives.
        viewModel.videoDuration.observe(viewLifecycleOwner) {
            binding.videoSeekBar.setDuration(it)
            binding.videoDuration.text = getTimestamp(1.0f)
            binding.clipDuration.text = getTimestamp(viewModel.clipEndRatio - viewModel.clipStartRatio)
        }
        viewModel.videoPath.observe(viewLifecycleOwner) {
            setupMediaPlayer(it)
        }
        viewModel.shotMarks.observe(viewLifecycleOwner) {
            binding.videoSeekBar.setShotmarks(it, viewModel.frames)
        }
        viewModel.digests.observe(viewLifecycleOwner) {
            // Cleared first so a repeated emission replaces the thumbnails instead of appending
            // them. Each image gets width 0 and weight 1, so N bitmaps share the strip equally,
            // and the seek bar becomes visible only once at least one bitmap arrives.
            binding.digestsView.removeAllViews()
            it.forEach { bmp ->
                val imageView = ImageView(requireContext())
                imageView.setImageBitmap(bmp)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
                binding.digestsView.addView(imageView, params)
                binding.videoSeekBar.visibility = View.VISIBLE
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)

        // Landscape hides the status bar and portrait shows it again; doing this in onResume
        // reapplies it after returning from another screen.
        if (requireActivity().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideInsetsController()
        } else {
            showInsetsController()
        }
        // Removes the callback added on an earlier resume so that back presses do not stack cancel
        // dialogs. The new callback is tied to this fragment's lifecycle and turns back into the
        // cancel confirmation.
        backPressedCallback?.remove()
        backPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            CancelDialogFragment().show(childFragmentManager)
        }
    }

    @Suppress("deprecation")
    private fun hideInsetsController() {
        // R and later use the window insets controller, while older versions fall back to the
        // deprecated system UI flags, hence the suppression.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requireActivity().window.insetsController?.hide(WindowInsetsCompat.Type.statusBars())
        } else {
            requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    @Suppress("deprecation")
    private fun showInsetsController() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requireActivity().window.insetsController?.show(WindowInsetsCompat.Type.statusBars())
        } else {
            // Zero clears the fullscreen flag set by hideInsetsController.
            requireActivity().window.decorView.systemUiVisibility = 0
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (requireActivity().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            inflater.inflate(R.menu.video_edit_land_action, menu)
            // Picks the item by position, so recolouring the right title depends on the item order
            // in the landscape menu resource.
            val clipItem = menu.getItem(2)
            val menuTitle = SpannableString(clipItem.title.toString())
            val titleColor = ContextCompat.getColor(requireContext(), R.color.cinnabar)
            menuTitle.setSpan(ForegroundColorSpan(titleColor), 0, menuTitle.length, 0)
            clipItem.title = menuTitle
        } else {
            inflater.inflate(R.menu.video_edit_action, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_guide -> {
                // Pauses the player before leaving for the guide screen.
                mediaPlayer?.pause()
                findNavController().navigate(R.id.show_guide_movie_trimming)
                true
            }
            R.id.action_cancel -> {
                CancelDialogFragment().show(childFragmentManager)
                true
            }
            R.id.action_clip -> {
                checkChangedInOutPosition()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun play() {
        // Does nothing while the duration is unknown.
        val duration = viewModel.videoDuration.value ?: return
        // Seeking stays disabled while playing and is re-enabled by pause().
        binding.videoSeekBar.updateSeekEnable(false)
        // At or past the clip end, playback restarts from the clip start. With start 0.2, end 0.8
        // and a 10,000 ms video, the player seeks to 2,000 ms.
        if (viewModel.playRatio >= viewModel.clipEndRatio) {
            viewModel.playRatio = viewModel.clipStartRatio
            mediaPlayer?.seekTo((viewModel.playRatio * duration).toLong(), MediaPlayer.SEEK_CLOSEST)
        }
        // After a clip handle moved, the player position may differ from playRatio, so it seeks
        // there once and clears the flag. onUpdatePlayRatio clears the flag because onSeek has
        // already moved the player.
        if (viewModel.isChangedStartOrEndClip) {
            viewModel.isChangedStartOrEndClip = false
            mediaPlayer?.seekTo((viewModel.playRatio * duration).toLong(), MediaPlayer.SEEK_CLOSEST)
        }
        mediaPlayer?.start()
        binding.playButton.setImageResource(R.drawable.ic_pause)
        timestampHandler.post(timestampRunnable)
    }

    /**
     * Also reached from onPrepared and onCompletion, so each of them leaves the UI in the stopped
     * state with seeking enabled.
     */
    private fun pause() {
        binding.videoSeekBar.updateSeekEnable(true)
        mediaPlayer?.pause()
        binding.playButton.setImageResource(R.drawable.ic_play)
        timestampHandler.removeCallbacks(timestampRunnable)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // With a path already loaded, as after the surface is recreated, the player is rebuilt at
        // once; otherwise the view model loads the video and the videoPath observer builds the
        // player. The !! throws if no item is selected.
        viewModel.videoPath.value?.let {
            setupMediaPlayer(it)
        } ?: viewModel.getVideoData(requireContext(), sharedVM.selectedItemID!!)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // The player draws into this surface, so it is released together with it and polling
        // stops; surfaceCreated builds a fresh one.
        mediaPlayer?.release()
        mediaPlayer = null
        timestampHandler.removeCallbacks(timestampRunnable)
    }

    /**
     * Brings the prepared player to the stopped state, with the play icon shown.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        pause()
    }

    /**
     * Builds the player synchronously on the calling thread, because prepare() blocks until the
     * source is ready.
     */
    private fun setupMediaPlayer(path: String) {
        val player = MediaPlayer()
        try {
            player.apply {
                setDataSource(path)
                setDisplay(binding.surfaceView.holder)
                setOnVideoSizeChangedListener(onVideoSizeChangedListener)
                setOnPreparedListener(this@VideoEditFragment)
                setOnCompletionListener(this@VideoEditFragment)
                prepare()
                // Inside apply, duration is the player's own length in milliseconds. A play ratio
                // of 0.5 on an 8,000 ms video seeks to 4,000 ms.
                seekTo((viewModel.playRatio * duration).toLong(), MediaPlayer.SEEK_CLOSEST)
                start()
            }
            // Assigned only after every step succeeds. On any exception the field keeps its
            // previous value, the new player is released and an error is logged.
            mediaPlayer = player
        } catch (e: Exception) {
            player.release()
            logger.error("MediaPlayer setup failed")
        }
    }

    private fun checkChangedInOutPosition() {
        // When the in and out points are unchanged, the screen closes at once; otherwise the user
        // confirms before trimming.
        if (!viewModel.isChangedInOutPosition()) {
            findNavController().popBackStack()
            return
        }
        ClipConfirmDialogFragment().show(childFragmentManager)
    }

    class ClipConfirmDialogFragment :
        VideoEditDialogFragment(R.string.strid_movie_trimming_confirm, "DLGID_22_01") {

        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            // Confirming starts the limit check through the parent fragment.
            videoEditFragment.checkProjectContentAndStorageLimit()
        }

        override fun onClickNegativeButton() {
            super.onClickNegativeButton()
            // Declining leaves the screen without trimming.
            findNavController().popBackStack()
        }
    }

    class CancelDialogFragment :
        VideoEditDialogFragment(R.string.strid_movie_trimming_cancellation, "DLGID_22_05") {

        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            // Confirming the cancel closes the edit screen and discards the handle changes.
            findNavController().popBackStack()
        }
    }

    open class VideoEditDialogFragment :
        AlertDialogFragment {

        /**
         * Set in onCreate from the parent fragment, so these dialogs must be shown through
         * VideoEditFragment's childFragmentManager, or the cast throws.
         */
        lateinit var videoEditFragment: VideoEditFragment

        /**
         * The fragment manager re-creates fragments through a no-argument constructor, for example
         * after a rotation.
         */
        @Suppress("unused")
        constructor() : super()

        constructor(resID: Int, dlgId: String) : super(resID, dlgId)

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            videoEditFragment = requireParentFragment() as VideoEditFragment
        }

        override fun getNegativeLabel(): String {
            return requireContext().getString(R.string.strid_common_cancel)
        }

        /**
         * Skips showing when a fragment with the same tag is already registered, so repeated taps
         * on cancel or clip do not stack dialogs.
         */
        override fun show(manager: FragmentManager, tag: String?) {
            if (manager.findFragmentByTag(tag) == null) {
                super.show(manager, tag)
            }
        }

        override fun getNegativeLabelId(): String {
            return "strid_common_cancel"
        }
    }

    private fun checkProjectContentAndStorageLimit() {
        CheckClipEnableProgressDialogFragment().show(childFragmentManager)
    }

    class CheckClipEnableProgressDialogFragment : ProgressDialog() {

        /**
         * Uses the same parent lookup as VideoEditDialogFragment, so it too must be shown through
         * the edit fragment's child manager.
         */
        lateinit var videoEditFragment: VideoEditFragment

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            videoEditFragment = requireParentFragment() as VideoEditFragment
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Observes with this dialog's view lifecycle. Error dialogs go to the parent's child
            // manager because this dialog dismisses itself right after handling a result.
            videoEditFragment.viewModel.checkResult.observe(viewLifecycleOwner) { result ->
                when (result) {
                    VideoEditViewModel.CheckResult.SUCCESS -> {
                        // Passes the full duration, frame data and both clip ratios to the clip
                        // screen; the !! throws if no duration was loaded.
                        findNavController().navigate(
                            R.id.show_video_clip,
                            videoClipBundle(
                                videoEditFragment.viewModel.videoDuration.value!!,
                                videoEditFragment.viewModel.frames,
                                videoEditFragment.viewModel.clipStartRatio,
                                videoEditFragment.viewModel.clipEndRatio
                            )
                        )
                    }
                    VideoEditViewModel.CheckResult.CONTENTS_LIMIT_ERROR -> {
                        NavigateUpDialogFragment(R.string.strid_dlg_error_cannot_trim_due_to_num_of_contents, "DLGID_22_07")
                            .show(videoEditFragment.childFragmentManager)
                    }
                    VideoEditViewModel.CheckResult.STORAGE_LIMIT_ERROR -> {
                        NavigateUpDialogFragment(R.string.strid_dlg_error_cannot_trim_due_to_server_storage, "DLGID_22_06")
                            .show(videoEditFragment.childFragmentManager)
                    }
                    VideoEditViewModel.CheckResult.SHARING_PROJECT_ERROR -> {
                        SharingProjectErrorDialog().show(videoEditFragment.childFragmentManager)
                    }
                    VideoEditViewModel.CheckResult.NETWORK_ERROR -> {
                        AlertDialogFragment(R.string.strid_movie_trimming_network_err, "DLGID_22_04")
                            .show(videoEditFragment.childFragmentManager)
                    }
                    VideoEditViewModel.CheckResult.OTHER_ERROR -> {
                        AlertDialogFragment(R.string.strid_general_error, "DLGID_13_13")
                            .show(videoEditFragment.childFragmentManager)
                    }
                    else -> {}
                }
                // Every outcome, including values not listed above, clears the started flag and
                // closes the progress dialog.
                videoEditFragment.viewModel.isCheckClipEnableStarted = false
                dismiss()
            }
        }

        override fun onStart() {
            super.onStart()
            // The check is requested from onStart, so it runs again each time the dialog restarts,
            // and its result arrives through the checkResult observer above.
            videoEditFragment.viewModel.checkClipEnable(videoEditFragment.sharedVM.projectID)
        }
    }

    class SharingProjectErrorDialog : AlertDialogFragment(R.string.strid_synchro_error_sharing_project, "DLGID_13_25") {

        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            // Confirming leaves the project flow for the main graph.
            findNavController().navigate(R.id.navgraph_main)
        }
    }

    // Fits the video into the surface while keeping its aspect ratio
    private val onVideoSizeChangedListener = MediaPlayer.OnVideoSizeChangedListener { _, width, height ->
        val surfaceWidth = binding.surfaceView.width
        val surfaceHeight = binding.surfaceView.height
        val videoRatio = width.toFloat() / height
        val surfaceRatio = surfaceWidth.toFloat() / surfaceHeight
        // Letterboxes against the tighter side. Example: a 1920x1080 video (ratio about 1.78) in a
        // 1000x1000 surface gives 1000 wide and 562 high.
        val videoSurfaceWidth = if (videoRatio >= surfaceRatio) surfaceWidth else (surfaceHeight * videoRatio).toInt()
        val videoSurfaceHeight = if (videoRatio >= surfaceRatio) (surfaceWidth / videoRatio).toInt() else surfaceHeight
        binding.surfaceView.holder.setFixedSize(videoSurfaceWidth, videoSurfaceHeight)
    }

    private fun getTimestamp(ratio: Float): String {
        // Returns "00:00" until the duration is known. Example: a 125,000 ms duration with ratio
        // 1.0 gives 125 s, which is "02:05"; a clip from 0.2 to 0.8 of 10,000 ms gives "00:06",
        // with fractional seconds dropped.
        val duration = viewModel.videoDuration.value ?: return "00:00"
        val totalSec = (duration * ratio / 1000)
        val minute = (totalSec / 60).toInt().toString().padStart(2, '0')
        val second = (totalSec % 60).toInt().toString().padStart(2, '0')
        return "$minute:$second"
    }

    /**
     * Moves only the player; playRatio is updated separately through onUpdatePlayRatio.
     */
    override fun onSeek(ratio: Float) {
        val duration = viewModel.videoDuration.value ?: return
        mediaPlayer?.seekTo((ratio * duration).toLong(), MediaPlayer.SEEK_CLOSEST)
    }

    override fun onUpdatePlayRatio(ratio: Float) {
        // A direct play head move is already applied by onSeek, so play() must not seek again.
        viewModel.isChangedStartOrEndClip = false
        viewModel.playRatio = ratio
    }

    override fun onUpdateStartClipRatio(ratio: Float) {
        // Flags the change so the next play() seeks to playRatio, and refreshes the clip length
        // label.
        viewModel.isChangedStartOrEndClip = true
        viewModel.clipStartRatio = ratio
        binding.clipDuration.text = getTimestamp(viewModel.clipEndRatio - viewModel.clipStartRatio)
    }

    override fun onUpdateEndClipRatio(ratio: Float) {
        // Same as the start handle: flags a reseek and refreshes the clip length label.
        viewModel.isChangedStartOrEndClip = true
        viewModel.clipEndRatio = ratio
        binding.clipDuration.text = getTimestamp(viewModel.clipEndRatio - viewModel.clipStartRatio)
    }

    override fun onActionUpPlay() {
        // Logs once when the finger lifts from the play head, not on every move.
        lifecycleScope.launch {
            val itemID = sharedVM.selectedItemID ?: return@launch
            val contentID = ieRepository.getContentID(itemID)
            appLogger.write("seek_movie") {
                put("project_id", sharedVM.projectID.value)
                put("image_id", contentID?.value ?: "")
                put("type", "movie_edit")
            }
        }
    }

    override fun onActionUpStartClip() {
        // Logs the in point shift when the finger lifts; nothing is logged without a selected
        // item.
        lifecycleScope.launch {
            val itemID = sharedVM.selectedItemID ?: return@launch
            val contentID = ieRepository.getContentID(itemID)
            appLogger.write("shift_inout_point") {
                put("project_id", sharedVM.projectID.value)
                put("image_id", contentID?.value ?: "")
                put("type", "in")
            }
        }
    }

    override fun onActionUpEndClip() {
        // Logs the out point shift when the finger lifts, with type "out".
        lifecycleScope.launch {
            val itemID = sharedVM.selectedItemID ?: return@launch
            val contentID = ieRepository.getContentID(itemID)
            appLogger.write("shift_inout_point") {
                put("project_id", sharedVM.projectID.value)
                put("image_id", contentID?.value ?: "")
                put("type", "out")
            }
        }
    }

    /**
     * Called by the player at the end of the media and by the poller at the clip end. Example: a
     * 10,000 ms video with clip end 0.8 shows 8,000 ms and sets playRatio to 0.8, so the next
     * play() restarts from the clip start.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        val duration = viewModel.videoDuration.value ?: return
        binding.videoSeekBar.updateCurrentTime((duration * viewModel.clipEndRatio).toInt())
        viewModel.playRatio = viewModel.clipEndRatio
        pause()
    }
}
