/*
 * Runs a project's gallery screen. It loads the project's content through a view model shared
 * across the project navigation graph and shows it in a grid RecyclerView that switches between
 * time-grouped and event-grouped layouts. Tab, zoom and scroll position are kept in a per-screen
 * view model so they survive pause and rotation. The fragment is also the callback handler for the
 * gallery adapter and the gesture layout, passing tag edits, thumbnail requests and zoom gestures
 * on to the view models and a ViewState. Upload and FTP menu icons are rebuilt by invalidating the
 * options menu whenever upload, live gallery, FTP or network state changes. FTP status arrives
 * through a local broadcast receiver that is registered in onResume and unregistered in onPause.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import java.util.concurrent.CancellationException
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.GROUP_WORK_CS_URL
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.projectIDBundle
import jp.co.draratro.imagingedgemobile.visualstory.toUri
import jp.co.draratro.imagingedgemobile.visualstory.databinding.DialogFtpImportSettingBinding
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentProjectGalleryBinding
import jp.co.draratro.imagingedgemobile.visualstory.ftpserver.FtpServerService
import jp.co.draratro.imagingedgemobile.visualstory.livegallery.LiveGalleryStatus
import jp.co.draratro.imagingedgemobile.visualstory.network.NetworkState
import jp.co.draratro.imagingedgemobile.visualstory.network.getNetworkState
import jp.co.draratro.imagingedgemobile.visualstory.preference.UploadNetwork
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.ProgressDialog
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter.FilterMenuFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.ContentListViewHolder
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.DataGrouping
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.GalleryTab
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.GestureLayout
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.Item
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.Orientation
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.ScreenView
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.ViewState
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.ZoomDirection
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.index.IndexBarFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.index.IndexItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import net.draratro.imagingedge.ClientException
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.GroupWorkError
import net.draratro.imagingedge.MaintenanceException
import net.draratro.imagingedge.NetworkException
import net.draratro.imagingedge.ftpserver.FtpServerStatus
import net.draratro.imagingedge.repository.LocalContentID

/**
 * Implements both handler interfaces. onCreateView registers it with the GestureLayout root and
 * passes it to the adapter constructor, so zoom gestures, thumbnail loads and tag edits from cells
 * all arrive back in this fragment.
 */
class ProjectGalleryFragment : BaseFragment(screenId = "SCRID_08_03_01"), GestureLayout.UtilHandler, ProjectGalleryAdapter.UtilHandler {

    companion object {
        /**
         * Polling period for live gallery status, in milliseconds because delay takes
         * milliseconds: 60 × 1000 = 60000, so one poll per minute.
         */
        private const val ICON_UPDATE_INTERVAL = 60L * 1000
        /**
         * Extra key under which a FtpServerStatus travels in status broadcasts; ftpStatusReceiver
         * casts this extra directly to FtpServerStatus.
         */
        const val KEY_FTP_SERVICE_STATUS = "KEY_FTP_SERVICE_STATUS"
        /**
         * Action of the status broadcasts that ftpStatusReceiver listens for; the receiver is
         * registered for this filter only between onResume and onPause.
         */
        const val ACTION_SEND_FTP_STATUS = "jp.co.draratro.imagingedgemobile.visualstory.ftpserver_send_ftp_status"
        /**
         * Action sent synchronously from onResume, and only when FtpServerService reports running;
         * otherwise the fragment posts STOPPED itself.
         */
        const val ACTION_REQUEST_FTP_STATUS = "jp.co.draratro.imagingedgemobile.visualstory.ftpserver_request_ftp_status"
    }

    /**
     * Scoped to the project navigation graph, so every fragment in that graph shares one instance
     * and one project ID; internal so the nested FtpImportSettingDialog can reach it through its
     * parent.
     */
    internal lateinit var sharedVM: ProjectSharedViewModel
    /**
     * Scoped to this fragment; it holds the tab, zoom level, scroll restore position, manual
     * refresh flag and FTP and live gallery status across view recreation.
     */
    internal lateinit var privateVM: ProjectGalleryViewModel
    /**
     * Created in onCreateView from the saved zoom level and grouping, so any callback that reads
     * it must not run before the view exists.
     */
    internal lateinit var viewState: ViewState
    private lateinit var binding: FragmentProjectGalleryBinding
    /**
     * The running FTP importing animation, captured after the menu is built so onPause can stop
     * it; it is replaced each time a rebuilt menu carries an animated icon.
     */
    private var ftpImportingAnimation: AnimationDrawable? = null

    /**
     * Refreshes live gallery status right away, then once per ICON_UPDATE_INTERVAL.
     * launchWhenResumed suspends the loop while the fragment is not resumed, and lifecycleScope
     * cancels it when the fragment is destroyed, so the endless loop never outlives the fragment.
     */
    private fun startSyncPolling() {
        lifecycleScope.launchWhenResumed {
            while (true) {
                getLiveGalleryStatus()
                delay(ICON_UPDATE_INTERVAL)
            }
        }
    }

