/*
 * Walks the user through Bluetooth permission, adapter and hardware checks, then scans for
 * cameras, connects to the one picked, and moves on to the write-settings screen once the
 * connection completes. entryCheck chooses the next step, which is either a dialog or a system
 * launcher. Each of those calls back into entryCheck or showFtpSuspensionAlertNeverShowDialog,
 * until scanning starts or the screen pops back. The view model is shared across the navigation
 * graph and holds the camera list, connection status and error label. Observers here turn those
 * values into progress dialogs, error dialogs and navigation. The nested dialogs find this
 * fragment through requireParentFragment in their onCreate, so they have to be shown on its
 * childFragmentManager.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.btftp

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat.checkSelfPermission
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import jp.co.draratro.imagingedgemobile.btftp.ble.BleControllerCallback
import jp.co.draratro.imagingedgemobile.commonlibrary.ble.BleDevice
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.databinding.DialogFtpSuspensionAlertNeverShowBinding
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentScanCameraBinding
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.ui.btftp.BtftpViewModel.ConnectStatus
import jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport.FtpImportBaseFragment

class ScanCameraFragment : FtpImportBaseFragment(
    screenId = "SCRID_01_21"
) {

    private lateinit var binding: FragmentScanCameraBinding
    /**
     * Scoped to the nav graph, so isEntryCheckFinished, the camera list and the connection state
     * outlive this fragment's view and survive navigating away and back.
     */
    private val viewModel: BtftpViewModel by navGraphViewModels(R.id.navgraph_ftp_settings_using_bluetooth)
    /**
     * Kept so onResume can remove the previous callback before adding a new one; otherwise every
     * resume would stack one more back handler.
     */
    private var backPressedCallback: OnBackPressedCallback? = null

    /**
     * Android 12+ request for the scan and connect permissions together; it is launched from
     * FirstBluetoothScanRequestDialog.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    private val blePermissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // True only if every entry in the result map is granted; for example, scan granted
            // with connect denied gives false and the screen pops back.
            val granted = it.all { (_, granted) -> granted }
            if (granted) {
                entryCheck()
            } else {
                findNavController().popBackStack()
            }
        }

    /**
     * Single-permission request; a refusal opens NeedLocationPermissionDialog, which offers a
     * settings shortcut.
     */
    private val blePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (it) {
                entryCheck()
            } else {
                NeedLocationPermissionDialog().show(childFragmentManager)
            }
        }

    /**
     * Launched by FirstLocationRequestDialog after it clears the first-request pref, so a grant
     * re-enters entryCheck and it skips the first-time explanation.
     */
    private val locationLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (it) {
                entryCheck()
            } else {
                findNavController().popBackStack()
            }
        }

    /**
     * Result of the system "turn on Bluetooth" prompt; RESULT_OK re-runs entryCheck, which now
     * finds Bluetooth on, and anything else shows BleNotConnectDialog, whose OK leaves the screen.
     */
    private val bleLauncher =
        registerForActivityResult(StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                entryCheck()
            } else {
                BleNotConnectDialog().show(childFragmentManager)
            }
        }

    /**
     * Runs on return from the app details settings screen, where permissions may have changed, so
     * they are re-read here rather than trusted from before.
     */
    private val settingLauncher = registerForActivityResult(StartActivityForResult()) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (isBluetoothGranted) {
                entryCheck()
            } else {
                findNavController().popBackStack()
            }
        } else {
            // Below Android 12, a granted location permission is the last missing condition in
            // that path, so it goes straight to the alert dialog instead of rerunning entryCheck.
            if (isLocationGranted) {
                showFtpSuspensionAlertNeverShowDialog()
            } else {
                findNavController().popBackStack()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentScanCameraBinding.inflate(inflater, container, false)

        // RecyclerView
        binding.recyclerView.adapter = ScanCameraListAdapter(object :
            ScanCameraListAdapter.ScanCameraListCallback {
            // Scanning is stopped before any connect attempt, and the pick is logged with the
            // chosen name plus every listed name joined by commas.
            override fun selectCamera(device: BleDevice, deviceList: List<BleDevice>) {
                viewModel.stopScanCamera()
                appLogger.write("connect_camera_with_bt") {
                    put("selected_camera", device.deviceName)
                    put("listed_camera", deviceList.joinToString(",") { it.deviceName })
                }
                // Cameras already paired or in pairing mode go to connect; other cameras get a
                // prompt to open the pairing screen, and that prompt's OK rescans because the scan
                // has just been stopped.
                if (device.isPairing || device.isPairingEnable) {
                    // Switch to connection process
                    viewModel.connect(device)
                } else {
                    // Please display the pairing screen
                    DisplayPairingScreenDialog().show(childFragmentManager)
                }
            }
        })
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter is read back from the RecyclerView so the observer below can feed it.
        val adapter = binding.recyclerView.adapter as ScanCameraListAdapter
        viewModel.cameraList.observe(viewLifecycleOwner) {
            // Copying into a new ArrayList gives the adapter a list instance separate from the one
            // the view model emitted.
            adapter.submitList(ArrayList(it))
        }

        // Camera connection status
        viewModel.connectStatus.observe(viewLifecycleOwner) { connectStatus ->
            connectStatus ?: return@observe
            // Every non-null status first dismisses any current progress dialog, so only the
            // dialog for the newest stage is on screen.
            hideProgress()
            when (connectStatus) {
                ConnectStatus.PAIRING -> {
                    // Pairing is in progress...
                    val msg = getString(R.string.strid_dlg_pairing)
                    PairingProgressDialog(msg, dlgId = "DLGID_01_33").show(childFragmentManager)
                }
                ConnectStatus.CONNECTING -> {
                    // Trying to connect to xxx...
                    val msg = getString(
                        R.string.strid_dlg_connecting_camera,
                        viewModel.connectDevice.deviceName
                    )
                    ConnectProgressDialog(msg, dlgId = "DLGID_01_30").show(childFragmentManager)
                }
                ConnectStatus.READING -> {
                    // Loading...
                    val msg = getString(R.string.strid_dlg_reading)
                    ReadProgressDialog(msg, dlgId = "DLGID_01_48").show(childFragmentManager)
                }
                // Completion unregisters the BLE receiver, then nulls the status so a recreated
                // view does not see COMPLETED again and navigate twice. It also restores the
                // paired-camera view with an empty list for when the user comes back.
                ConnectStatus.COMPLETED -> {
                    viewModel.unregisterBleStatusReceiver()
                    viewModel.connectStatus.value = null
                    viewModel.isShownScanPairedCamera.value = true
                    viewModel.resetCameraList()
                    findNavController().navigate(R.id.show_write_setting)
                }
                else -> {}
            }
        }
        // Connection error status
        viewModel.connectErrorLabel.observe(viewLifecycleOwner) { connectErrorLabel ->
            connectErrorLabel ?: return@observe
            // The error is consumed once: status and label are both set to null before the dialog
            // shows, so re-observing after view recreation does not show it again.
            hideProgress()
            viewModel.connectStatus.value = null
            viewModel.connectErrorLabel.value = null
            ConnectErrorDialog(connectErrorLabel, dlgIDStr = viewModel.errorDlgId).show(
                childFragmentManager
            )
        }

        // Refresh
        if (viewModel.isEntryCheckFinished) {
            viewModel.scanCamera()
        } else {
            entryCheck()
        }

        // Connect a new camera
        binding.connectNewCamera.setOnClickListener {
            // Switches to the new-camera view and clears the list so cameras from the other view
            // are not shown under it.
            viewModel.isShownScanPairedCamera.value = false
            viewModel.resetCameraList()
        }

        // Bluetooth paired camera / New camera
        viewModel.isShownScanPairedCamera.observe(viewLifecycleOwner) {
            // Exactly one of the paired view and the new-camera view is visible at a time.
            binding.pairedView.isVisible = it
            binding.notPairedView.isVisible = !it
        }

        return binding.root
    }

    /**
     * Dismisses every child dialog that is a ScanCameraProgressDialog, which covers pairing,
     * connecting and reading.
     */
    private fun hideProgress() {
        for (fragment in childFragmentManager.fragments) {
            if (fragment is ScanCameraProgressDialog) {
                fragment.dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered on each resume and unregistered in onPause, so BLE on/off callbacks reach
        // this screen only while it is resumed.
        viewModel.registerBleStatusReceiver(bleStatusChangeCallback)

        // The first entry is left to entryCheck from onCreateView; later resumes restart the scan
        // that onPause stopped, but only if Bluetooth is on.
        if (viewModel.isEntryCheckFinished && viewModel.isBleAvailable()) {
            viewModel.scanCamera()
        }

        backPressedCallback?.remove()
        // The callback is tied to this fragment's lifecycle and is removed before it is re-added
        // on the next resume.
        backPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(
            this // LifecycleOwner
        ) {
            // In the paired view, back leaves the screen; in the new-camera view it returns to the
            // paired list. The !! assumes the flag has been given a value.
            if (viewModel.isShownScanPairedCamera.value!!) {
                findNavController().popBackStack()
            } else {
                viewModel.isShownScanPairedCamera.value = true
                viewModel.resetCameraList()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.unregisterBleStatusReceiver()
        viewModel.stopScanCamera()
    }

    private val bleStatusChangeCallback =
        object : BleControllerCallback.BleStatusChangeCallback {
            override fun onBleTurnOn() {
                // Turning Bluetooth back on only closes the "Bluetooth not enabled" dialog, if
                // shown, so the user is not sent back by its OK; scanning resumes through other
                // paths.
                val fragmentTag = BleNotConnectDialog::class.java.simpleName
                when (val dialog = childFragmentManager.findFragmentByTag(fragmentTag)) {
                    is BleNotConnectDialog -> {
                        dialog.dismiss()
                    }
                }
            }

            // Losing Bluetooth always stops the scan; what follows depends on the stage the
            // connection had reached.
            override fun onBleTurnOff() {
                viewModel.stopScanCamera()
                if (viewModel.connectStatus.value == ConnectStatus.READING) {
                    // Transfer setting file failed
                    viewModel.cancelReadSetting()
                    // The disconnect dialog is skipped when it or the not-enabled dialog is
                    // already up; its OK then chains to BleNotConnectDialog.
                    if (childFragmentManager.findFragmentByTag(BleDisconnectDialog::class.java.simpleName) == null
                        && childFragmentManager.findFragmentByTag(BleNotConnectDialog::class.java.simpleName) == null
                    ) {
                        val msg = getString(
                            R.string.strid_dlg_disconnected,
                            viewModel.connectDevice.deviceName
                        )
                        BleDisconnectDialog(
                            null,
                            msg,
                            "DLGID_01_37"
                        ).show(childFragmentManager)
                    }
                } else {
                    // Pairing or connecting is cancelled for its own stage; in every non-reading
                    // case the not-enabled dialog follows, and its OK leaves the screen.
                    when (viewModel.connectStatus.value) {
                        ConnectStatus.PAIRING -> {
                            viewModel.cancelPairing()
                        }
                        ConnectStatus.CONNECTING -> {
                            viewModel.cancelConnect()
                        }
                        else -> {
                            logger.debug("case " + viewModel.connectStatus.value.toString() + ": Skipped because there is no follow-up processing")
                        }
                    }
                    BleNotConnectDialog().show(childFragmentManager)
                }
            }
        }

    /**
     * Each call checks one missing condition and raises exactly one dialog or launcher for it;
     * their results call entryCheck again or end in showFtpSuspensionAlertNeverShowDialog or
     * popBackStack.
     */
    private fun entryCheck() {
        // Set IPAddress
        viewModel.hostName = appPrefs.ftpNetworkType?.toNetworkType()?.getIPAddress(requireContext())
            ?: ""

        // Android 12 and later check BLUETOOTH_SCAN and BLUETOOTH_CONNECT; older versions check
        // fine location instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On first use an explanation dialog comes first; its OK clears the pref and requests
            // both permissions, so this branch is not taken again.
            if (isBluetoothScanRequest()) {
                val msg1 =
                    getString(R.string.strid_dlg_ble_location_permission_android12_msg_1) + "\n" +
                            getString(R.string.strid_dlg_ble_location_permission_android12_msg_2)
                FirstBluetoothScanRequestDialog(dlgIDStr = "DLGID_01_71", messageStr = msg1).show(
                    childFragmentManager
                )
            } else {
                if (isBluetoothOn) {
                    if (isBluetoothGranted) {
                        // Bluetooth is On
                        showFtpSuspensionAlertNeverShowDialog()
                    } else {
                        // This application needs location permission
                        NeedBluetoothScanPermissionDialog().show(childFragmentManager)
                    }
                } else {
                    if (isSupportBluetooth) {
                        // No new enable request is launched while the not-enabled dialog is
                        // already waiting for the user.
                        if (childFragmentManager.findFragmentByTag(BleNotConnectDialog::class.java.simpleName) == null) {
                            // On Android 12+ the enable-Bluetooth prompt needs BLUETOOTH_CONNECT,
                            // so the permission is checked before launching it.
                            if (isBluetoothGranted) {
                                // Issue an activity for the user to turn on BLE
                                bleLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                            } else {
                                // This application needs location permission
                                NeedBluetoothScanPermissionDialog().show(childFragmentManager)
                            }
                        }
                    } else {
                        // This function cannot be used because your device is not compatible with
                        // Bluetooth specifications required for connecting to the camera.
                        val dlg = PopBackDialogFragment(
                            R.string.strid_dlg_not_enable_smartphone_incompatible,
                            dlgIDStr = "DLGID_01_55"
                        )
                        // Devices without BLE get a dialog whose OK leaves the screen, because
                        // nothing here can work on them.
                        dlg.show(childFragmentManager)
                    }
                }
            }
        } else {
            // Same shape as the Android 12+ branch, but keyed on the fine-location permission and
            // its own first-request pref.
            if (isFirstLocationRequest()) {
                // Need location permission for search Bluetooth
                FirstLocationRequestDialog().show(childFragmentManager)
            } else {
                if (isBluetoothOn) {
                    if (isLocationGranted) {
                        // Bluetooth is On
                        showFtpSuspensionAlertNeverShowDialog()
                    } else {
                        // Location permission is required to use Bluetooth
                        NeedLocationPermissionDialog().show(childFragmentManager)
                    }
                } else {
                    if (isSupportBluetooth) {
                        // Unlike the Android 12+ path, no permission is needed before asking to
                        // enable Bluetooth here.
                        if (childFragmentManager.findFragmentByTag(BleNotConnectDialog::class.java.simpleName) == null) {
                            // Issue an activity for the user to turn on BLE
                            bleLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                        }
                    } else {
                        // This function cannot be used because your device is not compatible with
                        // Bluetooth specifications required for connecting to the camera.
                        val dlg = PopBackDialogFragment(
                            R.string.strid_dlg_not_enable_smartphone_incompatible,
                            dlgIDStr = "DLGID_01_55"
                        )
                        dlg.show(childFragmentManager)
                    }
                }
            }
        }
    }

    // First location request for permissions
    private fun isFirstLocationRequest(): Boolean {
        return appPrefs.firstLocationPermissionCheck
    }

    private fun isBluetoothScanRequest(): Boolean {
        return appPrefs.firstBluetoothScanPermissionCheck
    }

    /**
     * Delegates to the view model's BLE availability check, which entryCheck treats as "Bluetooth
     * is on".
     */
    private val isBluetoothOn get() = viewModel.isBleAvailable()

    /**
     * Checks for BLE support in particular, not just classic Bluetooth.
     */
    private val isSupportBluetooth
        get() = requireActivity().packageManager.hasSystemFeature(
            PackageManager.FEATURE_BLUETOOTH_LE
        )

    private val isLocationGranted
        get() = checkSelfPermission(
            requireContext(), Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Both permissions are required; `and` evaluates both checks, with no short-circuit.
     */
    @get:RequiresApi(Build.VERSION_CODES.S)
    private val isBluetoothGranted get() = isBluetoothScanGranted and isBluetoothConnectGranted

    private val isBluetoothScanGranted
        @RequiresApi(Build.VERSION_CODES.S)
        get() = checkSelfPermission(
            requireContext(), Manifest.permission.BLUETOOTH_SCAN
        ) == PackageManager.PERMISSION_GRANTED

    private val isBluetoothConnectGranted
        @RequiresApi(Build.VERSION_CODES.S)
        get() = checkSelfPermission(
            requireContext(), Manifest.permission.BLUETOOTH_CONNECT
        ) == PackageManager.PERMISSION_GRANTED

    private fun showFtpSuspensionAlertNeverShowDialog() {
        // The entry check is marked finished before the alert shows, so later resumes and
        // recreated views scan directly instead of repeating the permission flow.
        viewModel.isEntryCheckFinished = true
        // A user who ticked "never show" gets an immediate scan; otherwise the dialog's OK button
        // starts it.
        if (appPrefs.isFtpSuspensionAlertNeverShow) {
            viewModel.scanCamera()
        } else {
            FtpSuspensionAlertNeverShowDialog().show(childFragmentManager)
        }
    }

    /**
     * Base for the alert dialogs here. onCreate casts the parent fragment to ScanCameraFragment,
     * so showing one anywhere other than this fragment's childFragmentManager throws.
     */
    open class ScanCameraDialog : BtftpAlertDialog {

        /**
         * No-argument constructor for the framework to use when it recreates the dialog.
         */
        constructor() : super()

        constructor(
            messageId: Int? = null,
            messageStr: String? = null,
            dlgIDStr: String
        ) : super(messageId, messageStr, dlgIDStr)

        lateinit var scanCameraFragment: ScanCameraFragment

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            scanCameraFragment = requireParentFragment() as ScanCameraFragment
        }

        override fun show(manager: FragmentManager, tag: String?) {
            // A show request is ignored when a fragment with the same tag already exists, which
            // prevents stacked duplicates of one dialog.
            when (manager.findFragmentByTag(tag)) {
                null -> super.show(manager, tag)
                else -> {
                    // do nothing
                }
            }
        }
    }

    /**
     * Base for the progress dialogs; it binds to the parent fragment the same way but has no
     * duplicate check in show.
     */
    open class ScanCameraProgressDialog : BtftpProgressDialog {

        constructor() : super()

        constructor(message: String, dlgId: String) : super(message, dlgId)

        lateinit var scanCameraFragment: ScanCameraFragment

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            scanCameraFragment = requireParentFragment() as ScanCameraFragment
        }
    }

    /**
     * After the base OK handling, leaves this screen by popping the back stack.
     */
    open class PopBackDialogFragment : ScanCameraDialog {

        constructor() : super()

        constructor(
            messageId: Int? = null,
            messageStr: String? = null,
            dlgIDStr: String
        ) : super(
            messageId,
            messageStr,
            dlgIDStr
        )

        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            findNavController().popBackStack()
        }
    }

    class FirstBluetoothScanRequestDialog : ScanCameraDialog {

        constructor() : super()

        constructor(messageId: Int? = null, messageStr: String? = null, dlgIDStr: String) : super(
            messageId,
            messageStr,
            dlgIDStr
        )

        @RequiresApi(Build.VERSION_CODES.S)
        override fun onClickPositiveButton() {
            // The first-time pref is cleared before the request, so the entryCheck that follows
            // the result moves past this dialog.
            appPrefs.firstBluetoothScanPermissionCheck = false
            scanCameraFragment.blePermissionsLauncher.launch(
                arrayOf(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            )
            super.onClickPositiveButton()
        }
    }

    class FirstLocationRequestDialog : ScanCameraDialog(
        R.string.strid_dlg_location_information_required_aos, dlgIDStr = "DLGID_01_54"
    ) {
        override fun onClickPositiveButton() {
            // The pref is cleared before launching, so entryCheck after the result does not show
            // the explanation again.
            appPrefs.firstLocationPermissionCheck = false
            scanCameraFragment.locationLauncher.launch(
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            super.onClickPositiveButton()
        }
    }

    class NeedLocationPermissionDialog : ScanCameraDialog(
        R.string.strid_dlg_location_information_required_aos, dlgIDStr = "DLGID_01_54"
    ) {
        /**
         * OK re-reads the permission state for the running Android version, then either continues
         * to the alert dialog or leaves the screen.
         */
        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (scanCameraFragment.isBluetoothGranted) {
                    scanCameraFragment.showFtpSuspensionAlertNeverShowDialog()
                } else {
                    findNavController().popBackStack()
                }
            } else {
                if (scanCameraFragment.isLocationGranted) {
                    scanCameraFragment.showFtpSuspensionAlertNeverShowDialog()
                } else {
                    findNavController().popBackStack()
                }
            }
        }

        override fun getNegativeLabelId(): String {
            return "strid_common_settings"
        }

        override fun getNegativeLabel(): String {
            return requireContext().getString(R.string.strid_common_settings)
        }

        /**
         * The negative button is relabelled as settings and opens this app's details page;
         * settingLauncher then re-checks on return.
         */
        override fun onClickNegativeButton() {
            // Display setting
            scanCameraFragment.settingLauncher.launch(
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + requireContext().packageName)
                )
            )

            super.onClickNegativeButton()
        }
    }

    class NeedBluetoothScanPermissionDialog : ScanCameraDialog(
        R.string.strid_dlg_ble_location_permission_android12_not_allowed, dlgIDStr = "DLGID_01_72"
    ) {
        /**
         * Same re-check as NeedLocationPermissionDialog, with a message about the Android 12
         * Bluetooth permissions.
         */
        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // check permissions again
                if (scanCameraFragment.isBluetoothGranted) {
                    scanCameraFragment.showFtpSuspensionAlertNeverShowDialog()
                } else {
                    findNavController().popBackStack()
                }
            } else {
                // check permissions again
                if (scanCameraFragment.isLocationGranted) {
                    scanCameraFragment.showFtpSuspensionAlertNeverShowDialog()
                } else {
                    findNavController().popBackStack()
                }
            }
        }

        override fun getNegativeLabelId(): String {
            return "strid_common_settings"
        }

        override fun getNegativeLabel(): String {
            return requireContext().getString(R.string.strid_common_settings)
        }

        /**
         * Opens this app's details settings; the re-check runs in settingLauncher when the user
         * returns.
         */
        override fun onClickNegativeButton() {
            // Display setting
            scanCameraFragment.settingLauncher.launch(
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + requireContext().packageName)
                )
            )

            super.onClickNegativeButton()
        }
    }

    /**
     * Shown whenever Bluetooth is off or its enable request was refused; OK leaves the screen.
     */
    class BleNotConnectDialog : PopBackDialogFragment(
        R.string.strid_dlg_not_enable_smartphone_bt, dlgIDStr = "DLGID_01_29"
    )

    class BleDisconnectDialog : ScanCameraDialog {
        constructor() : super()
        constructor(
            messageId: Int? = null,
            messageStr: String? = null,
            dlgIDStr: String
        ) : super(
            messageId,
            messageStr,
            dlgIDStr
        )

        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            // Chains to the not-enabled dialog on this fragment's child manager, since this
            // dialog's own child manager is not where those dialogs are looked up.
            BleNotConnectDialog().show(scanCameraFragment.childFragmentManager)
        }
    }

    class DisplayPairingScreenDialog : ScanCameraDialog(
        R.string.strid_dlg_annotation_display_paring_screen, dlgIDStr = "DLGID_01_34"
    ) {
        override fun onClickPositiveButton() {
            // The list is cleared before rescanning, so the camera just tried is listed again only
            // if it shows up in the new scan.
            scanCameraFragment.viewModel.resetCameraList()
            scanCameraFragment.viewModel.scanCamera()
            super.onClickPositiveButton()
        }
    }

    class ConnectErrorDialog : ScanCameraDialog {
        constructor() : super()
        constructor(
            messageId: Int? = null,
            messageStr: String? = null,
            dlgIDStr: String
        ) : super(
            messageId,
            messageStr,
            dlgIDStr
        )

        override fun onClickPositiveButton() {
            // After a failed connection the list is cleared and scanning restarts, so the user can
            // pick again.
            scanCameraFragment.viewModel.resetCameraList()
            scanCameraFragment.viewModel.scanCamera()
            super.onClickPositiveButton()
        }
    }

    class PairingProgressDialog : ScanCameraProgressDialog {
        constructor() : super()
        constructor(
            message: String,
            dlgId: String
        ) : super(message, dlgId)

        /**
         * Cancelling pairing restarts scanning, because selectCamera stopped it before connecting.
         */
        override fun onClickCancel() {
            scanCameraFragment.viewModel.cancelPairing()
            scanCameraFragment.viewModel.scanCamera()
            super.onClickCancel()
        }
    }

    class ConnectProgressDialog : ScanCameraProgressDialog {
        constructor() : super()
        constructor(
            message: String,
            dlgId: String
        ) : super(message, dlgId)

        override fun onClickCancel() {
            // A cancel from the new-camera view also brings back the paired view with an empty
            // list, as back does there.
            if (!scanCameraFragment.viewModel.isShownScanPairedCamera.value!!) {
                // New camera
                scanCameraFragment.viewModel.isShownScanPairedCamera.value = true
                scanCameraFragment.viewModel.resetCameraList()
            }
            scanCameraFragment.viewModel.cancelConnect()
            scanCameraFragment.viewModel.scanCamera()
            super.onClickCancel()
        }
    }

    class ReadProgressDialog : ScanCameraProgressDialog {
        constructor() : super()
        constructor(
            message: String,
            dlgId: String
        ) : super(message, dlgId)

        override fun onClickCancel() {
            // Cancelling the settings read rescans, as the other cancels do, so the user stays on
            // the camera list.
            scanCameraFragment.viewModel.cancelReadSetting()
            scanCameraFragment.viewModel.scanCamera()
            super.onClickCancel()
        }
    }

    /**
     * Custom-layout alert whose only way out is OK; it logs itself when created and on close, and
     * ends by starting the scan.
     */
    class FtpSuspensionAlertNeverShowDialog : DialogFragment() {
        private lateinit var binding: DialogFtpSuspensionAlertNeverShowBinding
        private lateinit var scanCameraFragment: ScanCameraFragment

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            appLogger.write("show_dialog") {
                put("dialog_id", "DLGID_01_63")
            }
            scanCameraFragment = requireParentFragment() as ScanCameraFragment
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Back presses and outside taps cannot dismiss it, so the scan is always started
            // through the OK button.
            isCancelable = false
            return Dialog(requireActivity())
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            // Inflated with the activity's inflater and not attached to the container; the Dialog
            // from onCreateDialog hosts it.
            binding = DialogFtpSuspensionAlertNeverShowBinding.inflate(requireActivity().layoutInflater)

            // CheckBox
            binding.checkBox.isChecked = appPrefs.isFtpSuspensionAlertNeverShow
            // The pref is written on every toggle, not only on OK, so the last box state is the
            // one kept.
            binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
                appPrefs.isFtpSuspensionAlertNeverShow = isChecked
            }

            // OK button
            binding.btnPositive.setOnClickListener {
                appLogger.write("close_dialog") {
                    put("dialog_id", "DLGID_01_63")
                    put("reason", "strid_common_ok")
                }

                // Dismissed before scanning starts, through the parent fragment's shared view
                // model.
                dismiss()
                scanCameraFragment.viewModel.scanCamera()
            }

            return binding.root
        }

        fun show(manager: FragmentManager) {
            // Uses the class simple name as the tag, so findFragmentByTag with that name can find
            // it.
            super.show(manager, this.javaClass.simpleName)
        }
    }
}
