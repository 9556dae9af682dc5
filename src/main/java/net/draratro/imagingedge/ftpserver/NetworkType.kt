/*
 * Maps each supported network mode to two probes: whether the mode is up, and which site-local
 * address the device has on it. Most probes scan java.net interfaces by name prefix into a
 * name-sorted map of interface to address, then take its first or last entry. Wi-Fi and hotspot
 * state come from WifiManager, Ethernet state from ConnectivityManager, and the hotspot interface
 * name from the getprop tool. Each mode has a stable integer id that valueOf looks up.
 */
package net.draratro.imagingedge.ftpserver

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import java.io.IOException
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections
import java.util.Enumeration
import java.util.TreeMap

/**
 * Defines network type.
 */
enum class NetworkType(val id: Int) {
    /**
     * Stands for Wi-Fi client mode.
     */
    WIFI(0) {
        override fun isEnabled(context: Context): Boolean {
            // Only the Wi-Fi radio being on is tested; whether a network is joined is not checked.
            return context.getSystemService(WifiManager::class.java).isWifiEnabled
        }

        override fun getIPAddress(context: Context): String? {
            return getWifiIPAddress()
        }
    },
    /**
     * Stands for Ethernet connection.
     */
    ETHERNET(1) {
        override fun isEnabled(context: Context): Boolean {
            // Up when any network that ConnectivityManager reports has an Ethernet transport.
            return getCapableTransports(context).contains(NetworkCapabilities.TRANSPORT_ETHERNET)
        }

        override fun getIPAddress(context: Context): String? {
            return getEthernetIPAddress()
        }
    },
    /**
     * Stands for Android USB Tethering(RNDIS) mode.
     */
    RNDIS(2) {
        override fun isEnabled(context: Context): Boolean {
            return getNicAddressList(NIC_PREFIX_RNDIS).isNotEmpty()
        }

        override fun getIPAddress(context: Context): String? {
            return getRndisIpAddress()
        }
    },
    /**
     * Stands for Wi-Fi tethering mode.
     */
    TETHERING(3) {
        override fun isEnabled(context: Context): Boolean {
            return context.getSystemService(WifiManager::class.java).let {
                isWifiApEnabled(it)
            }
        }

        override fun getIPAddress(context: Context): String? {
            return getTetheringIPAddress()
        }
    },
    /**
     * Stands for Ethernet Tethering mode.
     */
    ETHERNET_TETHERING(4) {
        override fun isEnabled(context: Context): Boolean {
            return getNicAddressList(NIC_PREFIX_ET).isNotEmpty()
        }

        override fun getIPAddress(context: Context): String? {
            // Uses the same et prefix lookup as ETHERNET, so both modes return the same address.
            return getEthernetIPAddress()
        }
    };

    companion object {
        /**
         * The ids are unique, so each id maps to one constant, and valueOf(7) gives null.
         */
        private val valueMap = values().associateBy { it.id }

        /**
         * Returns a [NetworkType] object associated with the specified
         * value [id]. If the value [id] is unknown, `null` is returned.
         */
        fun valueOf(id: Int) = valueMap[id]
    }

    abstract fun getIPAddress(context: Context): String?

    abstract fun isEnabled(context: Context): Boolean
}

private const val NIC_PREFIX_WL = "wl"
private const val NIC_PREFIX_SWL = "swl"
private const val NIC_PREFIX_RNDIS = "rndis"
private const val NIC_PREFIX_ET = "et"

// *****************************************************************************
// Network Utility functions
// *****************************************************************************

@Suppress("DEPRECATION")
private fun getCapableTransports(context: Context): Set<Int> {
    val capableTransports = setOf(
        NetworkCapabilities.TRANSPORT_CELLULAR,
        NetworkCapabilities.TRANSPORT_ETHERNET,
        NetworkCapabilities.TRANSPORT_WIFI
    )

    // Each network's capabilities are tested against the three transports and the matches are
    // merged: a Wi-Fi network plus an Ethernet one gives {WIFI, ETHERNET}. Networks whose
    // capabilities are null are skipped.
    context.getSystemService(ConnectivityManager::class.java)?.let { manager ->
        manager.allNetworks.asSequence()
            .toList()
            .mapNotNull { manager.getNetworkCapabilities(it) }
            .fold(mutableListOf<Int>()) { list, capabilities ->
                list.addAll(
                    capableTransports
                        .asSequence()
                        .filter { capability ->
                            capabilities.hasTransport(capability)
                        }.toSet()
                )
                list
            }.also {
                // This returns from the whole function, removing duplicates when several networks
                // share a transport.
                return it.toSet()
            }
    } ?: run {
        logger.error("ConnectivityManager is null.")
        return setOf()
    }
}

private fun getSiteLocalAddress(enumeration: Enumeration<InetAddress>): String? {
    val addresses = Collections.list(enumeration)

    addresses.forEach { inetAddress ->
        if (inetAddress.isSiteLocalAddress) {
            return inetAddress.hostAddress
        }
    }

    return null
}