    /**
     * Resolves the project, creates both view models, starts the first content fetch on a fresh
     * start, and launches the polling and upload-watching coroutines.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the arguments are missing or project_id is not a FolderID; nothing on this
        // screen can work without a project.
        val pid = requireArguments().getSerializable("project_id") as FolderID

        // The shared model is keyed to the navgraph_project back stack entry, so it lives on while
        // the user moves between screens of that graph.
        sharedVM = ViewModelProvider(findNavController().getViewModelStoreOwner(R.id.navgraph_project), ProjectSharedViewModelFactory(pid))
            .get(ProjectSharedViewModel::class.java)
        // The gallery model gets the shared model, so it can reach project data, and the tablet
        // flag from resources.
        privateVM = ViewModelProvider(this, ProjectGalleryViewModelFactory(sharedVM, resources.getBoolean(R.bool.is_tablet)))
            .get(ProjectGalleryViewModel::class.java)

        // 回転時にはデータを読み直さない
        if (savedInstanceState == null) {
            // Logged only on the automatic fetch; the sync button logs its own event name.
            appLogger.write("start_content_sync_auto") {
                put("project_id", sharedVM.projectID.value)
            }
            // Errors map to dialogs: a not-member or not-shared client error shows
            // SynchroErrorSharingProject, which leaves for the main graph on OK. Other client
            // errors and unknown errors show the general error, network and maintenance failures
            // get their own dialogs, and a cancellation shows nothing.
            sharedVM.fetchContentList().invokeOnCompletion { t ->
                if (t != null) {
                    logger.error("Fetch content list failed." , t)
                    // Completion can fire after the fragment is detached, when
                    // parentFragmentManager would throw, so no dialog is shown then.
                    if (!isAdded) return@invokeOnCompletion
                    when (t) {
                        is ClientException -> {
                            // Both sharing error codes lead to the same dialog, e.g. a user
                            // removed from the group or a project no longer shared.
                            if (t.code == GroupWorkError.NOT_MEMBER_CODE || t.code == GroupWorkError.NOT_SHARED_GROUP_CODE) {
                                SynchroErrorSharingProject().show(parentFragmentManager)
                            } else {
                                AlertDialogFragment(R.string.strid_general_error, "DLGID_13_13").show(parentFragmentManager)
                            }
                        }
                        is NetworkException -> {
                            AlertDialogFragment(R.string.strid_dlg_network_not_connect, "DLGID_01_15").show(parentFragmentManager)
                        }
                        is MaintenanceException -> {
                            AlertDialogFragment(R.string.strid_ieserver_maintenance, "DLGID_13_12").show(parentFragmentManager)
                        }
                        is CancellationException -> {
                            // キャンセルされたらなにもしない
                        }
                        else -> {
                            AlertDialogFragment(R.string.strid_general_error, "DLGID_13_13").show(parentFragmentManager)
                        }
                    }
                }
            }
        }

        // Started on every onCreate, including after rotation, because the previous coroutine was
        // cancelled with the previous fragment instance.
        startSyncPolling()

        // Each emission of the uploading set rebuilds the menu, so getLiveGalleryIcon can switch
        // between the standby and the uploading cloud icon.
        lifecycleScope.launchWhenResumed {
            ieRepository.uploadingContents.collect {
                // アップロード状態に応じてメニューアイコンを更新する
                requireActivity().invalidateOptionsMenu()
            }
        }
    }

    /**
     * Builds the grid, tabs and buttons and registers every LiveData observer against the view
     * lifecycle, so all of them stop when the view is destroyed.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentProjectGalleryBinding.inflate(inflater, container, false)
        // Registers this fragment as the gesture handler so pinch gestures on the root reach
        // doZoom.
        binding.root.utilHandler = this

        // Orientation and the tablet flag come from resources; zoom level and grouping come from
        // the view models, so a recreated view keeps the user's layout.
        viewState = ViewState(
            privateVM.zoomLevel,
            sharedVM.dataGrouping,
            Orientation.fromInt(resources.configuration.orientation),
            resources.getBoolean(R.bool.is_tablet)
        )
        // Window width in pixels, measured once per view creation and stored on viewState.
        viewState.galleryWidth = getScreenWidth()

        // set up Gallery view
        val galleryAdapter = ProjectGalleryAdapter(requireContext(), this)
        // Starts with the span count from viewState; updateSpanCount reapplies it after zoom, tab
        // or grouping changes.
        val galleryLayoutManager = GridLayoutManager(context, viewState.getGallerySpan())
        // Content cells take one span and every other row type takes the whole row, e.g. with 4
        // spans a time label fills a row while content sits four per row.
        galleryLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // コンテンツは1枠、それ以外は行全体を使う
                return if (galleryAdapter.getItemViewType(position) == ViewHolderType.CONTENT.ordinal) 1 else viewState.getGallerySpan()
            }
        }

        // add UI elements
        binding.tabs.let { tabs ->
            tabs.selectTab(tabs.getTabAt(privateVM.tabID))
            // Only real selection changes are handled; reselecting the current tab does nothing.
            tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Before switching to DELIVERY, the ALL tab scroll position is saved;
                    // switching back to ALL saves nothing about the delivery list.
                    when (binding.tabs.selectedTabPosition) {
                        TabIndex.ALL.ordinal -> tabOp(GalleryTab.ALL)
                        TabIndex.DELIVERY.ordinal -> {
                            privateVM.allTabPos = calcListRestorePos()
                            tabOp(GalleryTab.DELIVERY)
                        }
                    }
                    // Rebinds every item after a tab change; tabOp may already have rebound once
                    // if it reset the zoom.
                    galleryAdapter.notifyDataSetChanged()
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }
            })
        }

        (binding.gallery.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false

        binding.let { it.gallery.adapter = galleryAdapter }
        binding.let { it.gallery.layoutManager = galleryLayoutManager }
        // Lets the index bar react to a drag starting and to scrolling coming to rest.
        binding.gallery.addOnScrollListener(indexBarAnimListener())
        // Starts false, so the eventData and itemList observers ignore emissions until the flag is
        // set again during filtering.
        sharedVM.isProcessingFiltering = false

        // LiveData監視系登録 ------------------------------------------------------------------------------------------
        // Event View イベント生成監視
        sharedVM.eventData.observe(viewLifecycleOwner) {
            // Event data is applied only while the view groups by event; in time grouping these
            // emissions are dropped.
            if (viewState.dataGrouping == DataGrouping.TIME) return@observe
            // The adapter also gets the pending seek target, the content ID saved by the grouping
            // buttons before a switch, so the new layout can open at the same item.
            if (sharedVM.isProcessingFiltering) {
                // フィルタリング処理中の場合のみ表示更新を行う
                galleryAdapter.showEventData(it, sharedVM.consumeContentToSeekID())
            }
        }

        // Time view 表示データ監視
        sharedVM.itemList.observe(viewLifecycleOwner) {
            // Same rule for time data: dropped while the view groups by event.
            if (viewState.dataGrouping == DataGrouping.EVENT) return@observe
            // The seek target is consumed here too, so whichever layout is shown first after a
            // switch uses it.
            if (sharedVM.isProcessingFiltering) {
                // フィルタリング処理中の場合のみ表示更新を行う
                galleryAdapter.showTimeData(it, sharedVM.consumeContentToSeekID())
            }
        }

        // 未フィルター一覧監視
        sharedVM.unfilteredList.observe(viewLifecycleOwner) {
            // Emptiness is judged on the unfiltered list, so a filter that hides everything does
            // not show the empty view; an empty project also disables the index bar.
            binding.contentsEmptyView.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            (indexBarFragment() as IndexBarFragment?)?.isEnable = it.isNotEmpty()
        }

        // Content同期ボタン
        binding.contentsSyncBtn.setOnClickListener {
            // リポジトリを有効にする
            ieRepository.isEnabled = true
            appLogger.write("start_content_sync") {
                put("project_id", sharedVM.projectID.value)
            }
            // In event view the manual flag makes eventViewCommitHandler jump to the top once the
            // new data is committed, instead of restoring the previous scene.
            when (viewState.dataGrouping) {
                DataGrouping.EVENT -> privateVM.isManualRefresh = true
                else -> {}
            }
            // Failures go through FetchErrorHandler with this fragment.
            sharedVM.fetchContentList().invokeOnCompletion(FetchErrorHandler(this@ProjectGalleryFragment))
        }
        // While syncing, the button spins and is disabled; afterwards it is re-enabled only if
        // there is a network, which keeps it in line with the network observer below.
        sharedVM.isSyncingContentList.observe(viewLifecycleOwner) {
            if (it) {
                // One full turn about the button's own centre (pivot 0.5, 0.5 relative to itself)
                // every 2000 ms at constant speed, repeating until cleared.
                val animation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f)
                animation.duration = 2000
                animation.repeatCount = Animation.INFINITE
                animation.interpolator = LinearInterpolator()
                binding.contentsSyncBtn.startAnimation(animation)
                binding.contentsSyncBtn.isEnabled = false
            } else {
                // If the sync ends offline the button stays disabled until the network observer
                // sees a connection and enables it.
                binding.contentsSyncBtn.clearAnimation()
                // 同期処理が完了した時にネットワークがなくても有効化しないようにする
                if (getNetworkState(requireContext()).isConnected) {
                    binding.contentsSyncBtn.isEnabled = true
                }
            }
        }
        // The bulk action offers set-all and clear-all. The tapped index is compared with
        // AllActionIndex ordinals, so the array order must match that enum.
        binding.allAction.setOnClickListener {
            // 一括設定処理（全選択 / 全選択解除）
            val arrayAdapter = arrayOf(
                getString(R.string.strid_dlg_set_flag_all),
                getString(R.string.strid_dlg_clear_flag_all)
            )
            // Picking an item builds a second dialog whose message depends on the choice; only its
            // positive button changes the delivery flags.
            val builder = AlertDialog.Builder(requireContext()).setItems(arrayAdapter) { _, which ->
                val localActionBuilder = AlertDialog.Builder(requireContext())
                when (which) {
                    AllActionIndex.INCLUDE.ordinal -> { // 設定切替:全選択
                        when {
                            // Limits are checked in order, total delivery count first and then
                            // video count; only when both pass does the confirmation dialog call
                            // deliverAll.
                            privateVM.canDeliverAllContents().not() -> {
                                // 配信可能数超過
                                appLogger.write("show_dialog") { }
                                localActionBuilder.setMessage(R.string.strid_dlg_cannot_set_flag_due_to_num_of_deliver_over)
                                    .setPositiveButton(R.string.strid_common_ok) { _, _ ->
                                        appLogger.write("close_dialog") { }
                                    }
                            }
                            // Reached only when the total count fits but the videos would exceed
                            // their limit.
                            privateVM.canDeliverVideoAll().not() -> {
                                // 配信可能動画数超過
                                appLogger.write("show_dialog") { }
                                localActionBuilder.setMessage(R.string.strid_dlg_cannot_set_flag_due_to_num_of_deliver_movies_over)
                                    .setPositiveButton(R.string.strid_common_ok) { _, _ ->
                                        appLogger.write("close_dialog") { }
                                    }
                            }
                            else -> {
                                appLogger.write("show_dialog") { }
                                localActionBuilder.setMessage(R.string.strid_dlg_confirm_set_flag_all)
                                    .setPositiveButton(R.string.strid_common_ok) { _, _ ->
                                        privateVM.deliverAll()
                                        appLogger.write("close_dialog") { }
                                    }
                                    .setNegativeButton(R.string.strid_common_cancel) { _, _ ->
                                        appLogger.write("close_dialog") { }
                                    }
                            }
                        }
                    }
                    // Clearing has no limits to check; it only asks for confirmation before
                    // deliverNone.
                    AllActionIndex.EXCLUDE.ordinal -> { // 設定切替:全解除
                        appLogger.write("show_dialog") { }
                        localActionBuilder.setMessage(R.string.strid_dlg_confirm_clear_flag_all)
                            .setPositiveButton(R.string.strid_common_ok) { _, _ ->
                                appLogger.write("close_dialog") { }
                                privateVM.deliverNone()
                            }
                            .setNegativeButton(R.string.strid_common_cancel) { _, _ ->
                                appLogger.write("close_dialog") { }
                            }
                    }
                }
                // The inner dialog is shown after the when has set its message and buttons.
                localActionBuilder.show()
            }

            // ActionDialogを表示
            builder.show()
        }
        // The action bar title follows the project's display name.
        sharedVM.displayName.observe(viewLifecycleOwner) {
            (requireActivity() as AppCompatActivity).let { activity -> activity.supportActionBar?.title = it }
        }

        // Updates the ALL tab label. The bulk action button follows the count only while ALL is
        // shown, because updateTabView disables it on DELIVERY.
        sharedVM.countAll.observe(viewLifecycleOwner) {
            updateTabLabel(TabIndex.ALL, R.string.strid_photo_index_tab_all, it)
            // DELIVERYタブ選択中以外はAllActionボタン状態変更
            if (binding.tabs.selectedTabPosition == TabIndex.DELIVERY.ordinal) return@observe
            // A count of zero disables the bulk action, e.g. a project with no contents.
            binding.allAction.let { tb -> tb.isEnabled = it > 0 }
        }
        // Only the DELIVERY tab label follows this count; button state is not touched.
        sharedVM.countDelivery.observe(viewLifecycleOwner) {
            updateTabLabel(TabIndex.DELIVERY, R.string.strid_photo_index_tab_to_be_delivered, it)
        }
        // View切替・コンテンツ位置復元
        binding.eventViewButton.setOnClickListener {
            // Logged on every tap, even when the view is already grouped by event.
            appLogger.write("enter_screen") { }
            // TimeView => EventView
            if (viewState.dataGrouping == DataGrouping.TIME) {
                // Timeviewの一番上のものを復元先として検索する
                val firstFullPos = galleryLayoutManager.findFirstCompletelyVisibleItemPosition()
                // Going from time to event view, the content at the top of the time grid is saved
                // as the seek target so the event layout can open at the same item.
                if (firstFullPos != RecyclerView.NO_POSITION){
                    // A time label at the top maps to the content just below it; other row types
                    // give null and no target is saved.
                    val scenePos = getViewLookupPos(firstFullPos, DataGrouping.TIME)
                    if (scenePos != null) {
                        // For TIME the lookup returns only a content position, which is what this
                        // cast expects.
                        val scene = galleryAdapter.currentList[scenePos] as Item.Content
                        sharedVM.saveContentToSeekID(scene.localContent.localID)
                    }
                }
            }
            // Event data is regenerated on entry only when the shared model asks for automatic
            // analysis.
            viewState.groupByEvent()
            if (sharedVM.shouldAutoAnalyseEvents) {
                sharedVM.generateUnfilteredEventData()
            }
            (filterMenuFragment() as FilterMenuFragment?)?.groupingSwitch(DataGrouping.EVENT)

            // The event view guide is shown once; the preference is cleared before navigating, so
            // it does not show again if navigation is interrupted.
            if (appPrefs.needShowGuideEventView) {
                appPrefs.needShowGuideEventView = false
                findNavController().navigate(R.id.show_guide_event_view)
            }
        }
        binding.timeViewButton.setOnClickListener {
            appLogger.write("enter_screen") { }
            // Going from event to time view, the first fully visible content inside the topmost
            // scene becomes the seek target.
            if (viewState.dataGrouping == DataGrouping.EVENT) {
                // 一番上に来ているシーンを探す
                val firstFullPos = galleryLayoutManager.findFirstCompletelyVisibleItemPosition()
                if (firstFullPos != RecyclerView.NO_POSITION) {
                    val contentPos = getViewLookupPos(firstFullPos, DataGrouping.EVENT)
                    if (contentPos != null) {
                        // The row found is a horizontal content list, so the visible item is read
                        // from that list's holder rather than from the grid.
                        val holder = binding.gallery.findViewHolderForLayoutPosition(contentPos) as ContentListViewHolder
                        sharedVM.saveContentToSeekID(holder.firstCompletelyVisibleItemID())
                    }
                }
            }
            // The filter menu is told about the new grouping after the view state changes.
            viewState.groupByTime()
            (filterMenuFragment() as FilterMenuFragment?)?.groupingSwitch(DataGrouping.TIME)
        }
        // Live gallery status changes rebuild the menu so the upload icon is recomputed.
        privateVM.liveGalleryStatus.observe(viewLifecycleOwner) {
            requireActivity().invalidateOptionsMenu()
        }
        // A new auto retouch parameter rebinds every cell, since still thumbnails come from
        // getRetouchedThumbnail.
        sharedVM.autoRetouchParam.observe(viewLifecycleOwner) {
            galleryAdapter.notifyDataSetChanged()
        }
        // FTP status changes rebuild the menu so the FTP icon follows the server state.
        privateVM.ftpServerStatus.observe(viewLifecycleOwner) {
            requireActivity().invalidateOptionsMenu()
        }
        sharedVM.fetchAutoRetouchParam()

        // ネットワーク接続監視
        requireContext().let { ctx ->
            NetworkState.observe(viewLifecycleOwner, ctx) {
                // Connectivity changes rebuild the menu, because the upload icon depends on the
                // network type, and enable the sync button only when connected and not syncing.
                requireActivity().invalidateOptionsMenu()
                if(getNetworkState(requireContext()).isConnected) {
                    // 同期処理中でない場合
                    if(!sharedVM.isSyncingContentList.value!!) {
                        binding.contentsSyncBtn.isEnabled = true
                    }
                } else {
                    binding.contentsSyncBtn.isEnabled = false
                }
            }
        }
        // Logged on every view creation, including after rotation.
        appLogger.write("open_project") {
            put("project_id", sharedVM.projectID.value)
        }

        // FTPサーバ
        binding.importButton.setOnClickListener {
            // Only IDLE opens the settings dialog and only STOPPED opens the import screen;
            // IMPORTING and IMPORT_ERROR do nothing on this button, unlike the FTP menu item.
            if (privateVM.ftpServerStatus.value!! == FtpServerStatus.IDLE) {
                FtpImportSettingDialog().show(childFragmentManager)
            } else if (privateVM.ftpServerStatus.value!! == FtpServerStatus.STOPPED) {
                findNavController().navigate(R.id.show_ftp_import, projectIDBundle(sharedVM.projectID))
            }
        }
        // 編集権限説明ダイアログ
        privateVM.showEditorDescriptionDialog.observe(viewLifecycleOwner) {
            // Shows the editor description once per gallery view model, and only on a true value;
            // the flag survives view recreation so rotating does not show it again.
            if (!it) return@observe
            if (privateVM.isShowedEditorDescriptionDialog) return@observe
            ShareProjectEditorDescriptionDialog().show(childFragmentManager)
            privateVM.isShowedEditorDescriptionDialog = true
        }
        return binding.root
    }

    /**
     * Saves tab, scroll position and grouping for onResume and for a recreated view, then stops
     * FTP status updates and the importing animation while the screen is hidden.
     */
    override fun onPause() {
        super.onPause()
        // Marks the shared model as no longer showing the gallery; onResume sets it back.
        sharedVM.screenView = ScreenView.ELSE
        privateVM.tabID = binding.tabs.selectedTabPosition

        // list 復元用情報
        privateVM.onResumePos = this.calcListRestorePos()

        // A manual refresh that has not been committed yet does not carry over to the next visit.
        privateVM.isManualRefresh = false //終了時に解除
        // Grouping is written back to the shared model, because onCreateView builds the next
        // ViewState from it.
        sharedVM.dataGrouping = viewState.dataGrouping
        // Pairs with the registration in onResume; a status broadcast sent while paused is not
        // received.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(ftpStatusReceiver)

        if(ftpImportingAnimation?.isRunning == true) {
            ftpImportingAnimation?.stop()
        }
    }

