/*
 * Starts the FTP server wrapper on loopback with a temporary home directory and sends it one file
 * with Apache Commons Net's FTPClient. The listener records each callback as a line of text and
 * counts a latch down when an upload ends. The test waits on that latch, then checks that start
 * and end came in that order with no error, and that the file on disk holds the bytes sent.
 */
package net.draratro.imagingedge.ftpserver

import java.io.File
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.apache.commons.net.ftp.FTP
import org.apache.commons.net.ftp.FTPClient
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FtpServerWrapperTest {

    @Test
    fun aFileSentByAnFtpClientReachesTheHomeDirAndTheListener() {
        val home = Files.createTempDirectory("ftp").toFile()
        // Opens and closes a socket on port 0 only to learn a free port number for the server.
        val port = ServerSocket(0).use { it.localPort }
        val events = mutableListOf<String>()
        // Counted down when the upload ends, since that callback need not run on the test thread.
        val ended = CountDownLatch(1)
        var received: File? = null
        val listener = object : FtpServerWrapperListener {
            override fun onFtpUploadStart(filePath: String, sender: InetSocketAddress) {
                events += "start $filePath"
            }

            override fun onFtpUploadEnd(filePath: String, file: File, sender: InetSocketAddress) {
                events += "end $filePath"
                received = file
                ended.countDown()
            }

            override fun onFtpErrorReplied(filePath: String, sender: InetSocketAddress, code: Int) {
                events += "error $code"
            }

            override fun onFtpServerStopped() {}
        }
        // Wi-Fi network type, the loopback address, the free port, the home dir and the login pair
        // the client uses below.
        val config = FtpServerConfiguration(NetworkType.WIFI, "127.0.0.1", port, home, "user", "secret12")
        val server = FtpServerWrapper(RuntimeEnvironment.getApplication(), config, listener)
        server.start()
        val bytes = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 1, 2, 3, 0xFF.toByte(), 0xD9.toByte())
        try {
            val client = FTPClient()
            client.connect("127.0.0.1", port)
            assertTrue(client.login("user", "secret12"))
            // Passive mode makes the client open the data connection to the server.
            client.enterLocalPassiveMode()
            // Binary type keeps the bytes unchanged during the transfer.
            client.setFileType(FTP.BINARY_FILE_TYPE)
            assertTrue(client.storeFile("DSC00001.JPG", bytes.inputStream()))
            client.logout()
            client.disconnect()
            // Waits up to five seconds for the end callback; without it the checks below could run
            // before the file is complete.
            assertTrue(ended.await(5, TimeUnit.SECONDS))
        } finally {
            // Stops the server even when a step above fails.
            server.stop()
        }
        assertEquals(listOf("start /DSC00001.JPG", "end /DSC00001.JPG"), events)
        // The path the listener reports is relative to home, and the file lands directly inside
        // it.
        assertEquals(File(home, "DSC00001.JPG"), received)
        assertArrayEquals(bytes, received!!.readBytes())
        home.deleteRecursively()
    }
}
