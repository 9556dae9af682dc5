/*
 * Builds an embedded Apache FtpServer with one configured account and one listener, then guards it
 * with a timer. start() launches the server and a watchdog that polls every 500 ms, and stop()
 * cancels the watchdog and stops the server. The watchdog calls onFtpServerStopped when the chosen
 * network is off, when its address differs from the configured one, or when the server has stopped
 * on its own.
 */
package net.draratro.imagingedge.ftpserver

import android.content.Context
import java.io.File
import java.util.Timer
import java.util.TimerTask
import org.apache.ftpserver.ConnectionConfigFactory
import org.apache.ftpserver.DataConnectionConfigurationFactory
import org.apache.ftpserver.FtpServer
import org.apache.ftpserver.FtpServerFactory
import org.apache.ftpserver.ftplet.FtpReply
import org.apache.ftpserver.ftplet.User
import org.apache.ftpserver.listener.ListenerFactory
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory
import org.apache.ftpserver.usermanager.SaltedPasswordEncryptor
import org.apache.ftpserver.usermanager.impl.BaseUser
import org.apache.ftpserver.usermanager.impl.WritePermission

/**
 * This class is a simple wrapper of [FtpServer] to be able to
 * notify it was stopped.
 */
class FtpServerWrapper(
    private val context: Context,
    private val config: FtpServerConfiguration,
    private val listener: FtpServerWrapperListener
) {
    private val ftpServer: FtpServer

    private var timer: Timer

    init {
        val serverFactory = FtpServerFactory()

        // The ftplet gets the same listener and homeDir as the wrapper, so it can turn upload
        // callbacks into listener events and resolve uploaded paths against homeDir.
        serverFactory.ftplets[FtpletImpl::class.java.name] = FtpletImpl(listener, config.homeDir)

        val listenerFactory = ListenerFactory()
        listenerFactory.port = config.port

        val dataConFactory = DataConnectionConfigurationFactory()
        dataConFactory.idleTime = 30

        config.passivePorts?.let {
            dataConFactory.passivePorts = it.asPassivePorts()
        }

        listenerFactory.dataConnectionConfiguration = dataConFactory.createDataConnectionConfiguration()

        serverFactory.addListener("default", listenerFactory.createListener())

        val connectionConfigFactory = ConnectionConfigFactory()
        connectionConfigFactory.isAnonymousLoginEnabled = true
        connectionConfigFactory.maxThreads = config.maxThreads
        serverFactory.connectionConfig = connectionConfigFactory.createConnectionConfig()

        val userManagerFactory = PropertiesUserManagerFactory()
        userManagerFactory.passwordEncryptor = SaltedPasswordEncryptor()
        val userManager = userManagerFactory.createUserManager()
        // homeDir is both this account's root and the base that the ftplet resolves paths against;
        // the two match only because both come from config.
        userManager.save(createUser(config.username, config.password, config.homeDir))
        serverFactory.userManager = userManager

        ftpServer = serverFactory.createServer()

        timer = Timer()
    }

    fun start() {
        ftpServer.start()

        // The first check runs after 500 ms and then every 500 ms on the Timer's own thread, so
        // onFtpServerStopped is called off the caller's thread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                var stop = false

                // Check current setting of connected network type
                if (!config.networkType.isEnabled(context)) {
                    logger.error("Specified network is disabled.")
                    stop = true
                }

                // Check ip address is changed or not.
                val currentAddress = config.networkType.getIPAddress(context)
                // If no interface has an address, currentAddress is null, which differs from any
                // non-null configured address and so also triggers a stop.
                if (currentAddress != config.address) {
                    logger.error("Server IP address has been changed to $currentAddress from ${config.address}")
                    stop = true
                }

                if (ftpServer.isStopped) {
                    logger.error("FTP server has been stopped unexpectedly.")
                    stop = true
                }

                if (stop) {
                    // Cancelling ends the schedule, so the listener is told at most once even when
                    // several checks fail in the same tick; the server itself is not stopped here.
                    timer.cancel()
                    listener.onFtpServerStopped()
                }
            }
        }, 500L, 500L)
    }

    fun stop() {
        // Cancelling first keeps a later tick from seeing isStopped after ftpServer.stop() and
        // reporting this requested stop as an unexpected one.
        timer.cancel()
        ftpServer.stop()
    }
}

private fun createUser(
    username: String,
    password: String,
    homeDir: File
): User {
    val newUser = BaseUser()

    newUser.name = username
    newUser.password = password
    newUser.homeDirectory = homeDir.absolutePath
    newUser.authorities = listOf(WritePermission())

    return newUser
}

internal fun isError(reply: FtpReply): Boolean {
    // Only these 4xx and 5xx codes count: 550 returns true and logs the code and message, while
    // 226 returns false.
    val errCodes = intArrayOf(425, 426, 450, 451, 452, 500, 501, 502, 503, 504, 550, 551, 552, 553)

    return if (reply.code in errCodes) {
        logger.debug("trace Reply error code: ${reply.code}")
        logger.debug("trace Reply error message: ${reply.message}")
        true
    } else {
        logger.debug("trace unknown error")
        false
    }
}
