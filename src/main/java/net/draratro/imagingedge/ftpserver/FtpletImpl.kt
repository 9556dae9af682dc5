/*
 * Turns Apache FtpServer upload callbacks into FtpServerWrapperListener events, resolving each
 * request argument through the session's virtual file system. A synchronized set, shared by
 * concurrent session threads, holds paths whose upload has started but not ended. afterCommand
 * consults it so that error replies to STOR are reported only for uploads that actually began.
 */
package net.draratro.imagingedge.ftpserver

import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.HashSet
import org.apache.ftpserver.ftplet.DefaultFtplet
import org.apache.ftpserver.ftplet.FtpException
import org.apache.ftpserver.ftplet.FtpFile
import org.apache.ftpserver.ftplet.FtpReply
import org.apache.ftpserver.ftplet.FtpRequest
import org.apache.ftpserver.ftplet.FtpSession
import org.apache.ftpserver.ftplet.FtpletResult

internal class FtpletImpl(
    private val listener: FtpServerWrapperListener,
    private val homeDir: File
) : DefaultFtplet() {

    private val receivingItems = Collections.synchronizedSet(HashSet<String>())

    override fun onUploadStart(session: FtpSession, request: FtpRequest): FtpletResult? {
        val ftpFile = try {
            getFtpFile(session, request)
        } catch (e: FtpException) {
            logger.error("Failed to get file for $request", e)
            // If the path can't be resolved, no event is sent and nothing is recorded, so later
            // error replies for this path are ignored.
            return null
        }
        val filePath = ftpFile.absolutePath
        receivingItems.add(filePath)
        listener.onFtpUploadStart(filePath, session.clientAddress)
        return null
    }

    override fun onUploadEnd(session: FtpSession, request: FtpRequest): FtpletResult? {
        val ftpFile = try {
            getFtpFile(session, request)
        } catch (e: FtpException) {
            logger.error("Failed to get file for $request", e)
            return null
        }
        val filePath = ftpFile.absolutePath
        listener.onFtpUploadEnd(filePath, toFile(ftpFile), session.clientAddress)

        receivingItems.remove(filePath)
        return null
    }

    @Throws(FtpException::class, IOException::class)
    override fun afterCommand(
        session: FtpSession,
        request: FtpRequest,
        reply: FtpReply
    ): FtpletResult? {
        if (request.command != "STOR")
            return null

        val ftpFile = try {
            getFtpFile(session, request)
        } catch (e: FtpException) {
            logger.error("Failed to get file for $request", e)
            return super.afterCommand(session, request, reply)
        }
        val filePath = ftpFile.absolutePath

        // This check runs before super.afterCommand, which in DefaultFtplet dispatches STOR to
        // onUploadEnd where the path is removed, so the membership test still sees the upload in
        // flight.
        if (isError(reply) && filePath in receivingItems) {
            listener.onFtpErrorReplied(filePath, session.clientAddress, reply.code)
        }
        return super.afterCommand(session, request, reply)
    }

    @Throws(FtpException::class)
    private fun getFtpFile(session: FtpSession, request: FtpRequest): FtpFile =
            session.fileSystemView.getFile(request.argument)

    private fun toFile(ftpFile: FtpFile): File {
        // The leading slash is stripped so that resolve treats the path as relative: /DCIM/a.jpg
        // becomes homeDir/DCIM/a.jpg, whereas a rooted path would be returned by resolve
        // unchanged.
        val filePath = ftpFile.absolutePath.removePrefix("/")
        return homeDir.resolve(filePath)
    }
}