    /**
     * Restores what onPause saved, shows the one-time selection guide, reloads data and resumes
     * FTP status tracking.
     */
    override fun onResume() {
        super.onResume()
        sharedVM.screenView = ScreenView.GALLERY

        // Shown once; the preference is cleared before navigating.
        if (appPrefs.needShowGuideEfficientSelection) {
            appPrefs.needShowGuideEfficientSelection = false
            findNavController().navigate( R.id.show_guide_efficient_selection )
        }

        // メニューを更新する
        activity.updateMenu(true)
        // タブ選択状態を復元
        binding.tabs.getTabAt(privateVM.tabID).let {
            // Restores the saved tab selection.
            binding.tabs.selectTab(it)
        }
        // If the tab was already selected, selectTab only reaches the empty onTabReselected, so
        // the tab's view state is applied here directly.
        when (privateVM.tabID) {
            TabIndex.ALL.ordinal -> updateTabView(GalleryTab.ALL)
            TabIndex.DELIVERY.ordinal -> updateTabView(GalleryTab.DELIVERY)
            else -> {}
        }

        // The scroll is restored only after load completes, so the saved position refers to the
        // loaded list.
        sharedVM.load().invokeOnCompletion {
            // スクロール位置を復元
            (binding.gallery.layoutManager as GridLayoutManager).scrollToPositionWithOffset(privateVM.onResumePos.pos, privateVM.onResumePos.off)
        }

        // Registered before the status request is sent, so a status broadcast sent in response
        // reaches the receiver.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(ftpStatusReceiver, IntentFilter(ACTION_SEND_FTP_STATUS))
        // When the service is not running, STOPPED is posted, which gives the add-images icon in
        // the menu.
        if (FtpServerService.isRunning(requireContext())) {
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcastSync(Intent(ACTION_REQUEST_FTP_STATUS))
        } else {
            privateVM.ftpServerStatus.postValue(FtpServerStatus.STOPPED)
        }
    }

