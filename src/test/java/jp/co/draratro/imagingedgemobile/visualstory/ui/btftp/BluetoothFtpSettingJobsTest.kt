/*
 * Drives the camera FTP-setting flow under Robolectric and checks what a Bluetooth LE camera
 * receives or which error appears, plus a Parcel round trip of CameraFtpSetting.
 * pickTheScannedCamera builds a Camera, installs PhoneKeyStore and walks from the signed-in home
 * through a project's import screens to the Bluetooth scan, then taps the first listed camera.
 * Camera registers a bonded device and its scan result, and intercepts the app's GATT connection.
 * Each callback it answers is handed to the app on its own single thread, in order, after the
 * app's call returns. PhoneKeyStore keeps its RSA pairs in a map shared by its two services, for
 * the life of the object.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.btftp

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.pm.PackageManager
import android.os.Parcel
import android.security.keystore.KeyGenParameterSpec
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.UUID
import java.util.concurrent.Executors
import jp.co.draratro.imagingedgemobile.btftp.ble.BleWriteSettingUtil
import jp.co.draratro.imagingedgemobile.btftp.ftp.CameraFtpSetting
import jp.co.draratro.imagingedgemobile.btftp.ftp.FtpPowerSave
import jp.co.draratro.imagingedgemobile.commonlibrary.ble.BleUUID
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.awaitDialog
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.clickPositive
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.currentFragment
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.dialogs
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.waitUntil
import jp.co.draratro.imagingedgemobile.visualstory.ImportHelpers.openFirstProject
import jp.co.draratro.imagingedgemobile.visualstory.MainActivity
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport.FtpImportEntry1Fragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport.FtpImportEntry3Fragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport.FtpImportServerOffFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.util.ReflectionHelpers

/** FTP settings written into a camera over Bluetooth LE: scan, connect, read its servers, write. */
@RunWith(RobolectricTestRunner::class)
class BluetoothFtpSettingJobsTest {
    /**
     * Runs after every test, pass or fail, and stops the cloud that AppHarness runs behind
     * signedInMain.
     */
    @After
    fun tearDown() = AppHarness.stopCloud()

    @Test
    fun theAppsFtpSettingsAreWrittenIntoAPairedCamera() {
        // With readable = true the camera passes each read's status through unchanged, so the app
        // can read the server titles and go on to WriteSettingFragment.
        val (activity, camera) = pickTheScannedCamera(readable = true)
        // check is used instead of an assertion so that, on timeout, the message lists the dialogs
        // on screen and shows where the flow stopped.
        check(waitUntil { activity.currentFragment() is WriteSettingFragment }) { "not connected: ${activity.dialogs()}" }
        // Pressing write starts the writes. The camera records each one, and after the end frame
        // it notifies the result, after which the test expects WriteCompletedDialog.
        activity.click(R.id.write_setting)
        check(waitUntil { activity.dialogs().any { it is WriteSettingFragment.WriteCompletedDialog } }) { "not written: ${activity.dialogs()}" }

        // The camera got the start of server 1, the port, user and password of the app's server and the end, as the code frames them.
        val expected = listOf(
            BleUUID.FTP_SETTINGS_CHARA_OPERATION.uuid to BleWriteSettingUtil.createWriteStartByte(1),
            BleUUID.FTP_SETTINGS_CHARA_PORT.uuid to BleWriteSettingUtil.getWriteData(appPrefs.ftpPort.toString())!!,
            BleUUID.FTP_SETTINGS_CHARA_USER.uuid to BleWriteSettingUtil.getWriteData(appPrefs.ftpUsername!!)!!,
            BleUUID.FTP_SETTINGS_CHARA_PWD.uuid to BleWriteSettingUtil.getWriteData(appPrefs.ftpPassword!!)!!,
            BleUUID.FTP_SETTINGS_CHARA_OPERATION.uuid to BleWriteSettingUtil.createWriteEndByte(),
        )
        // ByteArray equality is by identity, so both sides are turned into byte lists. Lists
        // compare in order and by length, so a sixth write or a swapped pair fails the test.
        assertEquals(expected.map { it.first to it.second.toList() }, camera.written.map { it.first to it.second.toList() })
        // The dialog's OK ends the write.
        activity.dialogs().filterIsInstance<WriteSettingFragment.WriteCompletedDialog>().first().clickPositive()
        // That OK should lead to the third step of the import wizard.
        assertTrue(waitUntil { activity.currentFragment() is FtpImportEntry3Fragment })
    }

