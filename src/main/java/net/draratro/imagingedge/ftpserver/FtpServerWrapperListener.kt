package net.draratro.imagingedge.ftpserver

import java.io.File
import java.net.InetSocketAddress

interface FtpServerWrapperListener {

    /**
     * Invoked when a remote file is uploaded to server and the upload started.
     */
    fun onFtpUploadStart(filePath: String, sender: InetSocketAddress)

    /**
     * Invoked when a remote file is uploaded to server and the upload ended.
     */
    fun onFtpUploadEnd(filePath: String, file: File, sender: InetSocketAddress)

    /**
     * Invoked when an error is detected during uploading.
     */
    fun onFtpErrorReplied(filePath: String, sender: InetSocketAddress, code: Int)

    /**
     * Invoked when the FTP server has been stopped unexpectedly.
     */
    fun onFtpServerStopped()
}
