package net.draratro.imagingedge.ftpserver

import android.app.Notification
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlin.properties.Delegates

/**
 * Base foreground service that runs an FTP server.
 */
abstract class AbstractFtpServerService : Service(), FtpServerWrapperListener {

  companion object {
    /**
     * Configuration to execute FTP server.
     * Bundle key: [FtpServerConfiguration]
     */
    const val KEY_CONFIG = "key_config"

    /**
     * Status of ftp service.
     * Bundle key: [FtpServerStatus]
     */
    const val KEY_FTP_SERVICE_STATUS = "KEY_FTP_SERVICE_STATUS"

    /**
     * Broadcast action for answering ftp service status.
     */
    const val ACTION_IS_RUNNING = "jp.co.draratro.imagingedgemobile.visualstory.ftpserver_is_running"

    /**
     * Broadcast action for sending ftp service status.
     */
    const val ACTION_SEND_FTP_STATUS = "jp.co.draratro.imagingedgemobile.visualstory.ftpserver_send_ftp_status"

    /**
     * Broadcast action for requesting ftp service status.
     */
    const val ACTION_REQUEST_FTP_STATUS = "jp.co.draratro.imagingedgemobile.visualstory.ftpserver_request_ftp_status"
  }

  lateinit var config: FtpServerConfiguration

  private lateinit var ftpServer: FtpServerWrapper

  internal val localBroadcastManager by lazy {
    LocalBroadcastManager.getInstance(applicationContext)
  }

  /**
   * Every assignment broadcasts synchronously, even an unchanged value; the initial STOPPED is
   * never broadcast.
   */
  var status: FtpServerStatus by Delegates.observable(FtpServerStatus.STOPPED) { _, _, newValue ->
    // send intent to service holder activities.
    localBroadcastManager.sendBroadcastSync(Intent(ACTION_SEND_FTP_STATUS).putExtra(KEY_FTP_SERVICE_STATUS, newValue))
  }

  /**
   * Clear Ftp notification.
   */
  abstract fun resetFtpServerNotification()

  /**
   * Create FTP notification.
   */
  abstract fun createForegroundNotification(): Notification

  /**
   * Get notification id from Server.
   *
   * @return Id of notification.
   */
  abstract fun getNotificationId(): Int

  /**
   * Notify FTP result by Server.
   *
   * @param event result event of ftp.
   */
  abstract fun notifyForegroundNotification(event: FtpServerEvent)

  /**
   * Registered only so that, while the service lives, sending ACTION_IS_RUNNING finds a receiver
   * and sendBroadcast returns true.
   */
  private val broadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      // Nop.
    }
  }
  /**
   * Replies with the current status for holders that registered after the last change and missed
   * its broadcast.
   */
  private val ftpStatusReqReceiver = object : BroadcastReceiver() {
    override
    fun onReceive(context: Context?, intent: Intent?) {
      if (intent?.action == ACTION_REQUEST_FTP_STATUS) {
        // send intent to service holder activities.
        localBroadcastManager.sendBroadcastSync(Intent(ACTION_SEND_FTP_STATUS).putExtra(KEY_FTP_SERVICE_STATUS, status))
      }
    }
  }

  override fun onCreate() {
    super.onCreate()
    localBroadcastManager.registerReceiver(broadcastReceiver, IntentFilter(ACTION_IS_RUNNING))
    localBroadcastManager.registerReceiver(ftpStatusReqReceiver, IntentFilter(ACTION_REQUEST_FTP_STATUS))
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    resetFtpServerNotification()
    val notification = createForegroundNotification()
    // Goes foreground before reading the config, so the notification is posted even when starting
    // fails below.
    startForeground(getNotificationId(), notification)

    try {
      // A null intent or missing extra makes this cast throw; the catch then stops the service.
      config = intent?.getSerializableExtra(KEY_CONFIG) as FtpServerConfiguration
      if (::ftpServer.isInitialized) {
        ftpServer.stop()
      }
      ftpServer = FtpServerWrapper(applicationContext, config, this)
      ftpServer.start()
      // IDLE is set only after start() returns without throwing.
      status = FtpServerStatus.IDLE
    } catch (e: Exception) {
      logger.error("Failed to start FTP server.", e)
      stopSelf()
    }
    // use Service.START_REDELIVER_INTENT
    return START_FLAG_REDELIVERY or START_FLAG_RETRY
  }

  override fun onDestroy() {
    localBroadcastManager.unregisterReceiver(broadcastReceiver)
    localBroadcastManager.unregisterReceiver(ftpStatusReqReceiver)
    // Holder activities still receive this broadcast; only this service's own receivers were
    // removed.
    status = FtpServerStatus.STOPPED
    super.onDestroy()
    // The server is not created when starting failed.
    if (::ftpServer.isInitialized) {
      ftpServer.stop()
    }
    stopForeground(true)
  }

  /**
   * Called when the server stops by itself; the service ends with it and reports DISCONNECTED.
   */
  override fun onFtpServerStopped() {
    logger.error("FTP Server is stopped.")
    stopSelf()
    notifyForegroundNotification(FtpServerEvent.DISCONNECTED)
  }
}