    @Test
    fun aCameraWhoseSettingsCannotBeReadShowsTheConnectionError() {
        // With readable = false every characteristic read reaches the app as GATT_FAILURE,
        // whatever its real status.
        val activity = pickTheScannedCamera(readable = false).first
        // The reading progress gives way to the connection error, whose OK returns to the list.
        check(waitUntil { activity.dialogs().any { it is ScanCameraFragment.ConnectErrorDialog } && activity.dialogs().none { it is ScanCameraFragment.ReadProgressDialog } }) {
            "no error: ${activity.dialogs()}"
        }
        // awaitDialog returns the error dialog of that type, and its positive button is pressed.
        activity.awaitDialog<ScanCameraFragment.ConnectErrorDialog>().clickPositive()
        // Both conditions are needed: no dialog is left open, and the scan screen is current
        // again.
        assertTrue(waitUntil { activity.dialogs().isEmpty() && activity.currentFragment() is ScanCameraFragment })
    }

    @Test
    fun aSettingComesBackWholeFromAParcel() {
        // Two strings and an enum are set, so each kind of field is written and read back.
        val setting = CameraFtpSetting().apply { address = "192.168.0.2"; port = "21"; ftpPowerSave = FtpPowerSave.ON }
        // setDataPosition(0) rewinds the parcel; without it the read would start after the written
        // data.
        val parcel = Parcel.obtain().apply { writeParcelable(setting, 0); setDataPosition(0) }
        // The typed readParcelable form is used; the !! fails the test if nothing is read.
        val read = parcel.readParcelable(CameraFtpSetting::class.java.classLoader, CameraFtpSetting::class.java)!!
        // The three fields are compared as one list, so a mismatch shows all of them at once.
        assertEquals(listOf("192.168.0.2", "21", FtpPowerSave.ON), listOf(read.address, read.port, read.ftpPowerSave))
    }

    /** From the signed-in start: a project's import, camera Wi-Fi, Bluetooth, and the first camera the scan lists is tapped. */
    private fun pickTheScannedCamera(readable: Boolean): Pair<MainActivity, Camera> {
        // signedInMain returns a pair; its first element is the activity controller, and get()
        // gives the activity.
        val activity = AppHarness.signedInMain().first.get()
        // Opening the project brings up the screen that holds import_button.
        activity.openFirstProject()
        // The Camera is built before any click. Its init registers the bonded device and the scan
        // result, so they are already there when the scan screen scans.
        val camera = Camera(readable)
        // install returns early if the provider is already registered, so calling it in every test
        // adds it only once.
        PhoneKeyStore.install()
        // The flags are set before the flow starts, so the screens they guard see these values.
        appPrefs.firstBluetoothScanPermissionCheck = false
        appPrefs.isFtpSuspensionAlertNeverShow = true
        activity.click(R.id.import_button)
        assertTrue(waitUntil { activity.currentFragment() is FtpImportServerOffFragment })
        activity.click(R.id.camera_wifi_button)
        // This confirms the first-use Wi-Fi caution dialog.
        activity.awaitDialog<FtpImportServerOffFragment.FirstWifiAlertDialogFragment>().clickPositive()
        assertTrue(waitUntil { activity.currentFragment() is FtpImportEntry1Fragment })
        // bleButton leads on to ScanCameraFragment.
        activity.click(R.id.bleButton)

        // This is a lambda so that the list is looked up again on each try; it is null until the
        // scan screen's view exists.
        val list = { activity.findViewById<RecyclerView>(R.id.recycler_view) }
        // The wait covers both the screen and a bound holder at position 0, because the scan
        // result fills the list after the screen appears.
        check(waitUntil { activity.currentFragment() is ScanCameraFragment && list()?.findViewHolderForAdapterPosition(0) != null }) {
            "no camera listed: ${activity.currentFragment()} ${activity.dialogs()} ${list()?.adapter?.itemCount}"
        }
        // Tapping the row starts the connection, which the device's interceptor hands to
        // Camera.connected.
        list().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return activity to camera
    }

    /**
     * The phone's key store (AndroidKeyStore, where the app keeps the FTP user and password while it
     * writes them): RSA key pairs kept in memory, made on request.
     */
    private object PhoneKeyStore : Provider("AndroidKeyStore", "1.0", "in-memory key store of the test phone") {
        /**
         * Maps each alias to its key pair. The generator fills it, and the key store serves and
         * deletes from it.
         */
        private val pairs = mutableMapOf<String, KeyPair>()

