/*
 * Holds a connectivity snapshot and offers observe, which ties a ConnectivityManager callback to a
 * lifecycle owner. The network callback is registered on the main looper for validated internet
 * networks. It runs callback on availability or loss only while the owner is at least STARTED, and
 * callback also runs on each ON_START so the caller refreshes on return. The registration is
 * removed on ON_DESTROY.
 */
package jp.co.draratro.imagingedgemobile.visualstory.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * スマートデバイスのネットワーク接続状態を表す。
 *
 * @property isConnected 接続状態を表す。
 * @property isWiFi WiFiの接続状態を表す。
 */
data class NetworkState(val isConnected: Boolean, val isWiFi: Boolean = false) {

    companion object {

        /**
         * 監視対象のライフサイクルの状態に合わせてNetworkCallbackを通してイベントを受け取り、
         * [callback]を実行する。
         */
        fun observe(owner: LifecycleOwner, context: Context, callback: () -> Unit) {
            // A destroyed owner never delivers ON_DESTROY, so registering here would leave the
            // network callback with no removal.
            if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return

            val networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    // Events while the owner is stopped are dropped; the ON_START observer below
                    // calls callback again when it starts, covering changes missed meanwhile.
                    if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        callback()
                    }
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        callback()
                    }
                }
            }

            // ネットワーク状態を監視する設定
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                .build()

            // ネットワークの状態変化をNetworkCallback内で通知する。
            context.getSystemService(ConnectivityManager::class.java)
                .registerNetworkCallback(request, networkCallback, Handler(Looper.getMainLooper()))

            // 開始時に[callback]を実行し、破棄時にネットワークのコールバックを解除する。
            owner.lifecycle.addObserver(object : LifecycleObserver {
                // If the owner is already STARTED or later, addObserver replays ON_START during
                // that call, so callback runs once before observe returns.
                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                fun onStart() {
                    callback()
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onPause() {
                    context.getSystemService(ConnectivityManager::class.java)
                        .unregisterNetworkCallback(networkCallback)
                }
            })
        }
    }
}