    /**
     * Rebuilt on every invalidateOptionsMenu call, so all icons are recomputed from current view
     * model values each time.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.project_gallery_action, menu)

        // A live gallery status that has not been fetched yet is treated as URL_NOT_CREATED.
        val uploadIcon = privateVM.liveGalleryStatus.value ?: LiveGalleryStatus.URL_NOT_CREATED
        menu.findItem(R.id.action_upload).setIcon(getLiveGalleryIcon(uploadIcon))

        // When another project is the FTP import destination, any active server state shows the
        // error icon for this project.
        val isImportDestinationMatch = appPrefs.importDestination == sharedVM.projectID
        val ftpStatusIcon = if (isImportDestinationMatch) {
            // IDLE and IMPORT_ERROR share the connect icon; IMPORTING uses an animation drawable
            // that is started below.
            when (privateVM.ftpServerStatus.value!!) {
                FtpServerStatus.STOPPED -> R.drawable.ic_add_images
                FtpServerStatus.IDLE, FtpServerStatus.IMPORT_ERROR -> R.drawable.ic_ftp_connect
                FtpServerStatus.IMPORTING -> R.drawable.ftp_importing
            }
        } else {
            when (privateVM.ftpServerStatus.value!!) {
                FtpServerStatus.STOPPED -> R.drawable.ic_add_images
                FtpServerStatus.IDLE, FtpServerStatus.IMPORT_ERROR, FtpServerStatus.IMPORTING -> R.drawable.ic_ftp_error
            }
        }
        menu.findItem(R.id.action_ftp).setIcon(ftpStatusIcon)

        // Posted to the main looper so the animation starts after the menu is set up; only the
        // importing icon is an AnimationDrawable, so other icons are ignored.
        Handler(Looper.getMainLooper()).post {
            val icon = menu.findItem(R.id.action_ftp)?.icon
            if (icon is AnimationDrawable) {
                ftpImportingAnimation = icon
                icon.start()
            }
        }

        // The menu can be rebuilt many times; earlier observers are removed so only the newest
        // menu is updated and observers do not pile up.
        privateVM.isEditor.removeObservers(viewLifecycleOwner)
        privateVM.isEditor.observe(viewLifecycleOwner) {
            // The next action is visible only to the project's owner (isEditor false); null hides it.
            menu.findItem(R.id.action_next)?.isVisible = it == false
        }

        // Next Button
        menu.findItem(R.id.action_next).actionView?.run {
            // The next action uses a custom action view, so its click is bound on the inner button
            // instead of through onOptionsItemSelected.
            findViewById<Button>(R.id.btn_action_next)?.apply {
                this.setOnClickListener {
                    // Offline, the network dialog is shown and no license fetch starts.
                    if (getNetworkState(requireContext()).isConnected.not()) {
                        AlertDialogFragment(R.string.strid_dlg_network_not_connect, "DLGID_01_15").show(parentFragmentManager)
                    } else {
                        ProgressDialog().run {
                            show(this@ProjectGalleryFragment.parentFragmentManager)
                            // When the fetch finishes, whether it succeeds or fails, the delivery
                            // checks dismiss the progress dialog and open the sync screen.
                            privateVM.fetchLicenseBeforeDeliver().invokeOnCompletion {
                                DeliverErrorHandler(this, this@ProjectGalleryFragment)(it)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles upload and FTP items; other items, including those from the parent, go to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_upload -> {
                // The panel is stored on the view model so each polling result in
                // getLiveGalleryStatus can be passed to it while it is open.
                privateVM.liveGalleryUploadPanel = LiveGalleryUploadPanel()
                privateVM.liveGalleryUploadPanel?.show(childFragmentManager)
                true
            }
            R.id.action_ftp -> {
                // A running server opens the settings dialog; otherwise the import setup screen
                // opens for this project.
                if (FtpServerService.isRunning(requireContext())) {
                    FtpImportSettingDialog().show(childFragmentManager)
                } else {
                    findNavController().navigate(R.id.show_ftp_import, projectIDBundle(sharedVM.projectID))
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Requests live gallery status and content status for the project. On completion the upload
     * panel, if one is stored, gets the result, and the menu is rebuilt only when proxy upload is
     * off.
     */
    private fun getLiveGalleryStatus() {
        privateVM.getLiveGalleryStatus(sharedVM.projectID).invokeOnCompletion {
            privateVM.liveGalleryUploadPanel?.handleGetLiveGalleryStatus(it) // Panelは閉じられている可能性あり
            if (!ieRepository.isProxyUploadEnabled) requireActivity().invalidateOptionsMenu()
        }

        privateVM.getLiveGalleryContentStatus(sharedVM.projectID)
    }

