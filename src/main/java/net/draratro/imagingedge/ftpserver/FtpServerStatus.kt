package net.draratro.imagingedge.ftpserver

/**
 * FTP server status held by [AbstractFtpServerService].
 */
@Suppress("EnumNaming")
enum class FtpServerStatus {
  /** Service status */
  STOPPED,
  /** FTP server status */
  IDLE,
  /** FTP server status. Commands from client come to the server. */
  IMPORTING,
  /** FTP server status. Error is happen on imported command. */
  IMPORT_ERROR
}
