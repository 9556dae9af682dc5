/*
 * Lets the user pick an FTP server, review the settings and write them to a connected camera over
 * Bluetooth, then shows progress, success and failure dialogs. The fragment starts writes through
 * the nav-graph-scoped BtftpViewModel and reacts to its writeStatus and writeError LiveData. Each
 * observer dismisses any open progress dialog, shows the matching dialog and sets the value back
 * to null so one event is handled only once. Every nested dialog finds this fragment with
 * requireParentFragment in onCreate, so it must be shown with this fragment's
 * childFragmentManager. After a successful write, the completion dialog moves on according to the
 * stored network type and disconnects.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.btftp

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.databinding.DialogSelectServerBinding
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentWriteSettingBinding
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.preference.FtpNetworkType
import jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport.FtpImportBaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport.ftpImportEntry3Bundle
import jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport.ftpImportTetheringReconnectBundle
import jp.co.draratro.imagingedgemobile.commonlibrary.ble.BleError
import net.draratro.imagingedge.ftpserver.NetworkType

/**
 * 【SCRID_01_22】書き込みボタンを押す前の状態
 */
class WriteSettingFragment : FtpImportBaseFragment(screenId = "SCRID_01_22") {
    /**
     * Scoped to the navgraph_ftp_settings_using_bluetooth graph, so one instance lives as long as
     * that graph's back stack entry and is shared by every fragment that requests it this way; the
     * nested dialogs reach it through writeSettingFragment.viewModel.
     */
    val viewModel: BtftpViewModel by navGraphViewModels(R.id.navgraph_ftp_settings_using_bluetooth)
    private lateinit var binding: FragmentWriteSettingBinding
    /**
     * onResume runs on every return to the foreground, so this flag makes sure the back-press
     * callback is registered only once.
     */
    private var backCallbackAdded = false

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWriteSettingBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        // The camera's device name from the view model is inserted into the prompt.
        binding.message1.text = getString(
            R.string.strid_ready_to_set_ftp_info_via_bt,
            viewModel.connectDevice.deviceName
        )

        // サーバー名選択押下
        binding.serverName.setOnClickListener {
            // Shown in the child manager so that the dialog's requireParentFragment resolves to
            // this fragment.
            SelectServerDialogFragment().show(childFragmentManager, this::class.simpleName!!)
        }

        // 設定を変更押下
        binding.changeSetting.setOnClickListener {
            findNavController().navigate(R.id.show_edit_camera_setting)
        }

        // 書き込む押下
        binding.writeSetting.setOnClickListener {
            // A write starts only while the camera link is up; otherwise the disconnect dialog is
            // shown, and its positive button leaves this screen.
            if (viewModel.isCameraConnected()) {
                viewModel.writeSettings()
            } else {
                BleDisconnectDialog(
                    messageID = null,
                    messageStr = getString(R.string.strid_dlg_disconnected, viewModel.connectDevice.deviceName),
                    dlgID = "DLGID_01_37",
                ).show(childFragmentManager)
            }
        }

        // Null values are skipped. Because the value is reset to null at the end, a status that
        // was already handled is not replayed when the view is recreated and observes again.
        viewModel.writeStatus.observe(viewLifecycleOwner) { status ->
            status ?: return@observe

            // Closes any earlier progress dialog first, so a COMPLETED status replaces the writing
            // dialog instead of stacking on it.
            hideProgress()

            // Only WRITING and COMPLETED show a dialog; any other status only dismisses the
            // progress dialog and clears the value.
            when (status) {
                BtftpViewModel.WriteStatus.WRITING -> {
                    WriteProgressDialog(
                        message = getString(R.string.strid_dlg_writing),
                        dlgId = "DLGID_01_36"
                    ).show(childFragmentManager)
                }
                BtftpViewModel.WriteStatus.COMPLETED -> {
                    WriteCompletedDialog(
                        messageID = null,
                        messageStr = getString(R.string.strid_dlg_writing_success),
                        dlgID = "DLGID_01_38"
                    ).show(childFragmentManager)
                }
                else -> {
                }
            }

            viewModel.writeStatus.value = null
        }