    /**
     * Upload counts as available only when connected and, under a Wi-Fi-only setting, on Wi-Fi. If
     * unavailable the icon is always the error cloud. Before and after live it is standby or
     * uploading, depending on whether any upload is pending; START_LIVE shows the live icon.
     * Example: WIFI_ONLY on mobile data gives true && !(true && true) = false, so ic_cloud_error.
     */
    private fun getLiveGalleryIcon(liveGalleryStatus: LiveGalleryStatus): Int {
        val networkState = getNetworkState(requireContext())
        val uploadNetwork = appPrefs.uploadNetwork
        val available = networkState.isConnected && !(uploadNetwork == UploadNetwork.WIFI_ONLY && !networkState.isWiFi)

        var icon = R.drawable.ic_cloud_error
        when (liveGalleryStatus) {
            LiveGalleryStatus.URL_NOT_CREATED,
            LiveGalleryStatus.BEFORE_LIVE,
            LiveGalleryStatus.READY_FOR_LIVE,
            LiveGalleryStatus.END_EVENT,
            LiveGalleryStatus.URL_DELETED -> {
                if (available) {
                    icon = if (ieRepository.uploadingContents.value.isEmpty()) {
                        R.drawable.ic_cloud_standby
                    } else {
                        R.drawable.ic_cloud_uploading
                    }
                }
            }

            LiveGalleryStatus.START_LIVE -> {
                if (available) {
                    icon = R.drawable.ic_live
                }
            }
        }
        return icon
    }

