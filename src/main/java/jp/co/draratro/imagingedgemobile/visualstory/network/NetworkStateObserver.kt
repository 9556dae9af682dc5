/*
 * Registers a ConnectivityManager callback for validated internet networks as soon as an instance
 * is constructed. It calls callback on every onAvailable and onLost, with no lifecycle check. The
 * registered callback object is not stored, so this class offers no way to unregister it.
 */
package jp.co.draratro.imagingedgemobile.visualstory.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

/**
 * ネットワークスタータスの監視クラス。
 *
 * インスタンス生成時に監視を開始する。
 *
 * @param context アプリケーションコンテキスト。
 * @param callback ネットワークスタータスの変化があった場合に呼び出されるコールバック。
 */
class NetworkStateObserver(context: Context, callback: () -> Unit) {

    init {
        // ネットワーク状態を監視する設定
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            .build()
        // ネットワークの状態変化をNetworkCallback内で通知する。
        context.getSystemService(ConnectivityManager::class.java).registerNetworkCallback(
            request, object : ConnectivityManager.NetworkCallback() {
                override fun onLost(network: Network) {
                    super.onLost(network)
                    callback.invoke()
                }

                // callback gets no argument, so the current state must be read separately, for
                // example via Context.networkState.
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    callback.invoke()
                }
            }
        )
    }
}
