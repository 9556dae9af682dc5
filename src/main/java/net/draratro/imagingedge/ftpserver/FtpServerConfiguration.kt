/*
 * Holds the settings the FTP server wrapper starts with and rejects invalid values at construction
 * with IllegalArgumentException. Being Serializable, it can travel as an Intent extra.
 */
package net.draratro.imagingedge.ftpserver

import java.io.File
import java.io.Serializable

/**
 * FTP server configuration for [FtpServerWrapper].
 */
data class FtpServerConfiguration(
  val networkType: NetworkType,
  val address: String,
  val port: Int,
  val homeDir: File,
  val username: String,
  val password: String,
  val maxThreads: Int = 1,
  val passivePorts: Set<Int>? = null
) : Serializable {
  init {
    require(port in 0..65535) { "port must be in range 0-65535." }
    require(username.isNotBlank()) { "username must not be blank." }
    require(password.isNotBlank()) { "password must not be blank." }
    require(maxThreads > 0) { "maxThreads must be greater than 1." }
    // A null set skips these checks, but an empty set fails the size check.
    passivePorts?.let {
      require(!it.contains(port)) { "passive ports must not contain main port ($port) : ($passivePorts)." }
      require(it.size >= 1) { "passive ports must contain 1 item at least." }
      require(it.all { p -> p in 1..65535 }) { "passive ports must be in range 1-65535." }
    }
  }
}

/** Convert this set as like "49152,49153,49154". */
fun Set<Int>.asPassivePorts(): String {
  check(size >= 1)
  // Sorting fixes the order, so {49154, 49152} gives "49152,49154"; an empty set fails the check
  // above with IllegalStateException.
  return sorted().joinToString(",")
}