    // - Util-Handler functions ============================================================================================================
    override fun doZoom(direction: ZoomDirection) {
        // ViewState decides whether the zoom level changes; at a limit it returns false and
        // nothing is redrawn. Otherwise the level is saved for recreation, the span count is
        // reapplied and every cell is rebound.
        val isChange = when (direction) {
            ZoomDirection.IN -> viewState.zoomIn()
            ZoomDirection.OUT -> viewState.zoomOut()
        }
        if (isChange.not()) { return }
        privateVM.zoomLevel = viewState.zoomLevel
        updateSpanCount()
        (binding.gallery.adapter as ProjectGalleryAdapter).notifyDataSetChanged()
    }

    /**
     * Movies use the plain thumbnail and stills the retouched one, so still cells reflect the
     * current auto retouch setting.
     */
    override suspend fun getThumbnail(id: LocalContentID): Bitmap? {
        return if (sharedVM.isMovieContents(id)) sharedVM.getThumbnail(id) else sharedVM.getRetouchedThumbnail(id)
    }

    /**
     * Rating changes go straight to the shared model, which owns all content tags.
     */
    override fun updateRatingTag(localId: LocalContentID, value: Int) {
        sharedVM.updateRatingTag(localId, value)
    }

    /**
     * Delivery limit checks and tag edits are passed to the shared model unchanged.
     */
    override fun canAddSelectedTag() = sharedVM.canAddSelectedTag()
    override fun canAddSelectedTagVideo() = sharedVM.canAddSelectedTagVideo()
    override fun addSelectedTag(localId: LocalContentID) { sharedVM.addSelectedTag(localId) }
    override fun removeSelectedTag(localId: LocalContentID) { sharedVM.removeSelectedTag(localId) }
    override fun setHighlightTag(localId: LocalContentID, value: Boolean) { sharedVM.setHighlightTag(localId, value) }
    override fun setCoverTag(localId: LocalContentID, value: Boolean) { sharedVM.setCoverTag(localId, value) }

    /**
     * Per-item upload state is read from the repository, not from the view models.
     */
    override fun isUploading(localId: LocalContentID): Boolean {
        return ieRepository.isUploading(localId)
    }

    override fun getProjectID() = sharedVM.projectID
    /**
     * Cell layout info follows the current zoom level and span count in viewState.
     */
    override fun getItemLayoutInfo() = viewState.getItemLayoutInfo()
    /**
     * The index bar is updated only if the fragment exists.
     */
    override fun updateIndexBar(data: List<IndexItem>) {
        (indexBarFragment() as IndexBarFragment?)?.updateIndex(data)
    }

    /**
     * Remembers the chosen content in the shared model, then calls contentFragmentSwitch on the
     * filter menu fragment if it exists.
     */
    override fun contentSelectHandler(localId: LocalContentID) {
        sharedVM.selectedItemID = localId
        (filterMenuFragment() as FilterMenuFragment?)?.contentFragmentSwitch()
    }

    /**
     * Called after event data is committed. After a manual refresh it scrolls to the top once and
     * clears the flag; otherwise it centres the given scene. The span count is then reapplied.
     */
    override fun eventViewCommitHandler(scenePos: Int) {
        val galleryLayoutManager = binding.gallery.layoutManager as GridLayoutManager
        if (privateVM.isManualRefresh) { // 手動更新の場合は先頭に戻す
            privateVM.isManualRefresh = false
            galleryLayoutManager.scrollToPositionWithOffset(0, 0)
        } else {
            scrollToContent(scenePos, DataGrouping.EVENT)
        }
        updateSpanCount()
    }

    /**
     * Called after time data is committed; it centres the given content and reapplies the span
     * count.
     */
    override fun timeViewCommitHandler(contentPos: Int) {
        scrollToContent(contentPos, DataGrouping.TIME)
        updateSpanCount()
    }

    override fun generateUnfilteredEventData() {
        sharedVM.generateUnfilteredEventData()
    }

    /**
     * True while the DELIVERY tab is selected.
     */
    override fun getForSelected() = binding.tabs.selectedTabPosition == TabIndex.DELIVERY.ordinal

    // - Interface/parts members =========================================================================================
    override fun isEditor() = privateVM.isEditor.value == true