private fun getTetheringIPAddress(): String? {
    var nic = ""

    // A missing or empty property leaves nic empty, and the code goes straight to the prefix scan.
    getProp("wifi.softap.interface")?.let {
        if (it.isNotEmpty()) {
            nic = it
        }
    }

    val hasNic = nic.isNotEmpty()

    if (hasNic) {
        // Retrieve the first IP address by NetworkInterface.
        val nicAddressList = getNicAddressList(nic)
        // The name is used as a prefix, so wlan1 would also match wlan10; the alphabetically first
        // of these wins.
        nicAddressList.firstEntry()?.value?.let {
            return it
        }
    }

    // Retrieve the last IP address, preferring swl interfaces over wl ones.
    val wlList = getNicAddressList(NIC_PREFIX_WL)
    val swlList = getNicAddressList(NIC_PREFIX_SWL)
    // With wlan0 and wlan1 both addressed and no swl interface, lastEntry picks wlan1, the
    // alphabetically last name.
    val prioritizedList = if (swlList.isNotEmpty()) swlList else wlList

    return prioritizedList.lastEntry()?.value
}

private fun getWifiIPAddress(): String? {
    // A host with no Wi-Fi NIC (a JVM running the app under Robolectric) names its address here.
    System.getProperty("visualstory.wifi.address")?.let { return it }
    val wlList = getNicAddressList(NIC_PREFIX_WL)
    val swlList = getNicAddressList(NIC_PREFIX_SWL)
    // This is the reverse of tethering: wl interfaces win and the first name is taken, so wlan0
    // and wlan1 give wlan0's address. The wl prefix never matches swl names.
    val prioritizedList = if (wlList.isEmpty()) swlList else wlList

    return prioritizedList.firstEntry()?.value
}

private fun getEthernetIPAddress(): String? {
    return getNicAddressList(NIC_PREFIX_ET)
            .firstEntry()
            ?.value
}

private fun getRndisIpAddress(): String? {
    return getNicAddressList(NIC_PREFIX_RNDIS)
            .firstEntry()
            ?.value
}

/**
 * Keys are interface names in a TreeMap, so the callers' firstEntry and lastEntry choose by
 * alphabetical name. Interfaces without a site-local address are left out, and a SocketException
 * yields an empty map.
 */
private fun getNicAddressList(prefix: String): TreeMap<String, String> {
    val nicIpList = TreeMap<String, String>()

    val networkInterfaceList = try {
        Collections.list(NetworkInterface.getNetworkInterfaces())
    } catch (e: SocketException) {
        logger.error("Failed to get network interface list", e)
        return nicIpList
    }

    for (networkInterface in networkInterfaceList) {
        val nicInetAddressesList = networkInterface.inetAddresses

        // Retrieve site local address if possible, or not.
        val hostAddress = getSiteLocalAddress(nicInetAddressesList)

        if (networkInterface.name.startsWith(prefix) && hostAddress != null) {
            nicIpList[networkInterface.name] = hostAddress
        }
    }

    return nicIpList
}

// isWifiApEnabled() is a hidden API of WifiManager, so it is called by reflection.
private fun isWifiApEnabled(wifiManager: WifiManager): Boolean {
    val clazzName = wifiManager.javaClass.simpleName
    // getMethod finds only public methods; if the lookup fails, the hotspot is reported as off.
    val method = try {
        wifiManager.javaClass.getMethod("isWifiApEnabled")
    } catch (e: Exception) {
        logger.warn("Failed to get method $clazzName#isWifiApEnabled", e)
        return false
    }
    val result = try {
        // When invoke throws, the catch yields Unit, which fails the Boolean test below, so false
        // is returned.
        method.invoke(wifiManager)
    } catch (e: Exception) {
        logger.warn("Failed to invoke method $clazzName#isWifiApEnabled' ", e)
    }
    return if (result is Boolean)
        result
    else {
        logger.warn("Result of $clazzName#isWifiApEnabled() is $result, not a boolean value.")
        false
    }
}

private fun getProp(propName: String): String? {
    // Runs getprop and returns the first output line trimmed, or null when there is no output or
    // the process can't start. The finally block closes all three streams and destroys the process
    // however reading ends.
    return Runtime.getRuntime().run {
        "getprop $propName".let { cmd ->
            try {
                val proc = exec(cmd)
                try {
                    val output = InputStreamReader(proc.inputStream, Charsets.UTF_8).readLines().getOrNull(0)
                    output?.trim()
                } finally {
                    proc.inputStream.close()
                    proc.errorStream.close()
                    proc.outputStream.close()
                    proc.destroy()
                }
            } catch (e: IOException) {
                logger.error("Failed to start process for $cmd", e)
                null
            }
        }
    }
}
