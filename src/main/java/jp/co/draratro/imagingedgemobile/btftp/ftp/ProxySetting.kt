/*
 * Chooses PROXY, ORIGINAL or both; parcelled by ordinal, so keep this order.
 */
package jp.co.draratro.imagingedgemobile.btftp.ftp

enum class ProxySetting {
    PROXY,
    ORIGINAL,
    PROXY_ORIGINAL
}
