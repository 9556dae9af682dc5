package net.draratro.imagingedge.ftpserver

/**
 * FTP server event shown to the user during ftp import.
 */
@Suppress("EnumNaming")
enum class FtpServerEvent {
  /** Waiting till camera connected. */
  WAITING,
  /** Importing files. */
  IMPORTING,
  /** Importing failed. */
  FAILED,
  /** Importing failed as Sony RAW is unsupported. */
  FAILED_SONY_RAW,
  /** Camera is already disconnected when the image is imported to Mobile. */
  DISCONNECTED_TO_FAILED,
  /** Camera is disconnected after done importing. */
  DISCONNECTED,
  /** Importing movie is not supported. */
  FAILED_MOVIE_UNSUPPORTED,
  /** Importing movie is too big to import. */
  FAILED_MOVIE_SIZE
}