        /**
         * The provider is registered under the name AndroidKeyStore with a KeyStore service and an
         * RSA KeyPairGenerator service.
         */
        fun install() {
            if (Security.getProvider(name) != null) return
            // Each newInstance makes a new KeyStoreSpi, but every instance reads the same pairs
            // map.
            putService(object : Service(this, "KeyStore", "AndroidKeyStore", "PhoneKeyStore", null, null) {
                override fun newInstance(parameter: Any?) = object : KeyStoreSpi() {
                    // Loading reads nothing, because the contents are only what pairs already
                    // holds.
                    override fun engineLoad(stream: InputStream?, password: CharArray?) {}
                    override fun engineLoad(param: KeyStore.LoadStoreParameter?) {}
                    override fun engineContainsAlias(alias: String) = alias in pairs
                    override fun engineGetKey(alias: String, password: CharArray?): Key? = pairs[alias]?.private
                    // A certificate is built on each call around the pair's public key; both
                    // verify methods accept any key without checking.
                    override fun engineGetCertificate(alias: String): Certificate? = pairs[alias]?.let { pair ->
                        object : Certificate("X.509") {
                            override fun getPublicKey(): PublicKey = pair.public
                            override fun getEncoded() = pair.public.encoded
                            override fun verify(key: PublicKey?) {}
                            override fun verify(key: PublicKey?, sigProvider: String?) {}
                            override fun toString() = "certificate of $alias"
                        }
                    }
                    // The chain has one entry, that certificate, or is null when the alias is
                    // unknown.
                    override fun engineGetCertificateChain(alias: String) = engineGetCertificate(alias)?.let { arrayOf(it) }
                    override fun engineGetCreationDate(alias: String) = null
                    // Setting entries throws UnsupportedOperationException; keys enter only
                    // through the generator below.
                    override fun engineSetKeyEntry(alias: String, key: Key?, password: CharArray?, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
                    override fun engineSetKeyEntry(alias: String, key: ByteArray?, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
                    override fun engineSetCertificateEntry(alias: String, cert: Certificate?) = throw UnsupportedOperationException()
                    // Deleting removes the pair, so the next generation under that alias makes a
                    // new one.
                    override fun engineDeleteEntry(alias: String) { pairs.remove(alias) }
                    // The aliases are a snapshot copy of the keys, so later changes to pairs do
                    // not affect an enumeration in use.
                    override fun engineAliases() = java.util.Collections.enumeration(pairs.keys.toList())
                    override fun engineSize() = pairs.size
                    override fun engineIsKeyEntry(alias: String) = alias in pairs
                    override fun engineIsCertificateEntry(alias: String) = false
                    override fun engineGetCertificateAlias(cert: Certificate?) = null
                    override fun engineStore(stream: OutputStream?, password: CharArray?) {}
                }
            })
            // This is the RSA key pair generator that callers reach by naming this provider.
            putService(object : Service(this, "KeyPairGenerator", "RSA", "PhoneKeyPairGenerator", null, null) {
                override fun newInstance(parameter: Any?) = object : KeyPairGeneratorSpi() {
                    private var alias = ""
                    override fun initialize(keysize: Int, random: SecureRandom?) {}
                    // The cast throws ClassCastException for any spec other than
                    // KeyGenParameterSpec. Only its keystoreAlias is used.
                    override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
                        alias = (params as KeyGenParameterSpec).keystoreAlias
                    }
                    // The keys themselves come from KeyPairGenerator.getInstance("RSA") at 2048
                    // bits. The new pair is stored under the alias before it is returned.
                    override fun generateKeyPair(): KeyPair =
                        KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair().also { pairs[alias] = it }
                }
            })
            // addProvider appends the provider at the lowest preference.
            Security.addProvider(this)
        }
    }

    /**
     * This asserts that performClick returned true, which means the view had a click listener to
     * run.
     */
    private fun MainActivity.click(id: Int) = assertTrue(findViewById<View>(id).performClick())