    /**
     * Jump from the index bar: puts item idx at the top edge, then logs the jump with the shared
     * model's grouping as "time" or "event".
     */
    fun scrollTo(idx: Int) {
        val layoutManager = binding.gallery.layoutManager as GridLayoutManager
        layoutManager.scrollToPositionWithOffset(idx, 0)

        val view = when (sharedVM.dataGrouping) {
            DataGrouping.TIME -> "time"
            DataGrouping.EVENT -> "event"
        }
        appLogger.write("jump_by_indexbar") {
            put("project_id", sharedVM.projectID.value)
            put("view", view)
        }
    }

    // - private functions ======================================================================================================
    private fun calcListRestorePos(): ListRestorePosition {
        // Captures the first visible item and how far its top sits above the list top, as a
        // negative offset for scrollToPositionWithOffset. The visible rect height minus the full
        // height is minus the hidden part. Example: a 300 px row with 120 px visible gives 120 -
        // 300 = -180, and a 10 px top margin gives -190. With no view at that position, the
        // default ListRestorePosition is returned.
        val glm = binding.gallery.layoutManager as GridLayoutManager
        val fvi = glm.findFirstVisibleItemPosition()
        val v = glm.findViewByPosition(fvi) ?: return ListRestorePosition()
        val r = Rect()
        val offset = v.getLocalVisibleRect(r).run { if (this) r.height() else 0 } - v.height
        val topMargin = (v.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        return ListRestorePosition(fvi, offset - topMargin)
    }

    /**
     * The label resource is a format string filled with count via String.format; a missing tab is
     * skipped.
     */
    private fun updateTabLabel(index: TabIndex, resId: Int, count: Int) {
        binding.tabs.getTabAt(index.ordinal)?.let { tab ->
            tab.text = String.format(getString(resId), count)
        }
    }

    /**
     * Reapplies the span count from viewState after zoom, tab or grouping changes; the grid lays
     * itself out again with the new value.
     */
    private fun updateSpanCount() {
        (binding.gallery.layoutManager as GridLayoutManager).spanCount = viewState.getGallerySpan()
    }
    /**
     * On API 30 and above the width comes from the current window bounds; older versions use the
     * deprecated display metrics. Both give pixels.
     */
    private fun getScreenWidth(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = requireActivity().windowManager.currentWindowMetrics
            windowMetrics.bounds.width()
        } else {
            @Suppress("DEPRECATION") val displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION") requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
            displayMetrics.widthPixels
        }
    }

    /**
     * Applies a tab to ViewState and to the controls around the grid. ALL resyncs the empty view
     * and index bar with the unfiltered list; DELIVERY always hides the empty view, enables the
     * index bar and disables the bulk action button.
     */
    private fun updateTabView(tab: GalleryTab) {
        when (tab) {
            GalleryTab.ALL -> {
                viewState.viewAll()
                // 未フィルター一覧に合わせて空表示とIndexBarの状態を合わせなおす
                binding.contentsEmptyView.visibility = if (sharedVM.unfilteredList.value?.isEmpty() == true) View.VISIBLE else View.GONE
                (indexBarFragment() as IndexBarFragment?)?.isEnable = sharedVM.unfilteredList.value?.isNotEmpty() == true
                appLogger.write("show_all_images_tab") {
                    put("project_id", sharedVM.projectID.value)
                }
            }
            GalleryTab.DELIVERY -> {
                viewState.viewDelivery()
                // 空表示を消し、IndexBarを有効化する
                binding.contentsEmptyView.visibility = View.GONE
                (indexBarFragment() as IndexBarFragment?)?.isEnable = true
                // 一括設定ボタンは無効化しておく
                binding.allAction.isEnabled = false
                appLogger.write("show_selected_images_tab") {
                    put("project_id", sharedVM.projectID.value)
                }
            }
            else -> Unit
        }
    }


    // Tab状態を変更する
    private fun tabOp(tab: GalleryTab) {
        // ズームがデフォルトに戻った場合のみ再描画する
        if (viewState.zoomToDefault()) {
            // The reset level is saved so a recreated view starts at default zoom too.
            privateVM.zoomLevel = viewState.zoomLevel
            updateSpanCount()
            (binding.gallery.adapter as ProjectGalleryAdapter).notifyDataSetChanged()
        }

        // The tab's view state is set before the filter menu is told about the tab.
        updateTabView(tab)
        (filterMenuFragment() as FilterMenuFragment?)?.tabSwitch(tab)
    }

