// Stand-in for the app's cloud service and for the other hosts the app names: the sign-in page, the version
// config, the terms-of-use JSON, the privacy-policy page, the news feed, the notice ping and the data-share news.
// One plain HTTP server on 127.0.0.1 that keeps what clients send in memory and answers from that state; its own
// fixed data (user, policy versions, service status, products, version config, news) is cloud-data.json beside
// this file. As a licence server it always refuses: the licence list is empty, so the app runs on the Free plan.
// Start it with main() below and point the app at it with -Dvisualstory.endpoint=http://127.0.0.1:PORT.
package localcloud

import com.drew.imaging.ImageMetadataReader
import com.drew.metadata.exif.ExifSubIFDDirectory
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class LocalCloud(
    port: Int = 0,
    dataFile: File = File(System.getProperty("localcloud.data", "stubs/localcloud/cloud-data.json")),
) : AutoCloseable {
    private val data = Json.parseToJsonElement(dataFile.readText()).jsonObject
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    fun start() = apply { server.start() }
    override fun close() = server.stop(0)

    /** What the service keeps without an API to read it back: uploaded client logs ("app tag name"), notice ping bodies. */
    val clientLogs: List<String> get() = synchronized(lock) { logs.map { "${it.first} ${it.second} ${it.third.name}" } }
    val noticePings: List<String> get() = synchronized(lock) { pings.toList() }

    private class Fail(val status: Int, message: String, val code: Int = status) : Exception(message)
    private class Reply(val status: Int, val body: ByteArray?, val type: String = "application/json",
                        val headers: Map<String, String> = emptyMap())
    private class Call(val ex: HttpExchange, val args: List<String>) {
        val query = ex.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }
        val bytes: ByteArray by lazy { ex.requestBody.readBytes() }
        val body: JsonObject by lazy {
            runCatching { Json.parseToJsonElement(String(bytes)).jsonObject }.getOrElse { throw Fail(400, "the body is not a JSON object") }
        }
        fun q(name: String) = query[name]
        fun opt(name: String) = (body[name] as? JsonPrimitive)?.contentOrNull
        fun str(name: String) = opt(name) ?: throw Fail(400, "$name is missing")
        fun tags() = (body["tags"] as? JsonArray)?.map { it.jsonPrimitive.content }
        fun header(name: String) = ex.requestHeaders.getFirst(name) ?: throw Fail(400, "header $name is missing")
    }
    private class Route(val method: String, val path: Regex, val auth: Boolean, val handler: Call.() -> Any?)
    private val routes = mutableListOf<Route>()
    private fun route(method: String, path: String, auth: Boolean = true, handler: Call.() -> Any?) {
        routes += Route(method, Regex(path), auth, handler)
    }

    private inner class Stored(val name: String, val type: String, val blob: String, val updated: Instant = now()) {
        val bytes get() = blobs.getValue(blob)!!.size.toLong()
    }
    private inner class Folder(val id: String, var name: String, val appID: String, var description: String?, val tags: MutableSet<String>) {
        val created = now()
        var updated = created
        val resources = sortedMapOf<String, Stored>()
        val contents get() = this@LocalCloud.contents.values.filter { it.folder == id }
        val live get() = "lvg_live_status:start" in tags && "lvg_event_status:end" !in tags
        fun usage(): JsonObject {
            val byKind = contents.flatMap { it.resources.entries }.groupBy({ it.key }, { it.value.bytes })
            val folderBytes = resources.values.sumOf { it.bytes }
            return obj("calculated_at" to now(), "total_bytes" to folderBytes + byKind.values.sumOf { it.sum() },
                "folder_resources" to obj("count" to resources.size, "total_bytes" to folderBytes),
                "content_resources" to byKind.map { (kind, sizes) -> obj("kind" to kind, "count" to sizes.size, "total_bytes" to sizes.sum()) })
        }
        fun json() = obj("folder_id" to id, "display_name" to name, "app_id" to appID, "description" to description,
            "tags" to tags, "item_count" to contents.size, "storage_usage" to usage(), "created_date" to created, "updated_date" to updated)
    }
    private inner class Content(val id: String, val folder: String, val name: String, val originalID: String?,
                                val signature: String?, val recorded: String?, val tags: MutableSet<String>) {
        val created = now()
        var updated = created
        val resources = sortedMapOf<String, Stored>()
        /**
         * metadata is always an empty object here, whatever the upload held.
         */
        fun json(kind: String?) = obj("content_id" to id, "original_id" to originalID, "signature" to signature, "name" to name,
            "recorded_date" to recorded, "recorded_date_local_time" to recorded?.let { OffsetDateTime.parse(it, RECORDED).toLocalDateTime().format(LOCAL) },
            "created_date" to created, "updated_date" to updated, "tags" to tags, "metadata" to obj(),
            "resources" to resources.filterKeys { kind == null || it == kind }.map { (k, r) ->
                obj("kind" to k, "name" to r.name, "content_type" to r.type, "bytes" to r.bytes, "updated_date" to r.updated)
            })
    }
    private inner class Job(val id: String, val source: Content, val kind: String) {
        val accepted = now()
        var status = "accepted"
        var result: Content? = null
        /**
         * progress is a fixed 50 while processing and is left out in every other status, so it
         * never reflects real work.
         */
        fun json() = obj("status" to status, "accept_date" to accepted, "progress" to 50.takeIf { status == "processing" },
            "download_url" to "$url/download/${source.resources.getValue(kind).blob}".takeIf { status == "succeeded" },
            "folder_id" to result?.folder, "content_id" to result?.id)
    }

    private val lock = Any()
    private var lastTime = Instant.EPOCH
    private val userID = data.obj("user").s("user_id")
    private val authCodes = HashSet<String>()
    private val accessTokens = HashMap<String, Pair<Instant, String>>() // access token -> expiry, its refresh token
    private val refreshTokens = HashMap<String, Instant>()
    private val blobs = HashMap<String, ByteArray?>() // upload id -> bytes (null until they arrive)
    private val objects = sortedMapOf<String, Stored>() // "container/name" -> object
    private val folders = LinkedHashMap<String, Folder>()
    private val contents = LinkedHashMap<String, Content>()
    private val jobs = HashMap<String, Job>()
    private val galleries = HashMap<String, JsonObject>() // folder id -> start_editing body
    private val livePublished = HashSet<String>()
    private val passwords = mapOf("gallery" to HashMap<String, String>(), "live_gallery" to HashMap())
    private val likes = HashMap<String, Pair<Int, Instant>>() // content id -> like count, last like
    private var ppAgreement: JsonObject? = null
    private val logs = mutableListOf<Triple<String, String, Stored>>() // client logs: app type, tag, file
    private val pings = mutableListOf<String>() // notice pings and data-share news requests

    /** Strictly increasing milliseconds, so updated_date_after never misses a change. */
    private fun now(): Instant =
        maxOf(Instant.now().truncatedTo(ChronoUnit.MILLIS), lastTime.plusMillis(1)).also { lastTime = it }
    private fun newID() = UUID.randomUUID().toString()
    private fun folder(id: String?) = folders[id ?: throw Fail(400, "the folder id is missing")] ?: throw Fail(404, "no folder $id")
    private fun content(folder: String, id: String) = contents[id]?.takeIf { it.folder == folder(folder).id } ?: throw Fail(404, "no content $id")
    private fun account(id: String) { if (id != userID) throw Fail(403, "account $id is not yours") }
    private fun abs(path: String) = if (path.startsWith("/")) url + path else path
    private fun regionGroup(country: String?) = data.obj("privacy_policy").obj("region_groups").let { it[country] ?: it.getValue("*") }.jsonPrimitive.content
    private val ppVersion get() = data.obj("privacy_policy").s("version").toInt()
    private fun remaining(kind: String, used: Int) = data.obj("free_plan").s(kind).toInt() - used

    private fun session(): JsonObject = newID().let { id -> blobs[id] = null; obj("upload_id" to id, "upload_url" to "$url/upload/$id") }
    private fun stored(name: String, type: String, uploadID: String, declared: Long): Stored {
        val bytes = blobs[uploadID] ?: throw if (uploadID in blobs) Fail(425, "upload $uploadID has not arrived yet") else Fail(404, "no upload $uploadID")
        if (bytes.size.toLong() != declared) throw Fail(400, "upload $uploadID holds ${bytes.size} bytes, not $declared")
        return Stored(name, type, uploadID)
    }
    private fun file(stored: Stored?) = Reply(200, blobs[(stored ?: throw Fail(404, "no such resource")).blob], stored.type)
    /** A tag "prefix:value" replaces the tags with its prefix; a tag without a prefix is added as it is. */
    private fun setTags(tags: MutableSet<String>, new: Collection<String>) = new.forEach { tag ->
        if (':' in tag) tags.removeIf { it.startsWith(tag.substringBefore(':') + ":") }
        tags += tag
    }
    private fun tokens(): JsonObject {
        val access = newID()
        val refresh = newID()
        val accessTTL = Instant.now().plusSeconds(data.s("access_token_ttl_seconds").toLong())
        val refreshTTL = Instant.now().plusSeconds(data.s("refresh_token_ttl_seconds").toLong())
        accessTokens[access] = accessTTL to refresh
        refreshTokens[refresh] = refreshTTL
        return obj("access_token" to access, "access_token_ttl" to accessTTL.toEpochMilli(),
            "refresh_token" to refresh, "refresh_token_ttl" to refreshTTL.toEpochMilli())
    }
    private fun Call.bearer() = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
    private fun Call.contentList(folderID: String): JsonObject {
        val kind = q("kind")
        val after = q("updated_date_after")?.let(Instant::parse)
        val tags = q("filter_by")?.split(",")
        var list = folder(folderID).contents.filter {
            (kind == null || kind in it.resources) && (after == null || it.updated > after) && (tags == null || it.tags.containsAll(tags))
        }.sortedBy { it.updated }
        if (q("order_by") == "updated_date_desc") list = list.reversed()
        q("start_from")?.let { start -> list = list.dropWhile { it.id != start }.drop(1) }
        val limit = q("limit")?.toInt() ?: 300
        return obj("contents" to list.take(limit).map { it.json(kind) }, "last_item" to list.getOrNull(limit)?.let { list[limit - 1].id })
    }
    private fun ppStatus(group: String, vararg more: Pair<String, Any?>): JsonObject {
        val date = now()
        return obj("url" to "$url/clients/pp/policy.html?region_group=$group&version=$ppVersion&server_date=${MILLI.format(date)}",
            "region_group" to group, "version" to ppVersion, "server_date" to date, *more)
    }
    private fun atom(): String {
        val news = data.getValue("news").jsonArray.map { it.jsonObject }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><feed xmlns=\"http://www.w3.org/2005/Atom\"><id>$url/news/</id><title>News</title>" +
            "<updated>${news.maxOfOrNull { it.s("updated") } ?: "1970-01-01T00:00:00Z"}</updated>" +
            news.joinToString("") {
                "<entry><id>$url/news/${esc(it.s("id"))}</id><title>${esc(it.s("title"))}</title><link href=\"$url/news/#${esc(it.s("id"))}\"/>" +
                    "<updated>${it.s("updated")}</updated><category term=\"${esc(it.s("category"))}\"/></entry>"
            } + "</feed>"
    }

    private fun dispatch(ex: HttpExchange): Reply {
        val path = ex.requestURI.rawPath
        val matching = routes.filter { it.path.matches(path) }.ifEmpty { throw Fail(404, "no such path $path") }
        val route = matching.firstOrNull { it.method == ex.requestMethod } ?: throw Fail(405, "${ex.requestMethod} is not allowed on $path")
        if (route.auth) {
            if (data.obj("service").s("is_available") != "true") throw Fail(503, "the service is under maintenance")
            val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            // Any unexpired access token passes, and tokens are not tied to a user, so every
            // signed-in request acts as the single user from cloud-data.json.
            if ((accessTokens[token]?.first ?: Instant.MIN) < Instant.now()) throw Fail(401, "not signed in, or the access token expired")
        }
        val args = route.path.matchEntire(path)!!.groupValues.drop(1).map { URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") }
        return when (val result = route.handler(Call(ex, args))) {
            is Reply -> result
            is JsonElement -> Reply(200, result.toString().toByteArray())
            else -> Reply(200, null)
        }
    }

    init {
        server.executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
        server.createContext("/") { ex ->
            val reply = try {
                synchronized(lock) { dispatch(ex) }
            } catch (e: Fail) {
                Reply(e.status, obj("error" to obj("code" to e.code, "message" to e.message)).toString().toByteArray())
            } catch (e: Exception) {
                Reply(500, obj("error" to obj("code" to 500, "message" to e.toString())).toString().toByteArray())
            }
            reply.headers.forEach { (name, value) -> ex.responseHeaders.add(name, value) }
            if (reply.body != null) ex.responseHeaders.add("Content-Type", reply.type)
            ex.sendResponseHeaders(reply.status, if (reply.body == null || reply.body.isEmpty()) -1 else reply.body.size.toLong())
            if (reply.body != null && reply.body.isNotEmpty()) ex.responseBody.write(reply.body)
            ex.close()
        }
        val id = "([^/:]+)"
        val gw = "/api/wedding/v1/groupwork/folders"
        val files = "/api/file/v1/$id"

        // Sign-in page, tokens, service status, terms and the user
        route("GET", "/api/v1/oauth2/auth", auth = false) {
            val redirect = q("redirect_url") ?: throw Fail(400, "redirect_url is missing")
            val code = newID().also { authCodes += it }
            redirect(redirect + (if ('?' in redirect) "&" else "?") + "auth_code=$code")
        }
        route("POST", "/api/v1/oauth2/token", auth = false) {
            val code = opt("auth_code")
            if (code != null) {
                if (!authCodes.remove(code)) throw Fail(400, "unknown auth code")
            } else if ((refreshTokens.remove(str("refresh_token")) ?: Instant.MIN) < Instant.now()) {
                throw Fail(401, "unknown or expired refresh token")
            }
            tokens()
        }
        route("DELETE", "/api/v1/oauth2/token") {
            accessTokens.remove(bearer())?.let { refreshTokens.remove(it.second) }
            obj("delete_session_url" to "$url/external/logout.html")
        }
        route("GET", "/api/v1/service", auth = false) { data.obj("service") }
        route("GET", "/api/v1/terms/apps/$id/privacy_policy", auth = false) {
            val group = regionGroup(q("country"))
            val lastGroup = q("last_agree_country")?.let(::regionGroup)
            ppStatus(group, "is_update_needed" to ((q("last_version")?.toIntOrNull() ?: 0) < ppVersion || lastGroup != group))
        }
        // Returns the fixed user from cloud-data.json whatever the token, since no user is looked
        // up from it.
        route("GET", "/api/v1/user/me") { data.obj("user") }
        route("GET", "/api/v1/users/$id/storage_usage") {
            account(args[0])
            obj("storage_usage" to folders.values.groupBy { it.appID }.map { (app, list) ->
                obj("app_id" to app, "total_bytes" to list.sumOf { it.usage().s("total_bytes").toLong() })
            })
        }
        route("GET", "/api/v1/users/$id/apps/$id/privacy_policy_status") {
            account(args[0])
            val group = regionGroup(q("country"))
            val agreed = ppAgreement
            ppStatus(group, "agreed_date" to agreed?.get("agree_date"), "agreed_version" to agreed?.get("version"),
                "agreed_optin" to agreed?.get("optin"), "last_agreed_region_group" to agreed?.get("region_group"),
                "is_update_needed" to (agreed == null || agreed.s("version").toInt() < ppVersion || agreed.s("region_group") != group))
        }
        route("PUT", "/api/v1/users/$id/apps/$id/privacy_policy_status") {
            account(args[0])
            // region_group, version and agree_date are checked only for presence, not against the
            // current policy; the body is then kept as sent and read back by the GET route above.
            listOf("region_group", "version", "agree_date").forEach { str(it) }
            if (body["optin"] !is JsonObject) throw Fail(400, "optin is missing")
            body.also { ppAgreement = it }
        }

        // File storage (user objects)
        route("POST", "$files:upload") { account(args[0]); session() }
        route("GET", "$files/$id") {
            account(args[0])
            JsonArray(objects.filterKeys { it.startsWith(args[1] + "/") }.values.map {
                obj("name" to it.name, "bytes" to it.bytes, "last_modified" to MILLI.format(it.updated).removeSuffix("Z"), "content_type" to it.type)
            })
        }
        route("GET", "$files/$id/([^/]+):downloadUrl") {
            account(args[0])
            obj("download_url" to "$url/download/${(objects["${args[1]}/${args[2]}"] ?: throw Fail(404, "no object ${args[2]}")).blob}")
        }
        route("PUT", "$files/$id/([^/]+)") {
            account(args[0])
            objects["${args[1]}/${args[2]}"] = stored(args[2], header("Content-Type"), header("X-Upload-Id"), header("X-Content-Length").toLong())
        }
        route("DELETE", "$files/$id/([^/]+)") {
            account(args[0])
            objects.remove("${args[1]}/${args[2]}") ?: throw Fail(404, "no object ${args[2]}")
        }

        // Folders (projects), their resources and contents
        route("POST", "/api/v1/folders") {
            // utc_offset must be present but its value is neither stored nor used.
            str("utc_offset")
            val folder = Folder(newID(), str("display_name"), str("app_id"), opt("description"), tags().orEmpty().toMutableSet())
            folders[folder.id] = folder
            obj("folder_id" to folder.id)
        }
        route("GET", gw) { obj("folders" to folders.values.map { it.json() }) }
        route("GET", "$gw/$id") { folder(args[0]).json() }
        route("PUT", "/api/wedding/v1/folders/$id") {
            folder(args[0]).apply {
                opt("display_name")?.let { name = it }
                opt("description")?.let { description = it }
                tags()?.let { tags.clear(); tags += it }
                updated = now()
            }.json()
        }
        route("DELETE", "/api/wedding/v1/folders/$id") {
            val folder = folder(args[0])
            folders.remove(folder.id)
            contents.values.removeIf { it.folder == folder.id }
            passwords.values.forEach { it.remove(folder.id) }
        }
        route("POST", "$gw/$id:setTags") {
            val folder = folder(args[0])
            setTags(folder.tags, tags() ?: throw Fail(400, "tags are missing"))
            folder.updated = now()
            obj("tags" to folder.tags)
        }
        route("GET", "$gw/$id/resources") {
            obj("resources" to folder(args[0]).resources.map { (path, it) -> obj("path" to path, "updated_date" to it.updated) })
        }
        route("GET", "$gw/$id/resources/(.+)") { file(folder(args[0]).resources[args[1]]) }
        route("PUT", "$gw/$id/resources/(.+)") {
            folder(args[0]).resources[args[1]] = stored(args[1].substringAfterLast('/'), str("content_type"), str("upload_id"), str("bytes").toLong())
        }
        // The name is required but not kept; the session is the same as any other upload session
        // and binds nothing to this folder.
        route("POST", "$gw/$id/upload") { folder(args[0]); str("name"); session() }
        route("GET", "$gw/$id/contents") { contentList(args[0]) }
        route("GET", "/api/wedding/v1/folders/$id/contents") { contentList(args[0]) }
        route("GET", "$gw/$id/contents/$id") { content(args[0], args[1]).json(q("kind")) }
        route("POST", "$gw/$id/contents") {
            val folder = folder(args[0])
            // Without a recorded date, the picture's own capture time (EXIF) at the client's UTC offset
            val recorded = opt("recorded_date") ?: exifDate(blobs[str("upload_id")])?.atOffset(ZoneOffset.of(str("utc_offset")))?.format(RECORDED)
            val content = Content(newID(), folder.id, str("name"), opt("original_id"), opt("signature"), recorded, tags().orEmpty().toMutableSet())
            content.resources[str("kind")] = stored(content.name, opt("content_type") ?: "application/octet-stream", str("upload_id"), str("bytes").toLong())
            if (folder.live) content.tags += "live_selected:1"
            contents[content.id] = content
            obj("content_id" to content.id)
        }
        route("GET", "$gw/$id/contents/$id/resources/$id/binary") { file(content(args[0], args[1]).resources[args[2]]) }
        route("PUT", "$gw/$id/contents/$id/resources/$id") {
            val content = content(args[0], args[1])
            content.resources[args[2]] = stored(str("name"), opt("content_type") ?: "application/octet-stream", str("upload_id"), str("bytes").toLong())
            content.updated = now()
            obj("content_id" to content.id)
        }
        route("POST", "$gw/$id/contents/$id:setTags") {
            val content = content(args[0], args[1])
            setTags(content.tags, tags() ?: throw Fail(400, "tags are missing"))
            content.updated = now()
            obj("tags" to content.tags)
        }
        route("POST", "$gw/$id/contents/$id:removeTags") {
            val content = content(args[0], args[1])
            content.tags -= (tags() ?: throw Fail(400, "tags are missing")).toSet()
            content.updated = now()
            obj("exists_tags" to content.tags)
        }

        // Video edit jobs: accepted, processing, succeeded on successive reads, then a new content (the clip
        // keeps the source's bytes: no video is rendered here)
        route("POST", "/api/wedding/v1/groupwork/videoedit/jobs") {
            val media = body["media"] as? JsonObject ?: throw Fail(400, "media is missing")
            val source = content(media.s("folder_id"), media.s("content_id"))
            if (media.s("kind") !in source.resources) throw Fail(404, "content has no ${media.s("kind")} resource")
            val (markIn, markOut) = listOf("mark_in", "mark_out").map { media.s(it).removeSuffix("f").toInt() }
            if (markIn < 0 || markIn >= markOut) throw Fail(400, "mark_in must come before mark_out")
            // mark_in and mark_out are only validated; the job keeps neither, so the clip made
            // from it is not trimmed.
            val job = Job(newID(), source, media.s("kind"))
            jobs[job.id] = job
            obj("job_id" to job.id)
        }
        route("GET", "/api/wedding/v1/groupwork/videoedit/jobs/$id") {
            val job = jobs[args[0]] ?: throw Fail(404, "no job ${args[0]}")
            job.json().also { job.status = mapOf("accepted" to "processing", "processing" to "succeeded")[job.status] ?: job.status }
        }
        route("POST", "/api/wedding/v1/videoedit/jobs/$id:createContent") {
            val job = jobs[args[0]] ?: throw Fail(404, "no job ${args[0]}")
            if (job.status != "succeeded") throw Fail(409, "job ${job.id} is ${job.status}")
            val source = job.source
            // The clip copies the source's name, recorded date and resources but not its
            // signature, which is left null.
            val clip = Content(newID(), source.folder, source.name, source.id, null, source.recorded, tags().orEmpty().toMutableSet())
            clip.resources += source.resources
            contents[clip.id] = clip
            job.result = clip
            job.status = "finished"
            obj("folder_id" to clip.folder, "content_id" to clip.id)
        }
        route("DELETE", "/api/v1/videoedit/jobs/$id") {
            val job = jobs[args[0]] ?: throw Fail(404, "no job ${args[0]}")
            if (job.status == "finished") throw Fail(409, "job ${job.id} has finished")
            job.status = "canceled"
            obj("status" to job.status)
        }

        // Client logs
        route("POST", "/api/v1/clientlogs/$id/log:upload") { session() }
        route("POST", "/api/v1/clientlogs/$id/log") {
            logs += Triple(args[0], str("tag"), stored(str("name"), "application/octet-stream", str("upload_id"), str("size").toLong()))
            obj("message" to "log ${str("name")} stored")
        }

        // Delivery galleries, live galleries and their passwords (the Free plan's publishing counts)
        route("GET", "/api/wedding/v1/gallery/publish_remaining") {
            obj("remaining_number_of_gallery_publishing" to remaining("gallery_publishing", galleries.size))
        }
        route("POST", "/api/wedding/v1/gallery/start_editing") {
            val folder = folder(q("folder_id"))
            if (folder.id !in galleries && remaining("gallery_publishing", galleries.size) <= 0) throw Fail(403, "no gallery publishing left")
            galleries[folder.id] = body
            obj("url" to "$url/pages/gallery/${folder.id}")
        }
        for ((kind, store) in passwords) {
            route("GET", "/api/wedding/v1/$kind/credential") {
                obj("password" to (store[folder(q("project_id")).id] ?: throw Fail(404, "no password")))
            }
            route("POST", "/api/wedding/v1/$kind/credential") { store[folder(str("project_id")).id] = str("password") }
            // Removing a password that isn't set (or of a folder just deleted) succeeds: the app removes it on every save
            // with an empty field, and after deleting a project.
            route("DELETE", "/api/wedding/v1/$kind/credential") { store.remove(q("project_id") ?: throw Fail(400, "project_id is missing")) }
        }
        route("GET", "/api/wedding/v1/live_gallery/publish_remaining") {
            obj("remaining_number_of_live_gallery_publishing" to remaining("live_gallery_publishing", livePublished.size))
        }
        route("POST", "/api/wedding/v1/live_gallery/publish") {
            val folder = folder(q("project_id"))
            if (folder.id !in livePublished && remaining("live_gallery_publishing", livePublished.size) <= 0) throw Fail(403, "no live gallery publishing left")
            livePublished += folder.id
            setTags(folder.tags, listOf("lvg_url:$url/live/${folder.id}"))
            folder.updated = now()
            obj("live_gallery_url" to "$url/live/${folder.id}")
        }
        route("POST", "/api/wedding/v1/live_gallery/update_status") {
            val folder = folder(q("project_id"))
            val statuses = listOf("event_status", "live_status").map { str(it) }
            if (statuses.any { it !in setOf("start", "end") }) throw Fail(400, "a status is start or end")
            setTags(folder.tags, listOf("lvg_event_status:${statuses[0]}", "lvg_live_status:${statuses[1]}"))
            folder.updated = now()
        }
        route("POST", "/api/wedding/v1/live_gallery/delete_all_contents") {
            folder(q("project_id")).contents.filter { it.tags.remove("live_selected:1") }.forEach { it.updated = now() }
        }
        route("GET", "/api/wedding/v1/folders/$id/contents/reactions") {
            val after = q("updated_date")?.let { OffsetDateTime.parse(it).toInstant() }
            // Only likes are counted, so each content reports at most one reaction type.
            val liked = folder(args[0]).contents.mapNotNull { c -> likes[c.id]?.takeIf { after == null || it.second > after }?.let { c.id to it } }
            obj("last_updated_date" to liked.maxOfOrNull { it.second.second }?.let { MILLI.format(it) },
                "contents" to liked.map { (id, like) -> obj("id" to id, "reactions" to listOf(obj("type" to "like", "sum" to like.first))) })
        }
        route("POST", "/api/wedding/v1/folders/$id/contents/$id:attachTags") {
            val content = content(args[0], args[1])
            val tags = tags() ?: throw Fail(400, "tags are missing")
            content.tags += tags
            content.updated = now()
            obj("attached_tags" to tags)
        }

        // Shared projects: sharing needs the top plan, which no user of this server has, so no folder is shared
        route("POST", "$gw/$id/(share|invitations)") { folder(args[0]); throw Fail(403, "the owner's plan does not allow sharing", 2201) }
        // A folder that its owner shared earlier (tagged with the owner's id) can still stop being shared
        route("DELETE", "$gw/$id/share") {
            val folder = folder(args[0])
            if (!folder.tags.remove("owner_id:$userID")) throw Fail(403, "the project is not shared", 2204)
            folder.updated = now()
        }
        for ((method, path) in listOf("GET" to "members", "DELETE" to "members/$id", "GET" to "invitations",
                                      "DELETE" to "invitations/$id", "POST" to "invitations/$id:resend")) {
            route(method, "$gw/$id/$path") { folder(args[0]); throw Fail(403, "the project is not shared", 2204) }
        }

        // Plans: products are listed, but no purchase is verified and no licence is held
        route("GET", "/api/v1/store/playstore/subscription/products") {
            obj("products" to data.getValue("products").jsonArray.filter { q("app_type") == null || it.jsonObject.s("app_type") == q("app_type") })
        }
        route("POST", "/api/v1/store/playstore/purchase:register") { throw Fail(403, "the purchase could not be verified") }
        route("GET", "/api/v1/licenses/apps/$id") { obj("licenses" to emptyList<Any>()) }
        // Always an empty object; no subscription is recorded, since purchase registration above
        // always fails.
        route("GET", "/api/v1/purchases/subscriptions/apps/$id") { obj() }

        // Uploads and downloads on the server itself (the URLs that sessions and :downloadUrl hand out)
        route("PUT", "/upload/$id", auth = false) {
            if (args[0] !in blobs) throw Fail(404, "no upload session ${args[0]}")
            blobs[args[0]] = bytes
        }
        // Download URLs need no token and never expire; any upload id that has received bytes can
        // be fetched by anyone who knows it.
        route("GET", "/download/$id", auth = false) { Reply(200, blobs[args[0]] ?: throw Fail(404, "nothing stored as ${args[0]}"), "application/octet-stream") }

        // The other hosts: version config, terms of use, privacy-policy page, news, notice ping, live gallery viewer
        route("GET", "/clients/visualstory/android-version-config.json", auth = false) {
            data.obj("version_config").let { JsonObject(it + ("url" to JsonPrimitive(abs(it.s("url"))))) }
        }
        route("GET", "/clients/visualstory/tou/tou-version.json", auth = false) {
            data.obj("tou").let { obj("version" to it["version"], "url" to it.obj("url").mapValues { (_, path) -> abs(path.jsonPrimitive.content) }) }
        }
        route("GET", "/clients/pp/policy.html", auth = false) {
            html("Privacy policy ${q("version")} (${q("region_group")})", listOf("<form action=\"/clients/pp/agree\">" +
                "<input type=hidden name=server_date value=\"${esc(q("server_date").orEmpty())}\">" +
                OPTINS.joinToString("") { "<label><input type=checkbox name=$it value=1>$it</label>" } + "<button>Agree</button></form>"))
        }
        route("GET", "/clients/pp/agree", auth = false) {
            val optIn = obj(*OPTINS.map { it to (q(it) == "1") }.toTypedArray())
            redirect("$url/clients/pp/pp_after_step.html?server_date=${q("server_date")}&optin=${java.net.URLEncoder.encode(optIn.toString(), "UTF-8")}")
        }
        route("GET", data.s("news_feed_path"), auth = false) { Reply(200, atom().toByteArray(), "application/atom+xml") }
        // The ping body is only kept for noticePings, and the answer is always the same plain OK.
        route("POST", "/oshirase/PMB.php", auth = false) { pings += String(bytes); Reply(200, "OK".toByteArray(), "text/plain") }
        route("POST", "/notice/news.php", auth = false) {
            pings += String(bytes)
            Reply(200, data.getValue("news").jsonArray.joinToString("\n") { it.jsonObject.s("title") }.toByteArray(), "text/plain; charset=utf-8")
        }
        route("GET", "/live/$id", auth = false) {
            val folder = folder(args[0]).takeIf { it.id in livePublished && it.tags.none { t -> t == "lvg_url:-1" } } ?: throw Fail(404, "no live gallery")
            html(folder.name, folder.contents.filter { "live_selected:1" in it.tags && "live_rejected:1" !in it.tags }.map {
                "${esc(it.name)} <form method=post action=\"/live/${folder.id}/${it.id}/like\"><button>Like (${likes[it.id]?.first ?: 0})</button></form>"
            })
        }
        route("POST", "/live/$id/$id/like", auth = false) {
            val content = content(args[0], args[1])
            likes[content.id] = (likes[content.id]?.first ?: 0) + 1 to now()
            redirect("/live/${args[0]}")
        }
        // Any path under these prefixes gets a placeholder page with the path as its title and no
        // content.
        route("GET", "/(pages|external|news)/.*", auth = false) { html(ex.requestURI.path) }
    }

    private companion object {
        val MILLI: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
        val RECORDED: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx")
        val LOCAL: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")
        val EXIF: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy:MM:dd HH:mm:ss")

        /** The capture time (EXIF DateTimeOriginal) of an uploaded picture, if it has one. */
        fun exifDate(bytes: ByteArray?): LocalDateTime? = runCatching {
            ImageMetadataReader.readMetadata(bytes!!.inputStream()).getFirstDirectoryOfType(ExifSubIFDDirectory::class.java)
                ?.getString(ExifSubIFDDirectory.TAG_DATETIME_ORIGINAL)?.let { LocalDateTime.parse(it, EXIF) }
        }.getOrNull()
        val OPTINS = listOf("optin_service_improvement_develop", "optin_service_improvement_customize", "optin_notification_delivery")

        fun JsonObject.obj(key: String) = getValue(key).jsonObject
        fun JsonObject.s(key: String) = getValue(key).jsonPrimitive.content
        fun esc(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
        fun redirect(to: String) = Reply(302, null, headers = mapOf("Location" to to))
        fun html(title: String, lines: List<String> = emptyList()) = Reply(200,
            "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${esc(title)}</title></head><body><h1>${esc(title)}</h1>${lines.joinToString("") { "<p>$it</p>" }}</body></html>"
                .toByteArray(), "text/html; charset=utf-8")
        /** A JSON object from pairs; null values are left out, instants are written as 2024-01-02T03:04:05.678Z. */
        fun obj(vararg pairs: Pair<String, Any?>) = JsonObject(pairs.filter { it.second != null }.associate { it.first to json(it.second) })
        fun json(value: Any?): JsonElement = when (value) {
            null -> JsonNull
            is JsonElement -> value
            is String -> JsonPrimitive(value)
            is Number -> JsonPrimitive(value)
            is Boolean -> JsonPrimitive(value)
            is Instant -> JsonPrimitive(MILLI.format(value))
            is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to json(it.value) })
            is Iterable<*> -> JsonArray(value.map(::json))
            else -> error("no JSON form for $value")
        }
    }
}

/** Starts the local cloud service on 127.0.0.1; the first argument is the port (0 or none: any free port). */
fun main(args: Array<String>) {
    val cloud = LocalCloud(args.firstOrNull()?.toInt() ?: 0).start()
    println("Local cloud service on ${cloud.url} (start the app with -Dvisualstory.endpoint=${cloud.url})")
}
