/*
 * Runs ImagingEdgeRepository against a LocalCloud, with a temporary base directory for its local
 * mirror and files. Every test signs in first. Tests that need background work set isEnabled to
 * true, which starts the repository's queues, and eventually polls a condition until they have
 * acted. Remote data is made directly through the client, with remoteContent or the upload-session
 * steps, and compared with what the repository fetches, mirrors, uploads or deletes. tearDown
 * turns the queues off before it closes the cloud and removes the directory.
 */
package net.draratro.imagingedge.repository

import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.nio.file.Files
import java.time.LocalDateTime
import java.time.ZoneOffset
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import localcloud.LocalCloud
import net.draratro.imagingedge.AppID
import net.draratro.imagingedge.ContentID
import net.draratro.imagingedge.ContentType
import net.draratro.imagingedge.DataTransferService
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.ImagingEdge
import net.draratro.imagingedge.MemoryTokenStorage
import net.draratro.imagingedge.ResourceKind
import net.draratro.imagingedge.getAuthCode
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The repository's jobs (mirror, tag and proxy upload queues, folder deletion) against the local cloud service. */
class ImagingEdgeRepositoryTest {
    private val cloud = LocalCloud(0).start()
    /**
     * The token storage starts empty; signIn fills it before each test.
     */
    private val imagingEdge = ImagingEdge(URI(cloud.url), MemoryTokenStorage().apply { tokenSet = null }, "test-agent")
    private val appID = AppID("visualstory_1")
    /**
     * Holds the mirror and its files; each test gets its own directory.
     */
    private val baseDir: File = Files.createTempDirectory("repo").toFile()
    private val repository = ImagingEdgeRepository(imagingEdge, appID, baseDir)

    @Before
    fun signIn() = runBlocking {
        // Calls the service's authorization endpoint directly and reads the code from the redirect
        // it answers with, so no sign-in page is involved.
        val auth = URL("${cloud.url}/api/v1/oauth2/auth?redirect_url=http://127.0.0.1/done").openConnection() as HttpURLConnection
        // Following the redirect would lose the Location header that carries the code.
        auth.instanceFollowRedirects = false
        imagingEdge.exchange(URI(auth.getHeaderField("Location")).getAuthCode()!!)
    }

    @After
    fun tearDown() {
        // Stops the repository's workers first, so none of them calls the cloud after it is
        // closed.
        repository.isEnabled = false
        cloud.close()
        baseDir.deleteRecursively()
    }

    /**
     * Creates remote content the way an upload does: a session, the bytes sent to its URL, then
     * the content with a proxy resource and the given tags.
     */
    private suspend fun remoteContent(folderID: FolderID, name: String, bytes: ByteArray, tags: Set<String>): ContentID {
        val session = imagingEdge.startUploadSession(folderID, name)
        DataTransferService().upload(session.uploadURL, bytes)
        return imagingEdge.createContent(
            folderID, session.uploadID, ResourceKind.PROXY, name, bytes.size.toLong(), ZoneOffset.UTC,
            ContentType("image/jpeg"), tags = tags,
        )
    }

    /**
     * Checks the condition up to 100 times, 100 ms apart, so about ten seconds in all, then fails
     * naming what was awaited.
     */
    private suspend fun eventually(what: String, condition: suspend () -> Boolean) {
        repeat(100) {
            if (condition()) return
            delay(100)
        }
        throw AssertionError("timed out waiting until $what")
    }

    /**
     * A file inside baseDir with the given text, so tearDown removes it too.
     */
    private fun tempFile(text: String) = File.createTempFile("src", ".jpg", baseDir).apply { writeText(text) }

    @Test
    fun fetchingTheFolderAndContentListsFillsTheMirror() = runBlocking {
        val folderID = imagingEdge.createFolder("Wedding", appID, ZoneOffset.UTC)
        val contentID = remoteContent(folderID, "a.jpg", "proxy".toByteArray(), setOf("rating:3"))

        // Folders are fetched before the folder's contents, and only these fetch calls fill the
        // mirror.
        repository.fetchFolderList()
        assertEquals(listOf("Wedding"), repository.getFolderList().map { it.displayName })
        repository.fetchContentList(folderID)

        val local = repository.getContentList(folderID)!!.single()
        assertEquals(contentID, local.id)
        assertEquals(setOf("rating:3"), local.tags)
        // Content that came from the service has its proxy marked REMOTE_CREATED, and its local ID
        // can be looked up from the remote ID.
        assertEquals(ReplicationState.REMOTE_CREATED, local.resources[ResourceKind.PROXY]!!.replicationState)
        assertEquals(local.localID, repository.getLocalContentID(contentID))
    }

