/*
 * Builds an on-demand NetworkState from ConnectivityManager. Each network is mapped to its
 * capabilities and kept only if it has both internet and validated capabilities, then the list is
 * classified. Two function forms with distinct JVM names expose the same property.
 */
package jp.co.draratro.imagingedgemobile.visualstory.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * ネットワーク接続状態を返す。この時点での状態を取得するだけのため、
 * ネットワークの変化を監視したい場合は [NetworkState.Companion.observe] のように
 * NetworkCallbackを設定すること。
 */
val Context.networkState: NetworkState
    get() = activeNetworks
        .run {
            when {
                // Wi-Fi wins when any kept network uses it, so Wi-Fi plus cellular yields
                // NetworkState(true, true).
                any { it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) } -> {
                    NetworkState(true, true)
                }
                isNotEmpty() -> {
                    NetworkState(true, false)
                }
                else -> {
                    NetworkState(false)
                }
            }
        }

/**
 * [networkState] in the two call forms the screens use.
 */
@JvmName("networkStateOf")
fun Context.getNetworkState(): NetworkState = networkState

@JvmName("networkStateFor")
fun getNetworkState(context: Context): NetworkState = context.networkState

/**
 * 有効なネットワーク接続情報リストを返す。
 */
private val Context.activeNetworks: List<NetworkCapabilities>
    get() = getSystemService(ConnectivityManager::class.java).run {
        // mapNotNull drops networks whose capabilities come back null, such as a network lost
        // between the two calls.
        allNetworks.mapNotNull { getNetworkCapabilities(it) }
            .filter { it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
            .filter { it.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) }
    }