        // Both LiveData values are cleared before the dialog is chosen, so the status observer
        // does not also act on the failed write.
        viewModel.writeError.observe(viewLifecycleOwner) { writeSettingsError ->
            writeSettingsError ?: return@observe
            hideProgress()

            viewModel.writeStatus.value = null
            viewModel.writeError.value = null

            // The dialog is chosen by error code. For example, a parameter error builds one
            // message from four strings, separated by blank lines and then one newline, and shows
            // it as DLGID_01_46.
            when (writeSettingsError.error) {
                BleError.WRITE_FAILED_WITH_PARAMETER_ERROR -> {
                    val message = requireContext().getString(R.string.strid_dlg_writing_failed) +
                            "\n\n" + requireContext().getString(R.string.strid_dlg_checkpoint) +
                            "\n\n" + requireContext().getString(R.string.strid_connect_with_camera_step_3_server_settings_item_host_name) +
                            "\n" + requireContext().getString(R.string.strid_connect_with_camera_step_3_server_settings_item_port_number)

                    // パラメータエラー時
                    WriteErrorDialog(
                        messageID = null,
                        messageStr = message,
                        dlgID = "DLGID_01_46"
                    ).show(childFragmentManager)
                }
                BleError.WRITE_FAILED_WITH_CAMERA_ERROR -> {
                    val message = requireContext().getString(R.string.strid_dlg_writing_failed) +
                            "\n\n" + requireContext().getString(R.string.strid_dlg_shooting_screen_notice)

                    // カメラの状態によるエラー時
                    WriteErrorDialog(
                        messageID = null,
                        messageStr = message,
                        dlgID = "DLGID_01_47"
                    ).show(childFragmentManager)
                }
                // The timeout dialog passes a string resource id instead of a built string.
                BleError.WRITE_TIMEOUT -> {
                    WriteErrorDialog(
                        messageID = R.string.strid_dlg_writing_timeout,
                        messageStr = null,
                        dlgID = "DLGID_01_64"
                    ).show(childFragmentManager)
                }
                else -> {
                    // Any other BleError falls back to the generic failure message.
                    WriteErrorDialog(
                        messageID = R.string.strid_dlg_writing_failed,
                        messageStr = null,
                        dlgID = "DLGID_01_39"
                    ).show(childFragmentManager)
                }
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        if (!backCallbackAdded) {
            backCallbackAdded = true
            // Passing this fragment as the lifecycle owner ties the callback to the fragment's
            // lifecycle. Back disconnects the camera before popping the screen.
            requireActivity().onBackPressedDispatcher.addCallback(this) {
                viewModel.disconnect()
                findNavController().popBackStack()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Runs every time the fragment stops, including when the app goes to the background.
        viewModel.enterBackground()
    }

    /**
     * Dismisses the first WriteProgressDialog among the child fragments and does nothing if there
     * is none.
     */
    private fun hideProgress() {
        if (childFragmentManager.fragments.isNotEmpty()) {
            (childFragmentManager.fragments.firstOrNull { it is WriteProgressDialog } as WriteProgressDialog?)?.dismiss()
        }
    }

    /**
     * Base class for this screen's alert dialogs. It gives each one a reference to the hosting
     * fragment and skips show when a fragment with the same tag is already in the manager, so a
     * repeated event does not open a second copy.
     */
    open class WriteSettingDialog : BtftpAlertDialog {
        lateinit var writeSettingFragment: WriteSettingFragment

        /**
         * The Android framework needs a no-argument constructor to re-create the dialog after a
         * configuration change or process restart.
         */
        constructor()

        constructor(messageID: Int?, messageStr: String?, dlgID: String?) : super(messageID, messageStr, dlgID)

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The cast throws if the dialog is shown from any other parent fragment.
            writeSettingFragment = requireParentFragment() as WriteSettingFragment
        }

        override fun show(manager: FragmentManager, tag: String?) {
            if (manager.findFragmentByTag(tag) == null) {
                super.show(manager, tag)
            }
        }
    }

    /**
     * BLE切断時のダイアログ
     */
    class BleDisconnectDialog : WriteSettingDialog {
        constructor()

        constructor(messageID: Int?, messageStr: String?, dlgID: String?) : super(messageID, messageStr, dlgID)

        /**
         * Leaves the write screen before the base class handles the button.
         */
        override fun onClickPositiveButton() {
            findNavController().popBackStack()
            super.onClickPositiveButton()
        }
    }

    /**
     * Base class for this screen's progress dialogs. It gives them the hosting fragment in the
     * same way as WriteSettingDialog.
     */
    open class WriteSettingProgressDialog : BtftpProgressDialog {
        constructor()

        constructor(message: String, dlgId: String) : super(message, dlgId)

        lateinit var writeSettingFragment: WriteSettingFragment

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            writeSettingFragment = requireParentFragment() as WriteSettingFragment
        }
    }

    /**
     * 書き込み中のダイアログ
     */
    class WriteProgressDialog : WriteSettingProgressDialog {
        constructor()

        constructor(message: String, dlgId: String) : super(message, dlgId)

        /**
         * Asks the view model to cancel the write that is in progress before the base class runs
         * its cancel handling.
         */
        override fun onClickCancel() {
            writeSettingFragment.viewModel.cancelWrite()
            super.onClickCancel()
        }
    }

    /**
     * 書き込み失敗時のダイアログ
     */
    class WriteErrorDialog : WriteSettingDialog {
        constructor()

        constructor(messageID: Int?, messageStr: String?, dlgID: String?) : super(messageID, messageStr, dlgID)

        override fun onClickPositiveButton() {
            // Leaves the screen only if the link has dropped. With the link still up, the user
            // stays here and can retry the write.
            if (!writeSettingFragment.viewModel.isCameraConnected()) {
                // カメラとのBLE接続がない状態で書き込みに失敗した場合、前の画面に戻る
                findNavController().popBackStack()
            }
            super.onClickPositiveButton()
        }
    }

    /**
     * 書き込み成功時のダイアログ
     */
    class WriteCompletedDialog : WriteSettingDialog {
        constructor()

        constructor(messageID: Int?, messageStr: String?, dlgID: String?) : super(messageID, messageStr, dlgID)

        override fun onClickPositiveButton() {
            // The base handler runs first, and then the next screen is chosen.
            super.onClickPositiveButton()

            // With tethering, the next screen depends on whether tethering is on right now: on
            // goes to FTP import entry 3, off goes to the tethering reconnect screen. Wi-Fi always
            // goes to entry 3. Any other type is only logged. In every branch the camera is
            // disconnected afterwards.
            when(appPrefs.ftpNetworkType) {
                FtpNetworkType.TETHERING -> {
                    // テザリングON:FTP取り込み画面へ遷移する
                    // テザリングOFF:テザリング再接続画面へ遷移する
                    if (NetworkType.TETHERING.isEnabled(requireContext())) {
                        findNavController().navigate(R.id.show_ftp_import_entry_3, ftpImportEntry3Bundle(true))
                    } else {
                        findNavController().navigate(R.id.show_ftp_import_tethering_reconnect, ftpImportTetheringReconnectBundle(true))
                    }
                }
                FtpNetworkType.WIFI -> {
                    // FTP取り込み画面へ遷移する
                    findNavController().navigate(R.id.show_ftp_import_entry_3, ftpImportEntry3Bundle(true))
                }
                else -> {
                    // これまでの処理で対応する場合、ここには入らない
                    logger.debug("case ${appPrefs.ftpNetworkType}: Skipped because there is no follow-up processing")
                }
            }

            // 書き込み完了後は切断する
            writeSettingFragment.viewModel.disconnect()
        }
    }

    /**
     * サーバー名選択時に表示するダイアログ
     */
    class SelectServerDialogFragment : DialogFragment() {
        private lateinit var binding: DialogSelectServerBinding
        /**
         * Set in onCreate from the parent fragment, so it is ready before onCreateView builds the
         * list.
         */
        lateinit var writeSettingFragment: WriteSettingFragment

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            writeSettingFragment = requireParentFragment() as WriteSettingFragment
        }

        /**
         * A plain Dialog hosts the view that onCreateView returns.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?) = Dialog(requireActivity())

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
        ): View? {

            // Inflated with the activity's inflater and no container, because the dialog supplies
            // its own window.
            binding = DialogSelectServerBinding.inflate(requireActivity().layoutInflater)

            // サーバーリストの表示
            binding.recyclerView.adapter = SelectServerAdapter(
                writeSettingFragment.viewModel.serverInfoList,
                object : SelectServerAdapter.SelectServerAdapterListener {
                    // Choosing an item sets selectedServerInfo on the shared view model, which the
                    // fragment's layout is bound to, and then closes the dialog.
                    override fun selectedItem(serverInfo: ServerInfo) {
                        // 選択したサーバーをセットする
                        writeSettingFragment.viewModel.selectedServerInfo.value = serverInfo
                        // ダイアログを閉じる
                        dismiss()
                    }
                }
            )

            // Lays the server list out as a vertical list.
            binding.recyclerView.layoutManager = LinearLayoutManager(context)
            return binding.root
        }
    }
}