    /**
     * Only IDLE and DRAGGING are handled; SETTLING after a fling leaves the index bar as it is
     * until scrolling stops.
     */
    private fun indexBarAnimListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        (indexBarFragment() as IndexBarFragment?)?.onScrollEnd()
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        (indexBarFragment() as IndexBarFragment?)?.onScrollStart()
                    }
                }
            }
        }
    }

    /**
     * Out-of-range targets are ignored. The scroll runs in a one-shot layout listener so it
     * happens after the grid has laid out the new data.
     */
    private fun scrollToContent(targetPos: Int, dataGrouping: DataGrouping) {
        val manager = binding.gallery.layoutManager as GridLayoutManager
        if (targetPos < 0 || targetPos >= manager.itemCount) {
            return
        }

        binding.gallery.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            @Suppress("SpellCheckingInspection")
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                // Removed first so the listener fires only once.
                v.removeOnLayoutChangeListener(this)
                // scroll後目的のシーンが見える位置に
                val baseLine = binding.gallery.measuredHeight / 2
                val firstFullPos = manager.findFirstCompletelyVisibleItemPosition()
                val firstFullViewHeight = if (firstFullPos != RecyclerView.NO_POSITION) {
                    val firstFullContentPos = getViewLookupPos(firstFullPos, dataGrouping)
                    (if (firstFullContentPos != null) {
                        manager.findViewByPosition(firstFullContentPos)?.measuredHeight ?: 0
                    } else {
                        0
                    }) / 2
                } else {
                    0
                }
                // Uses the offset computed above; if no row is fully visible, the target's top
                // lands exactly at mid-list.
                manager.scrollToPositionWithOffset(targetPos, baseLine - firstFullViewHeight)
            }
        })
    }

    /**
     * Maps a row position to the nearest row holding content for the given grouping, or returns
     * null for any other row type.
     */
    private fun getViewLookupPos(refPos: Int, dataGrouping: DataGrouping): Int? {
        val galleryAdapter = binding.gallery.adapter as ProjectGalleryAdapter

        // 検索の基準点の種類を判定
        val refViewType = galleryAdapter.getItemViewType(refPos)

        // 基準点の種類からコンテンツの位置を求める
        return when (dataGrouping) {
            DataGrouping.TIME -> {
                when (refViewType) {
                    ViewHolderType.CONTENT.ordinal -> refPos
                    ViewHolderType.LABEL_TIME.ordinal -> {
                        // 下追従
                        refPos + 1
                    }
                    else -> null
                }
            }
            DataGrouping.EVENT -> {
                when (refViewType) {
                    ViewHolderType.LABEL_EVENT.ordinal -> {
                        // If the row after an event label is not a content list, the row after
                        // that is used without checking its type; e.g. a label at 5 with a
                        // non-list row at 6 gives 7.
                        val row = refPos + 1
                        if (galleryAdapter.getItemViewType(row) != ViewHolderType.LIST_CONTENT.ordinal) refPos + 2 else row
                    }
                    ViewHolderType.LABEL_SCENE.ordinal -> {
                        // 下追従
                        refPos + 1
                    }
                    ViewHolderType.LIST_CONTENT.ordinal -> {
                        refPos
                    }
                    else -> null
                }
            }
        }
    }

    /**
     * Opens project settings for the current project.
     */
    fun showProjectSettings() {
        findNavController().navigate(R.id.show_project_settings, projectSettingsBundle(sharedVM.projectID))
    }

    /**
     * Child dialog of the gallery fragment. It reads FTP status and the project ID through its
     * parent, so it must be shown with the parent's childFragmentManager.
     */
    class FtpImportSettingDialog : DialogFragment() {
        private lateinit var binding: DialogFtpImportSettingBinding
        private lateinit var projectGalleryFragment: ProjectGalleryFragment

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Throws unless the parent fragment is a ProjectGalleryFragment.
            projectGalleryFragment = requireParentFragment() as ProjectGalleryFragment
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            // Inflated with the activity's inflater and not attached to the container; the dialog
            // window hosts the root.
            binding = DialogFtpImportSettingBinding.inflate(requireActivity().layoutInflater)

            // Mirrors the parent's FTP status; STOPPED and IMPORT_ERROR both show the failed text.
            projectGalleryFragment.privateVM.ftpServerStatus.observe(viewLifecycleOwner) {
                binding.importStatus.text = when (it) {
                    FtpServerStatus.IDLE -> getString(R.string.strid_notification_waiting_ftp_status)
                    FtpServerStatus.IMPORTING -> getString(R.string.strid_notification_importing_ftp_status)
                    else -> getString(R.string.strid_notification_failed_ftp_status)
                }
            }

            // Closes the dialog, then opens the import setup for the parent's project.
            binding.importSettings.setOnClickListener {
                dialog?.dismiss()
                val parent = requireParentFragment() as ProjectGalleryFragment
                findNavController().navigate(R.id.show_ftp_import, projectIDBundle(parent.sharedVM.projectID))
            }

            binding.close.setOnClickListener {
                dialog?.dismiss()
            }

            changeViewByImportDestination()

            return binding.root
        }

        /**
         * Shows whether this project is the import destination. If it is not, the icon is dimmed
         * to 40% alpha (255 × 0.4 = 102) and the message becomes a button that makes this project
         * the destination, rebuilds the menu and redraws by calling this method again.
         */
        private fun changeViewByImportDestination() {
            if (appPrefs.importDestination == projectGalleryFragment.sharedVM.projectID) {
                binding.importDestinationIcon.setImageResource(R.drawable.ic_projects_mark_white)
                binding.importDestinationTitle.text = getString(R.string.strid_import_panel_title_import_destination)
                binding.importDestinationMessage.text = getString(R.string.strid_import_panel_description)
                binding.importDestinationMessage.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_white))
                binding.importDestinationIcon.imageAlpha = 255
                binding.importDestinationMessage.setOnClickListener(null)
            } else {
                binding.importDestinationIcon.setImageResource(R.drawable.ic_projects_mark_white)
                binding.importDestinationIcon.imageAlpha = (255 * 0.4).toInt()
                binding.importDestinationTitle.text = getString(R.string.strid_import_panel_title_import_destination_mismatch)
                binding.importDestinationMessage.text = getString(R.string.strid_import_panel_btn_destination_change)
                binding.importDestinationMessage.setTextColor(ContextCompat.getColor(requireContext(), R.color.cinnabar))
                binding.importDestinationMessage.setOnClickListener {
                    appPrefs.importDestination = projectGalleryFragment.sharedVM.projectID
                    requireActivity().invalidateOptionsMenu()
                    changeViewByImportDestination()
                }
            }
        }

        /**
         * Tags the dialog with its class name.
         */
        fun show(manager: FragmentManager) {
            show(manager, this::class.simpleName!!)
        }
    }

    /**
     * Shown when the user cannot reach the shared project; OK navigates away to the main graph.
     */
    class SynchroErrorSharingProject : AlertDialogFragment(R.string.strid_synchro_error_sharing_project, "DLGID_13_25") {
        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            findNavController().navigate(R.id.navgraph_main)
        }
    }

    /**
     * Posts the status carried under KEY_FTP_SERVICE_STATUS to the view model, where the menu and
     * the settings dialog observe it.
     */
    private val ftpStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            privateVM.ftpServerStatus.postValue(intent?.extras?.get(KEY_FTP_SERVICE_STATUS) as FtpServerStatus)
        }
    }

    /**
     * The negative button is relabelled for details and opens GROUP_WORK_CS_URL with an
     * ACTION_VIEW intent.
     */
    class ShareProjectEditorDescriptionDialog : AlertDialogFragment(
        R.string.strid_dlg_message_about_unable_shared_project, "DLGID_08_12") {

        override fun getNegativeLabel(): String {
            return getString(R.string.strid_common_for_details)
        }

        override fun onClickNegativeButton() {
            super.onClickNegativeButton()
            startActivity(Intent(Intent.ACTION_VIEW, GROUP_WORK_CS_URL.toUri()))
        }
    }
}
