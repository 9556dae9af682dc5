/*
 * Runs the client against a LocalCloud instead of scripted replies. The token storage starts
 * empty, so each test first calls signIn, which reads the code from the sign-in page's redirect
 * and exchanges it for tokens. Every later call then carries those tokens.
 */
package net.draratro.imagingedge

import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URI
import java.time.ZoneOffset
import java.util.Locale
import kotlinx.coroutines.runBlocking
import localcloud.LocalCloud
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The client's jobs against the local cloud service, as the app joins them. */
class LocalCloudJobsTest {
    /**
     * Port 0 lets the service take any free port; close in tearDown releases it.
     */
    private val cloud = LocalCloud(0).start()
    /**
     * No token set, so the client starts signed out.
     */
    private val storage = MemoryTokenStorage().apply { tokenSet = null }
    private val imagingEdge = ImagingEdge(URI(cloud.url), storage, "test-agent")

    @After
    fun tearDown() = cloud.close()

    /** Plays the WebView: loads the sign-in page and hands its redirect to the app's code, then exchanges the code. */
    private suspend fun signIn() {
        val page = imagingEdge.createSignInPageURL(
            locale = Locale.US, redirectURL = URI("${cloud.url}/external/login_success.html"),
            appType = AppType("visualstory"), appVersion = "2.3.5", appUserAgent = "test-agent",
        )
        val connection = page.toURL().openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header of the page's reply stays readable
        // for its code.
        connection.instanceFollowRedirects = false
        val redirect = URI(connection.getHeaderField("Location"))
        // If the redirect has no code, getAuthCode gives null and the !! fails the sign-in.
        imagingEdge.exchange(redirect.getAuthCode()!!)
    }

    @Test
    fun signInExchangesTheCodeOfTheSignInPageAndCallsWithTheToken() = runBlocking {
        assertTrue(imagingEdge.isNotSignedIn())
        signIn()
        assertFalse(imagingEdge.isNotSignedIn())
        assertEquals(UserID("local-user-1"), imagingEdge.getUserProfile().userID)
    }

    @Test
    fun aContentUploadedThroughASessionIsListedInItsNewFolder() = runBlocking {
        signIn()
        // An upload is three steps in this order: a session for the folder, the bytes sent to the
        // session's URL, then the content created from its upload ID with the size of those bytes.
        val folderID = imagingEdge.createFolder("Wedding", AppID("visualstory_1"), ZoneOffset.ofHours(9))
        val bytes = "proxy image".toByteArray()
        val session = imagingEdge.startUploadSession(folderID, "a.jpg")
        DataTransferService().upload(session.uploadURL, bytes)
        val contentID = imagingEdge.createContent(
            folderID, session.uploadID, ResourceKind.PROXY, "a.jpg", bytes.size.toLong(), ZoneOffset.ofHours(9),
            ContentType("image/jpeg"), tags = setOf("rating:3"),
        )

        val listed = imagingEdge.getContentList(folderID).single()
        assertEquals(contentID, listed.id)
        assertEquals(setOf("rating:3"), listed.tags)
        // The proxy is the content's only resource, listed with the uploaded size.
        assertEquals(listOf(ResourceKind.PROXY to bytes.size.toLong()), listed.resources.map { it.kind to it.bytes })
        val downloaded = ByteArrayOutputStream()
        imagingEdge.downloadContentResource(folderID, contentID, ResourceKind.PROXY, downloaded)
        assertArrayEquals(bytes, downloaded.toByteArray())
        // The folder's item count includes the new content.
        assertEquals(1, imagingEdge.getAllFolderList().single { it.id == folderID }.itemCount)
    }

    @Test
    fun theLicenceServerHoldsNoLicenceSoThePlanIsFree() = runBlocking {
        signIn()
        // An empty licence list together with no subscription detail is the free plan.
        assertTrue(imagingEdge.getLicense(AppType("visualstory")).isEmpty())
        assertEquals(null, imagingEdge.getSubscriptionDetail(AppType("visualstory")))
    }
}