    @Test
    fun aTagSetLocallyIsUploadedByTheTagQueueAndMarkedUpdated() = runBlocking {
        val folderID = imagingEdge.createFolder("Wedding", appID, ZoneOffset.UTC)
        val contentID = remoteContent(folderID, "a.jpg", "proxy".toByteArray(), setOf("rating:3"))
        repository.fetchFolderList()
        repository.fetchContentList(folderID)
        val localID = repository.getLocalContentID(contentID)!!
        // Queues start only now, after the mirror is filled, so the tag change below is what they
        // act on.
        repository.isEnabled = true

        // The rating tag is replaced locally at once and flagged as modified until the tag queue
        // has sent it.
        repository.updateContentTag(localID, StringTagPrefix("rating"), "5")
        assertTrue(repository.getContent(localID)!!.tagsModified)

        // The flag clears once the upload is done, after which both sides hold only rating:5.
        eventually("the tag is uploaded") { !repository.getContent(localID)!!.tagsModified }
        assertEquals(setOf("rating:5"), imagingEdge.getContent(folderID, contentID).tags)
        assertEquals(setOf("rating:5"), repository.getContent(localID)!!.tags)

        // The removal is flagged the same way; the remote change and the local flag are awaited
        // one after the other, as each may settle at a different time.
        repository.removeContentTags(localID, StringTagPrefix("rating"))
        assertTrue(repository.getContent(localID)!!.tagsModified)
        eventually("the removal is uploaded") { imagingEdge.getContent(folderID, contentID).tags.isEmpty() }
        eventually("the removed tag is gone locally") { !repository.getContent(localID)!!.tagsModified }
    }

    @Test
    fun aThumbnailOfAFetchedContentIsDownloadedByItsQueue() = runBlocking {
        val folderID = imagingEdge.createFolder("Wedding", appID, ZoneOffset.UTC)
        val session = imagingEdge.startUploadSession(folderID, "a.jpg")
        DataTransferService().upload(session.uploadURL, "thumbnail".toByteArray())
        // Content whose only resource is a 9-byte THUMBNAIL_400, one byte for each character of
        // the text sent.
        imagingEdge.createContent(folderID, session.uploadID, ResourceKind.THUMBNAIL_400, "a.jpg", 9, ZoneOffset.UTC)
        // Workers run before the fetch, so the thumbnail queue can act on the content as soon as
        // it is mirrored.
        repository.isEnabled = true

        repository.fetchFolderList()
        repository.fetchContentList(folderID)
        val localID = repository.getContentList(folderID)!!.single().localID

        // getContentResource stays null until the download has written the file.
        eventually("the thumbnail is downloaded") { repository.getContentResource(localID, ResourceKind.THUMBNAIL_400) != null }
        assertEquals("thumbnail", repository.getContentResource(localID, ResourceKind.THUMBNAIL_400)!!.readText())
    }

    @Test
    fun aProxyIsUploadedThroughASessionAndCreatedAsContent() = runBlocking {
        // A folder made through the repository, so it exists both locally and at the service.
        val folder = repository.createFolder("Wedding", ZoneOffset.UTC)
        // Proxy upload is switched on before the workers start, so its worker is among those
        // started.
        repository.isProxyUploadEnabled = true
        repository.isEnabled = true

        // Takes a name, a local time, a thumbnail file and a proxy file, plus tags to send along.
        repository.createOrUpdateContent(
            folder.id, "DSC0001.JPG", LocalDateTime.of(2024, 5, 1, 10, 0),
            tempFile("thumbnail"), tempFile("proxy jpeg"), tags = setOf("rating:2"),
        )

        // UPDATED on the proxy marks that the upload and the content's creation are done.
        eventually("the proxy is uploaded") {
            repository.getContentList(folder.id)!!.single().resources[ResourceKind.PROXY]!!.replicationState == ReplicationState.UPDATED
        }
        val local = repository.getContentList(folder.id)!!.single()
        val remote = imagingEdge.getContentList(folder.id).single()
        // The local content carries the ID that the service gave it.
        assertEquals(remote.id, local.id)
        assertEquals("DSC0001.JPG", remote.name)
        assertEquals(setOf("rating:2"), remote.tags)
        val uploaded = ByteArrayOutputStream()
        imagingEdge.downloadContentResource(folder.id, remote.id, ResourceKind.PROXY, uploaded)
        assertArrayEquals("proxy jpeg".toByteArray(), uploaded.toByteArray())
    }

    @Test
    fun aProxyIsNotUploadedWhileTheProxyUploadIsOff() = runBlocking {
        val folder = repository.createFolder("Wedding", ZoneOffset.UTC)
        repository.isEnabled = true // the proxy upload is off, so its worker is stopped as the others start

        repository.createOrUpdateContent(
            folder.id, "DSC0001.JPG", LocalDateTime.of(2024, 5, 1, 10, 0), tempFile("thumbnail"), tempFile("proxy jpeg"),
        )
        // After two seconds without an upload, the service still lists nothing in the folder.
        delay(2000)
        assertTrue(imagingEdge.getContentList(folder.id).isEmpty())
    }

    @Test
    fun deletingAFolderRemovesItsContentsAndFiles() = runBlocking {
        // Workers stay off, so the content is kept local and the deletion is checked with no queue
        // running.
        repository.isEnabled = false
        val folder = repository.createFolder("Wedding", ZoneOffset.UTC)
        repository.createOrUpdateContent(
            folder.id, "DSC0001.JPG", LocalDateTime.of(2024, 5, 1, 10, 0), tempFile("thumbnail"), tempFile("proxy"),
        )
        val localID = repository.getContentList(folder.id)!!.single().localID
        // The proxy file exists before the deletion, so its absence afterwards shows that the
        // deletion removed it.
        assertNotNull(repository.getContentResource(localID, ResourceKind.PROXY))

        repository.deleteFolder(folder.id)

        assertTrue(repository.getFolderList().isEmpty())
        assertNull(repository.getContent(localID))
        assertNull(repository.getContentList(folder.id))
        // The folder's directory in the file-system repository is gone, and the service holds no
        // folders.
        assertFalse(repository.fsRepository.folderPath(folder.id).exists())
        assertTrue(imagingEdge.getAllFolderList().isEmpty())
    }
}
