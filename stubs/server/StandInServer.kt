/*
 * Stand-in for the servers the app talks to that cannot be reached here: the app's own API
 * (https://api.browser.example/browser/...), the Baidu and Bing suggestion services, the Bing poster
 * archive, the crash-report endpoint, the filter-list files and the legal pages. It is a small
 * working server on NanoHTTPD, listening on 127.0.0.1 only: it keeps the users, devices and data the
 * app submits and returns them on sync, issues SMS codes (printed to its log) and accepts only the
 * one it issued, answers conf/app, the policy lists and the rule syncs from the files in its data
 * folder, encrypts with the protocol's AES (AES/CBC/PKCS5, IV = key, upper-case hex) where the app
 * decrypts, answers suggestions from the typed text, serves posters, filter lists and legal pages
 * from files and records crash reports. Ad, WeChat / one-click sign-in and analytics services are
 * not rebuilt (those sign-in calls answer "not available").
 *
 * Start: server.StandInServerKt [port] [dataDir] (see the README); the app is pointed at it with the
 * system property solnevia.server=http://127.0.0.1:<port>.
 */
package server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class StandInServer(
    port: Int,
    /** Folder with conf.json, allowed.json, poster.json, words.txt, sites.json, hot.json, version.json,
     *  weather.json, the legal pages, filters/ and rules/. */
    private val dataDir: File,
    /** The handshake key the app decrypts sync replies (u, k) with; 16 characters. */
    private val handshakeKey: String = System.getProperty("standin.key", "0123456789abcdef"),
) : NanoHTTPD("127.0.0.1", port) {

    class User(
        val id: Int, var phone: String, var openId: String, var name: String, var avatar: String,
        var gender: Int, var birth: String, val nonce: String,
    )

    class Device(val deviceId: String, var versionCode: Int, var lastReq: Long)

    class Record(val data: JsonObject, val time: Long)

    private class SmsCode(val code: String, val expires: Long)

    private val gson = Gson()
    private val random = SecureRandom()
    private var nextUserId = 1000

    val users = ConcurrentHashMap<Int, User>()
    private val tokens = ConcurrentHashMap<String, Int>()
    private val devices = ConcurrentHashMap<Int, MutableMap<String, Device>>()
    private val smsCodes = ConcurrentHashMap<String, SmsCode>()
    /** user id -> record kind (bookmark, collect, history ...) -> record key -> record */
    private val records = ConcurrentHashMap<Int, MutableMap<String, LinkedHashMap<String, Record>>>()
    /** Reports the app posts (feedback, traces, ad reports, crash reports), by path. */
    val reports = ConcurrentHashMap<String, CopyOnWriteArrayList<String>>()
    private val uploads = ConcurrentHashMap<String, File>()

    val port: Int get() = listeningPort

    /** The SMS code last issued to this phone, as a text message would show it. */
    fun lastSmsCode(phone: String): String? = smsCodes[phone]?.code

    fun startServer(): StandInServer {
        start(SOCKET_READ_TIMEOUT, true)
        return this
    }

    override fun serve(session: IHTTPSession): Response = try {
        route(session)
    } catch (e: Exception) {
        e.printStackTrace()
        newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString())
    }

    private fun route(s: IHTTPSession): Response {
        val uri = s.uri
        log("${s.method} $uri")
        return when {
            uri == "/browser/crash/report" -> {
                val body = body(s)
                report("crash/report", body)
                json("""{"code":0,"msg":"ok"}""")
            }
            uri.startsWith("/browser/") -> api(uri.removePrefix("/browser/"), s)
            uri == "/su" -> baiduSuggestion(s)
            uri == "/qsonhs.aspx" -> bingSuggestion(s)
            uri == "/HPImageArchive.aspx" -> file("poster.json", "application/json; charset=utf-8")
            uri.startsWith("/files/") -> uploaded(uri.removePrefix("/files/"))
            uri.startsWith("/rules/") -> encryptedRules(uri.removePrefix("/rules/"))
            uri.startsWith("/abp/") || uri.startsWith("/banad/") || uri.endsWith(".txt") ->
                file("filters" + uri.replace(' ', '+'), "text/plain; charset=utf-8")
            uri.trim('/').let { it == "user_agreement" || it == "privacy_protection" || it == "cancellation_agreement" } ->
                file(uri.trim('/') + ".html", "text/html; charset=utf-8")
            else -> file(uri.trim('/'), "application/octet-stream", s.headers["range"])
        }
    }

    // ── the app's API (B1) ─────────────────────────────────────────────────────────────────────

    private fun api(path: String, s: IHTTPSession): Response {
        val multipart = s.headers["content-type"]?.startsWith("multipart/") == true
        val files = HashMap<String, String>()
        val body = if (multipart) { s.parseBody(files); "" } else body(s)
        val req: JsonObject = if (body.isBlank()) JsonObject() else
            runCatching { JsonParser.parseString(body).asJsonObject }.getOrElse { JsonObject() }
        val user = s.headers["user-token"]?.let { tokens[it] }?.let { users[it] }
        user?.let { seen(it, s) }
        val q = { name: String -> s.parameters[name]?.firstOrNull() ?: "" }

        return when (path) {
            "conf/app" -> {
                val list = readJson("conf.json").asJsonArray
                ok(JsonObject().apply { addProperty("total", list.size()); add("list", list) })
            }
            "ad/allowed" -> ok(readJson("allowed.json"))
            "ad/switch" -> ok(JsonObject().apply { addProperty("enabled", confValue("ad-switch") == "1") })
            "ad/sync/rule" -> syncFile("ad_${q("type")}.txt", q("timestamp"), s.headers["host"] ?: "127.0.0.1:$port")
            "q/sync" -> syncFile("sites.txt", q("timestamp"), s.headers["host"] ?: "127.0.0.1:$port")
            "trace/bookmark/host/sync", "trace/bookmark/host/sync/new" -> syncFile("hosts.txt", q("timestamp"), s.headers["host"] ?: "127.0.0.1:$port")
            "q/site" -> {
                val kw = q("keyword")
                val sites = readJson("sites.json").asJsonArray.filter {
                    kw.isNotEmpty() && (it.asJsonObject["title"].asString.contains(kw, true) || it.asJsonObject["url"].asString.contains(kw, true))
                }
                ok(JsonObject().apply { add("sites", JsonArray().also { a -> sites.forEach(a::add) }) })
            }
            "q/hot" -> ok(JsonObject().apply { add("tags", readJson("hot.json")) })
            "weather" -> ok(readJson("weather.json"))
            "version/check" -> {
                val latest = readJson("version.json").asJsonObject
                val newer = latest["versionCode"].asInt > (req["versionCode"]?.asInt ?: 0)
                ok(JsonObject().apply { add("version", if (newer) latest else JsonObject().apply {
                    addProperty("versionCode", req["versionCode"]?.asInt ?: 0)
                    listOf("versionName", "versionDetail", "fileName", "fileMd5", "fileUrl").forEach { k -> addProperty(k, "") }
                    addProperty("forceUpdate", 0); addProperty("fileSize", 0)
                }) })
            }
            "ad/allowed/report", "ad/impression", "ad/frequency/report", "feedback/submit",
            "trace/bookmark/host", "trace/bookmark/host/take", "trace/scheme/report", "trace/host/unresolvable" -> {
                report(path, body)
                ok("ok")
            }

            // SMS codes
            "auth/sms/get/new", "multi/merge/get/code" -> {
                val phone = req.str("phone")
                if (phone.isEmpty()) return fail(1, "phone required")
                val code = (1000 + random.nextInt(9000)).toString()  // the app has four code boxes
                smsCodes[phone] = SmsCode(code, System.currentTimeMillis() + 5 * 60_000)
                log("SMS to $phone: your code is $code")
                ok("ok")
            }
            "auth/sms/verify", "auth/multi/sms/verify" -> {
                val phone = req.str("phone")
                if (!takeCode(phone, req.str("code"))) return fail(1, "wrong code")
                val u = users.values.firstOrNull { it.phone == phone } ?: newUser(phone, "")
                ok(login(u, s))
            }
            "multi/merge/to/phone" -> {
                val phone = req.str("phone")
                if (!takeCode(phone, req.str("code"))) return fail(1, "wrong code")
                val wx = users.values.firstOrNull { it.openId.isNotEmpty() && it.openId == req.str("openId") }
                val target = users.values.firstOrNull { it.phone == phone } ?: wx?.also { it.phone = phone } ?: newUser(phone, "")
                if (wx != null && wx !== target) {
                    target.openId = wx.openId
                    records.remove(wx.id)?.forEach { (kind, m) -> kinds(target.id, kind).putAll(m) }
                    users.remove(wx.id)
                }
                ok(login(target, s))
            }
            "auth/login", "auth/multi/login", "auth/multi/wx/login" -> fail(1, "sign-in not available")

            else -> {
                val u = user ?: return fail(401, "not signed in", Response.Status.UNAUTHORIZED)
                account(path, u, req, files, s)
            }
        }
    }

    private fun account(path: String, u: User, req: JsonObject, files: Map<String, String>, s: IHTTPSession): Response {
        when {
            path.startsWith("multi/sync/d/") -> {
                val all = kinds(u.id, path.removePrefix("multi/sync/d/")).values.toList()
                val since = req["timestamp"]?.asLong ?: 0L
                val picked = if ((req["after"]?.asInt ?: 0) == 0) all.filter { it.data["removed"]?.asInt != 1 }
                else all.filter { it.time > since }
                val size = (req["pageSize"]?.asInt ?: 20).coerceAtLeast(1)
                val slice = picked.drop(((req["pageIndex"]?.asInt ?: 1) - 1).coerceAtLeast(0) * size).take(size)
                return page(picked.size, slice.map { it.data })
            }
            path.startsWith("multi/submit/") -> {
                val kind = path.removePrefix("multi/submit/")
                val now = System.currentTimeMillis()
                val stored = req["list"]?.asJsonArray?.map { it.asJsonObject } ?: emptyList()
                stored.forEach { kinds(u.id, kind)[recordKey(it)] = Record(it, now) }
                return page(stored.size, stored)
            }
        }
        return when (path) {
            "multi/sync/ready" -> ok("ready")
            "multi/info", "member/info" -> ok(info(u))
            "multi/upd/info", "member/upd/info" -> {
                req["name"]?.let { u.name = it.asString }
                req["gender"]?.let { u.gender = it.asInt }
                req["birth"]?.let { u.birth = it.asString }
                ok("ok")
            }
            "multi/cancel", "member/cancel" -> {
                users.remove(u.id); records.remove(u.id); devices.remove(u.id)
                tokens.entries.removeIf { it.value == u.id }
                ok("ok")
            }
            "multi/device/list" -> ok(devices[u.id].orEmpty().values.map {
                mapOf("deviceId" to it.deviceId, "versionCode" to it.versionCode, "lastReq" to java.util.Date(it.lastReq).toString())
            })
            "multi/device/logout" -> {
                devices[u.id]?.remove(req.str("deviceId"))
                tokens.entries.removeIf { it.key.endsWith("/" + req.str("deviceId")) }
                ok("ok")
            }
            "auth/multi/reset/device" -> ok(mapOf("u" to u.id, "d" to (s.headers["device-id"] ?: ""), "t" to System.currentTimeMillis().toString()))
            "multi/bind/new/phone" -> {
                if (!takeCode(req.str("newPhone"), req.str("code"))) return fail(1, "wrong code")
                u.phone = req.str("newPhone")
                ok("ok")
            }
            "multi/wx/unbind" -> { u.openId = ""; ok("ok") }
            "multi/session/upgrade" -> ok(mapOf("token" to login(u, s)["token"]))
            "multi/data/export" -> ok(JsonObject().apply {
                add("user", gson.toJsonTree(info(u)))
                records[u.id].orEmpty().forEach { (kind, m) -> add(kind, gson.toJsonTree(m.values.map { it.data })) }
            })
            "member/sync/ul" -> {
                listOf("bookmarks", "readings", "histories").forEach { kind ->
                    req[kind]?.asJsonArray?.forEach { kinds(u.id, kind)[recordKey(it.asJsonObject)] = Record(it.asJsonObject, System.currentTimeMillis()) }
                }
                ok("ok")
            }
            "member/sync/dl" -> ok(JsonObject().apply {
                addProperty("phone", u.phone)
                listOf("bookmarks", "readings", "histories", "books", "chapters", "chapterHistories").forEach { kind ->
                    add(kind, gson.toJsonTree(records[u.id]?.get(kind)?.values?.map { it.data } ?: emptyList<JsonObject>()))
                }
            })
            "member/sync/history/more" -> ok(mapOf("histories" to (records[u.id]?.get("histories")?.values?.map { it.data } ?: emptyList())))
            "member/sync/chapter/history/more" -> ok(mapOf("histories" to (records[u.id]?.get("chapterHistories")?.values?.map { it.data } ?: emptyList())))
            "member/sync/history/del", "member/sync/book/action", "member/sync/chapter/action", "member/sync/chapter/history/action" -> {
                report(path, gson.toJson(req)); ok("ok")
            }
            "f/upd/avatar", "f/upd/feedback" -> {
                val file = files.values.firstOrNull()?.let(::File) ?: return fail(1, "no file")
                val name = "${u.id}-${System.nanoTime()}"
                uploads[name] = File.createTempFile("upload", ".bin").also { file.copyTo(it, true) }
                val url = "http://${s.headers["host"]}/files/$name"
                if (path == "f/upd/avatar") u.avatar = url
                ok(mapOf("avatar" to url, "url" to url))
            }
            else -> fail(404, "no such endpoint: $path", Response.Status.NOT_FOUND)
        }
    }

    private fun kinds(userId: Int, kind: String) =
        records.getOrPut(userId) { ConcurrentHashMap() }.getOrPut(kind) { LinkedHashMap() }

    private fun recordKey(o: JsonObject): String =
        listOf("self", "url", "bookUrl", "id").firstNotNullOfOrNull { k -> o[k]?.takeIf { !it.isJsonNull }?.asString }
            ?: gson.toJson(o)

    private fun newUser(phone: String, openId: String): User {
        val id = synchronized(this) { nextUserId++ }
        return User(id, phone, openId, "用户$id", "", 0, "", randomText(16)).also { users[id] = it }
    }

    private fun takeCode(phone: String, code: String): Boolean {
        val issued = smsCodes[phone] ?: return false
        if (issued.expires < System.currentTimeMillis() || issued.code != code) return false
        smsCodes.remove(phone)
        return true
    }

    private fun login(u: User, s: IHTTPSession): Map<String, Any> {
        val token = randomText(32) + "/" + (s.headers["device-id"] ?: "")
        tokens[token] = u.id
        seen(u, s)
        return mapOf(
            "id" to u.id, "phone" to u.phone, "openId" to u.openId, "name" to u.name, "avatar" to u.avatar,
            "gender" to u.gender, "birth" to u.birth, "token" to token, "nonce" to u.nonce,
        )
    }

    private fun info(u: User) = mapOf("id" to u.id, "phone" to u.phone, "name" to u.name, "gender" to u.gender, "birth" to u.birth, "avatar" to u.avatar)

    private fun seen(u: User, s: IHTTPSession) {
        val id = s.headers["device-id"] ?: return
        val d = devices.getOrPut(u.id) { ConcurrentHashMap() }.getOrPut(id) { Device(id, 0, 0) }
        d.versionCode = s.headers["version-code"]?.toIntOrNull() ?: d.versionCode
        d.lastReq = System.currentTimeMillis()
    }

    /**
     * A rule / site / host sync: when the file in rules/ changed after the app's timestamp, the
     * reply carries its download URL (u) and a per-file line key (k), both encrypted with the
     * handshake key, and the file's time (t); the file itself is served line by line encrypted with k
     * (ad-rule files: gzip-compressed and encrypted with k as one block).
     */
    private fun syncFile(name: String, timestamp: String, host: String): Response {
        val f = File(dataDir, "rules/$name")
        if (!f.isFile || f.lastModified() <= (timestamp.toLongOrNull() ?: 0L)) return ok(mapOf("u" to "", "k" to "", "t" to "0"))
        val url = "http://$host/rules/$name"
        return ok(mapOf("u" to encrypt(url, handshakeKey), "k" to encrypt(lineKey(name), handshakeKey), "t" to f.lastModified().toString()))
    }

    private fun encryptedRules(name: String): Response {
        val f = File(dataDir, "rules/$name")
        if (!f.isFile) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found")
        val key = lineKey(name)
        if (name.startsWith("ad_")) {
            // Ad-rule files go as one block: gzip-compressed, then encrypted with the line key.
            val zipped = java.io.ByteArrayOutputStream().also { b -> java.util.zip.GZIPOutputStream(b).use { it.write(f.readBytes()) } }.toByteArray()
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(key.toByteArray()))
            val bytes = cipher.doFinal(zipped)
            return newFixedLengthResponse(Response.Status.OK, "application/octet-stream", bytes.inputStream(), bytes.size.toLong())
        }
        val text = f.readLines().filter { it.isNotBlank() }.joinToString("\n") { encrypt(it, key) }
        return newFixedLengthResponse(Response.Status.OK, "text/plain; charset=utf-8", text)
    }

    /** A 16-character key per file, derived from the handshake key and the file name. */
    private fun lineKey(name: String): String =
        java.security.MessageDigest.getInstance("MD5").digest((handshakeKey + name).toByteArray())
            .joinToString("") { "%02x".format(it) }.substring(0, 16)

    // ── suggestions ────────────────────────────────────────────────────────────────────────────

    private fun suggestionsFor(text: String): List<String> {
        if (text.isBlank()) return emptyList()
        val words = File(dataDir, "words.txt").takeIf { it.isFile }?.readLines()?.filter { it.isNotBlank() } ?: emptyList()
        return (words.filter { it.startsWith(text, true) } + words.filter { !it.startsWith(text, true) && it.contains(text, true) })
            .take(10)
    }

    private fun baiduSuggestion(s: IHTTPSession): Response {
        val wd = s.parameters["wd"]?.firstOrNull() ?: ""
        val cb = s.parameters["cb"]?.firstOrNull() ?: "suggestion"
        val list = suggestionsFor(wd).joinToString(",") { gson.toJson(it) }
        return newFixedLengthResponse(Response.Status.OK, "text/javascript; charset=utf-8",
            "$cb({q:${gson.toJson(wd)},p:false,s:[$list]});")
    }

    private fun bingSuggestion(s: IHTTPSession): Response {
        val q = s.parameters["q"]?.firstOrNull() ?: ""
        val suggests = suggestionsFor(q).map { mapOf("Txt" to it, "Type" to "AS", "Sk" to "", "HCS" to 0) }
        val results = if (suggests.isEmpty()) emptyList() else listOf(mapOf("Type" to "AS", "Suggests" to suggests))
        return json(gson.toJson(mapOf("AS" to mapOf("Query" to q, "FullResults" to if (suggests.isEmpty()) 0 else 1, "Results" to results))))
    }

    // ── helpers ────────────────────────────────────────────────────────────────────────────────

    private fun body(s: IHTTPSession): String {
        val length = s.headers["content-length"]?.toIntOrNull() ?: return ""
        val bytes = ByteArray(length)
        var read = 0
        while (read < length) {
            val n = s.inputStream.read(bytes, read, length - read)
            if (n < 0) break
            read += n
        }
        return String(bytes, 0, read, Charsets.UTF_8)
    }

    private fun report(path: String, body: String) {
        reports.getOrPut(path) { CopyOnWriteArrayList() }.add(body)
        log("recorded $path: ${body.take(200)}")
    }

    private fun confValue(key: String): String? =
        readJson("conf.json").asJsonArray.firstOrNull { it.asJsonObject["key"].asString == key }?.asJsonObject?.get("value")?.asString

    private fun readJson(name: String): JsonElement = JsonParser.parseString(File(dataDir, name).readText())

    /** Serves a data file; a "bytes=from-[to]" [range] is answered with 206 and that part only. */
    private fun file(name: String, mime: String, range: String? = null): Response {
        val f = File(dataDir, name)
        if (name.contains("..") || !f.isFile) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found")
        val bounds = range?.let { Regex("bytes=(\\d+)-(\\d*)").matchEntire(it.trim()) }?.groupValues
            ?: return newFixedLengthResponse(Response.Status.OK, mime, f.inputStream(), f.length()).apply { addHeader("Accept-Ranges", "bytes") }
        val from = bounds[1].toLong()
        val to = minOf(bounds[2].toLongOrNull() ?: (f.length() - 1), f.length() - 1)
        if (from >= f.length() || from > to) return newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "")
            .apply { addHeader("Content-Range", "bytes */${f.length()}") }
        val input = f.inputStream().apply { skip(from) }
        return newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mime, input, to - from + 1).apply {
            addHeader("Content-Range", "bytes $from-$to/${f.length()}")
            addHeader("Accept-Ranges", "bytes")
        }
    }

    private fun uploaded(name: String): Response {
        val f = uploads[name] ?: return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found")
        return newFixedLengthResponse(Response.Status.OK, "application/octet-stream", f.inputStream(), f.length())
    }

    private fun ok(data: Any): Response = json(gson.toJson(JsonObject().apply {
        addProperty("code", 0); addProperty("msg", "ok"); add("data", gson.toJsonTree(data))
    }))

    private fun page(total: Int, list: List<Any>): Response = ok(mapOf("total" to total, "list" to list))

    private fun fail(code: Int, msg: String, status: Response.Status = Response.Status.OK): Response =
        newFixedLengthResponse(status, "application/json; charset=utf-8",
            gson.toJson(mapOf("code" to code, "msg" to msg, "data" to null)))

    private fun json(text: String): Response = newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", text)

    private fun JsonObject.str(name: String): String = this[name]?.takeIf { !it.isJsonNull }?.asString ?: ""

    private fun randomText(n: Int): String {
        val chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        return String(CharArray(n) { chars[random.nextInt(chars.length)] })
    }

    private fun log(msg: String) = println("[stand-in] $msg")

    companion object {
        /** The protocol's AES: AES/CBC/PKCS5Padding, key and IV both the key's bytes, upper-case hex out. */
        fun encrypt(text: String, key: String): String {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(key.toByteArray()))
            return cipher.doFinal(text.toByteArray()).joinToString("") { "%02X".format(it) }
        }
    }
}

/** Starts the stand-in on 127.0.0.1: arguments [port, default 8090] [data folder, default stubs/server/data]. */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 8090
    val data = File(args.getOrNull(1) ?: "stubs/server/data")
    val server = StandInServer(port, data).startServer()
    println("[stand-in] listening on http://127.0.0.1:${server.port} (data: ${data.absolutePath}); " +
        "point the app at it with -Dsolnevia.server=http://127.0.0.1:${server.port}")
    Thread.currentThread().join()
}
