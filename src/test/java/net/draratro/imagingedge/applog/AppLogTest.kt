/*
 * Checks the app log. Events written after enable go into a local file, pushToQueue moves that
 * file into a gzip queue, and the queued log is then sent to the service. The mock server's
 * dispatcher answers by path: the upload-session call gets an upload URL on the same server, the
 * create call gets a message, and any other path, such as that upload URL, gets an empty 200
 * reply. The second test checks the queue's length limit by itself, with no server involved.
 */
package net.draratro.imagingedge.applog

import java.net.URI
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import net.draratro.imagingedge.AppType
import net.draratro.imagingedge.ImagingEdge
import net.draratro.imagingedge.MemoryTokenStorage
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class AppLogTest {
    private val server = MockWebServer().apply {
        // Answers by path rather than from queued replies, since the session reply must name an
        // upload URL on this server's own port.
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/api/v1/clientlogs/vs/log:upload" -> MockResponse().setHeader("Content-Type", "application/json")
                    .setBody("""{"upload_id":"u1","upload_url":"${url("/blob/u1")}"}""")
                "/api/v1/clientlogs/vs/log" -> MockResponse().setHeader("Content-Type", "application/json")
                    .setBody("""{"message":"ok"}""")
                else -> MockResponse()
            }
        }
        start(java.net.InetAddress.getByName("127.0.0.1"), 0)
    }
    /**
     * The log's working directory; tearDown deletes it with all its files.
     */
    private val dir = Files.createTempDirectory("applog").toFile()

    @After
    fun tearDown() {
        server.shutdown()
        dir.deleteRecursively()
    }

    @Test
    fun writtenEventsArePushedAndUploadedAsOneLogFile() {
        val imagingEdge = ImagingEdge(URI(server.url("/").toString()), MemoryTokenStorage(), "test-agent")
        // The writer's files go to dir, and the last argument becomes the prefix of the uploaded
        // file's name.
        val appLog = AppLog(AppType("vs"), imagingEdge, dir, "15", "2.3.5", "device1")
        // Written before enable, so it must not appear among the uploaded events.
        appLog.write("dropped_while_disabled")
        appLog.enable()
        appLog.write("open_project") { put("count", 3) }
        appLog.pushToQueue()

        // Requests come in a fixed order: the session POST, the PUT of the file to its URL, then
        // the POST that creates the log; each is awaited for up to ten seconds.
        val session = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("POST", session.method)
        val upload = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("PUT /blob/u1", "${upload.method} ${upload.path}")
        val bytes = upload.body.readByteArray()
        // The body is gzip-compressed JSON holding an array of event objects.
        val events = Json.parseToJsonElement(GZIPInputStream(bytes.inputStream()).reader().readText()).jsonArray
        // A single event, so the write made before enable was dropped.
        assertEquals(1, events.size)
        val event = events[0].jsonObject
        assertEquals("open_project", event["EventName"]!!.jsonPrimitive.content)
        assertEquals("2.3.5", event["ClientVersion"]!!.jsonPrimitive.content)
        assertEquals(3, event["Data"]!!.jsonObject["count"]!!.jsonPrimitive.int)

        val created = Json.parseToJsonElement(server.takeRequest(10, TimeUnit.SECONDS)!!.body.readUtf8()).jsonObject
        assertEquals("u1", created["upload_id"]!!.jsonPrimitive.content)
        assertEquals("operationlog", created["tag"]!!.jsonPrimitive.content)
        // The created log names the session's upload ID and the size of the compressed bytes sent,
        // not of the JSON inside them.
        assertEquals(bytes.size, created["size"]!!.jsonPrimitive.int)
        val name = created["name"]!!.jsonPrimitive.content
        // The name is the device prefix, an underscore, and a .json.gz ending.
        assertEquals(true, name.startsWith("device1_") && name.endsWith(".json.gz"))

        appLog.close()
        // The uploaded file leaves the queue; only the writer's own files stay.
        assertEquals(setOf("app.log", "app.log.timestamp"), dir.list()!!.toSet())
    }

    @Test
    fun aFullQueueDropsItsOldestLogNotTheOneJustPushed() {
        // A queue holding at most one log, kept in dir under the device1 name.
        val queue = AppLogQueue(dir, "device1", maxLength = 1)
        runBlocking {
            // Each pushed file holds plain JSON; the queue keeps it compressed, as the gzip stream
            // read from poll shows.
            queue.push(dir.resolve("older.json").apply { writeText("[1]") })
            queue.push(dir.resolve("newer.json").apply { writeText("[2]") })
            // With room for one log, pushing newer drops older, so poll yields [2].
            assertEquals("[2]", GZIPInputStream(queue.poll().inputStream()).reader().readText())
        }
        // One .json.gz file remains in dir, so the dropped log's file is gone from disk.
        assertEquals(1, dir.list()!!.count { it.endsWith(".json.gz") })
    }
}
