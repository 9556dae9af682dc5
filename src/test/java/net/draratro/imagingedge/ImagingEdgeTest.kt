/*
 * Checks the ImagingEdge client against a scripted MockWebServer: how HTTP errors turn into
 * exceptions, how a content list request is built and decoded, and how a rejected access token is
 * refreshed. Replies are queued with enqueue and served one per request in order. takeRequest then
 * returns the requests the client sent, so each test checks both sides of the exchange. The token
 * storage starts with the old-access and old-refresh tokens that the assertions expect.
 */
package net.draratro.imagingedge

import java.net.URI
import java.time.Instant
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class ImagingEdgeTest {
    /**
     * Binds to the loopback address on any free port, so runs never clash over a port.
     */
    private val server = MockWebServer().apply { start(java.net.InetAddress.getByName("127.0.0.1"), 0) }
    private val storage = MemoryTokenStorage()
    /**
     * The client's base URI is the server's root, so the paths in the checks are the client's full
     * API paths.
     */
    private val imagingEdge = ImagingEdge(URI(server.url("/").toString()), storage, "test-agent")

    @After
    fun tearDown() = server.shutdown()

    /**
     * Builds a JSON reply with the given status, 200 unless another is passed.
     */
    private fun json(body: String, code: Int = 200) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body)

    @Test
    fun httpStatusesMapToExceptionsWithTheServerError() = runBlocking {
        val expected = listOf(
            401 to AuthException::class, 503 to MaintenanceException::class,
            404 to ClientException::class, 500 to ServerException::class,
        )
        for ((status, type) in expected) {
            // The error code is the status with a 1 appended, so for 401 the body holds 4011,
            // which the check expects as 401 * 10 + 1.
            server.enqueue(json("""{"error":{"code":${status}1,"message":"m$status"}}""", status))
            try {
                imagingEdge.getServiceStatus()
                fail("no exception for $status")
            } catch (e: ImagingEdgeException) {
                assertEquals(type, e::class)
                assertEquals(status * 10 + 1, e.code)
                assertEquals("m$status", e.message)
            }
        }
        // A body that isn't the error shape keeps the HTTP status as the code.
        server.enqueue(MockResponse().setResponseCode(502).setBody("<html/>"))
        try {
            imagingEdge.getServiceStatus()
            fail("no exception for 502")
        } catch (e: ServerException) {
            assertEquals(502, e.code)
        }
    }

    @Test
    fun contentListAsksForOnePageOfUpdatesAndDecodesIt() = runBlocking {
        server.enqueue(json("""{"contents":[{"content_id":"c1","name":"a.jpg","tags":["rating:3"],
            "created_date":"2024-05-01T10:00:00.000Z","updated_date":"2024-05-02T10:00:00.250Z"}]}"""))

        val contents = imagingEdge.getContentList(
            FolderID("f1"), ResourceKind.SMALL_VIDEO_1280, Instant.parse("2024-05-01T00:00:00.5Z"))

        // The client sent one request; its query carries the kind's wire name, a page size of 300,
        // and the instant with its half second written as three fraction digits.
        val request = server.takeRequest()
        assertEquals("/api/wedding/v1/groupwork/folders/f1/contents", request.requestUrl!!.encodedPath)
        assertEquals("smallvideo_1280", request.requestUrl!!.queryParameter("kind"))
        assertEquals("300", request.requestUrl!!.queryParameter("limit"))
        assertEquals("2024-05-01T00:00:00.500Z", request.requestUrl!!.queryParameter("updated_date_after"))
        // The headers come from the token storage and from the agent string given to the client.
        assertEquals("Bearer old-access", request.getHeader("Authorization"))
        assertEquals("test-agent", request.getHeader("User-Agent"))
        assertEquals(listOf(ContentID("c1")), contents.map { it.id })
        // Fractions of a second in the reply survive decoding.
        assertEquals(Instant.parse("2024-05-02T10:00:00.250Z"), contents[0].updatedDate)
        assertEquals(setOf("rating:3"), contents[0].tags)
    }

    @Test
    fun aRejectedAccessTokenIsRefreshedAndTheRequestSentAgain() = runBlocking {
        // Three replies in order: the 401 for the first try, the new token set for the refresh,
        // and the empty list for the retried call.
        server.enqueue(json("""{"error":{"code":401,"message":"expired"}}""", 401))
        server.enqueue(json("""{"access_token":"new-access","access_token_ttl":4102444800000,
            "refresh_token":"new-refresh","refresh_token_ttl":4102444800000}"""))
        server.enqueue(json("""{"contents":[]}"""))

        assertTrue(imagingEdge.getContentList(FolderID("f1"), ResourceKind.PROXY).isEmpty())

        assertEquals("Bearer old-access", server.takeRequest().getHeader("Authorization"))
        val refresh = server.takeRequest()
        // The refresh posts the stored refresh token as JSON.
        assertEquals("POST /api/v1/oauth2/token", "${refresh.method} ${refresh.path}")
        assertEquals("""{"refresh_token":"old-refresh"}""", refresh.body.readUtf8())
        // Waits at most a second for the retried call, which must carry the new access token; a
        // null here fails at the !!.
        assertEquals("Bearer new-access", server.takeRequest(1, TimeUnit.SECONDS)!!.getHeader("Authorization"))
        // The new set is written back to storage, so later calls use it as well.
        assertEquals(AccessToken("new-access"), storage.tokenSet!!.accessToken)
    }
}