    /**
     * A paired camera at the Android Bluetooth API level: advertises itself, serves the FTP-settings
     * service (server titles, port, operation, result), records what is written and notifies the
     * result once the end of the write is signalled.
     */
    private class Camera(private val readable: Boolean = true) {
        // Holds pairs of characteristic UUID and the written value, in the order written. The
        // value is cloned so later writes to the same characteristic cannot change it.
        val written = mutableListOf<Pair<String, ByteArray>>()
        /** The air between camera and phone: the camera's answers reach the app one by one, after its call returns. */
        private val air = Executors.newSingleThreadExecutor { Thread(it).apply { isDaemon = true } }
        // Declared before result and init, because property initializers and init run in
        // declaration order and characteristic() adds to this service.
        private val service = BluetoothGattService(uuid(BleUUID.FTP_SETTINGS_SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        // The writable descriptor lets the app switch on notifications for the result
        // characteristic.
        private val result = characteristic(BleUUID.FTP_SETTINGS_CHARA_RESULT).apply {
            addDescriptor(BluetoothGattDescriptor(uuid(BleUUID.FTP_SETTINGS_CHARA_DESCRIPTOR), BluetoothGattDescriptor.PERMISSION_WRITE))
        }

        init {
            // Only the title characteristic starts with a value. The port, user, password and
            // operation characteristics start empty and are created only so that the service has
            // them.
            characteristic(BleUUID.FTP_SETTINGS_CHARA_TITLE).value = byteArrayOf(0, 0, 0) + "Server1\n\u0000\n\u0000".toByteArray()
            characteristic(BleUUID.FTP_SETTINGS_CHARA_PORT)
            characteristic(BleUUID.FTP_SETTINGS_CHARA_USER)
            characteristic(BleUUID.FTP_SETTINGS_CHARA_PWD)
            characteristic(BleUUID.FTP_SETTINGS_CHARA_OPERATION)
            // These are the permissions and the BLE feature that scanning and connecting need.
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION)
            shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
            val adapter = app.getSystemService(BluetoothManager::class.java).adapter
            adapter.enable()
            val device = ShadowBluetoothDevice.newInstance("11:22:33:44:55:66")
            shadowOf(device).setName("ILCE-TEST")
            // The device is marked bonded and also listed in the adapter's bonded set.
            shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
            shadowOf(adapter).setBondedDevices(setOf(device))
            // When the app opens GATT on this device, its BluetoothGatt is passed to connected().
            shadowOf(device).setGattConnectionInterceptor { gatt -> connected(gatt) }
            // Scan service 0x1800; maker data: maker, camera, version 2, model, functions (pairing, setting, setting enabled)
            val advertisement = byteArrayOf(3, 0x03, 0x00, 0x18, 12, 0xFF.toByte(), 0x2D, 0x01, 0x03, 0x00, 0x02, 0x00, 0x41, 0x42, 0x22, 0x83.toByte(), 0x00)
            // parseFromBytes is not public API, so it is called by reflection.
            val record = ReflectionHelpers.callStaticMethod<ScanRecord>(ScanRecord::class.java, "parseFromBytes", ReflectionHelpers.ClassParameter.from(ByteArray::class.java, advertisement))
            // Adds the scan result with an RSSI of -50 and a timestamp of 0.
            shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, record, -50, 0))
        }

        // Each call makes one read, write and notify characteristic, adds it to service and
        // returns it.
        private fun characteristic(id: BleUUID) = BluetoothGattCharacteristic(
            uuid(id),
            BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE,
        ).also { service.addCharacteristic(it) }

        // BleUUID holds the UUID as a string; fromString throws if the string is malformed.
        private fun uuid(id: BleUUID) = UUID.fromString(id.uuid)

        /** The app's GATT client: the camera serves its service, answers writes, and comes up a moment later. */
        private fun connected(gatt: BluetoothGatt) {
            val shadow = shadowOf(gatt)
            // Captures the app's own callback before setGattCallback below replaces it.
            val app = shadow.gattCallback
            // The service becomes discoverable, and notifications on result are allowed, so the
            // app can discover it and subscribe.
            shadow.addDiscoverableService(service)
            shadow.allowCharacteristicNotification(result)
            // The wrapper forwards each event to the app's callback on the air thread.
            shadow.setGattCallback(object : BluetoothGattCallback() {
                override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) = air.execute { app.onConnectionStateChange(g, status, newState) }
                override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = air.execute { app.onServicesDiscovered(g, status) }
                override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) = air.execute { app.onMtuChanged(g, mtu, status) }
                override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) = air.execute { app.onDescriptorWrite(g, d, status) }
                // Reads keep their status only when the camera is readable; otherwise the status
                // becomes GATT_FAILURE.
                @Deprecated("platform form") override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) =
                    air.execute { app.onCharacteristicRead(g, c, if (readable) status else BluetoothGatt.GATT_FAILURE) }
                override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                    // Each write is recorded at once, in call order, before its answer is queued.
                    written += c.uuid.toString() to c.value.clone()
                    // The end of a write is recognised by comparing the bytes with the end frame.
                    val end = c.value.contentEquals(BleWriteSettingUtil.createWriteEndByte())
                    air.execute { app.onCharacteristicWrite(g, c, status) }
                    // The result notification is queued after the write's answer on the same
                    // thread, so the app always sees the answer first.
                    if (end) air.execute {
                        result.value = byteArrayOf(8, 0, 0, 0, 0, 0, 0, 0, 0)
                        app.onCharacteristicChanged(g, result)
                    }
                }
            })
            val manager = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager::class.java)
            // After a 100 ms pause on the air thread, the manager lists the device as connected on
            // GATT and connect() is called. The connection therefore comes up after the app's call
            // has returned.
            air.execute { Thread.sleep(100); shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, gatt.device); gatt.connect() }
        }
    }
}
