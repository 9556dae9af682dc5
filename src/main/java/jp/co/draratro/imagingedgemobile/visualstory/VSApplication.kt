package jp.co.draratro.imagingedgemobile.visualstory

import android.net.ConnectivityManager
import jp.co.draratro.imagingedgemobile.btftp.BTFTPRepository
import jp.co.draratro.imagingedgemobile.visualstory.auth.UserInfoStorage
import jp.co.draratro.imagingedgemobile.visualstory.network.NetworkStateObserver
import jp.co.draratro.imagingedgemobile.visualstory.preference.AppPreferences
import net.draratro.imagingedge.ImagingEdge
import net.draratro.imagingedge.applog.AppLog
import net.draratro.imagingedge.repository.ImagingEdgeRepository

/**
 * Each of these must be assigned before its first read, or the read throws
 * UninitializedPropertyAccessException.
 */
lateinit var appPrefs: AppPreferences
lateinit var appLogger: AppLog
lateinit var userInfoStorage: UserInfoStorage
lateinit var btftpRepository: BTFTPRepository
lateinit var ieRepository: ImagingEdgeRepository
lateinit var imagingEdge: ImagingEdge
lateinit var networkCallback: ConnectivityManager.NetworkCallback
lateinit var subscriptionManager: SubscriptionManager
lateinit var networkStateObserver: NetworkStateObserver
