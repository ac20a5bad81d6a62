// Stand-in for Fetch2Core's Downloader contract (com.tonyodev.fetch2core, not served), under the short
// names the app's own downloader (download.OkHttpDownloader) implements: e = Downloader, e.a_2 =
// FileDownloaderType, e.b_2 = Response, e.c_2 = ServerRequest, q_2 = InterruptMonitor, h_2 = the
// core helpers it calls.
package com.tonyodev.fetch2core

import android.net.Uri
import java.io.Closeable
import java.io.File
import java.io.InputStream
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.URL
import java.security.MessageDigest

interface e<T, R> : Closeable {
    enum class a_2 { SEQUENTIAL, PARALLEL }

    /** A request: e = id, i = url, d = headers, b = file, c = fileUri, h = tag, f = method, a = extras, g = segment. */
    class c_2(
        val id: Int, val url: String, val headers: Map<String, String>, val file: String, val fileUri: Uri,
        val tag: String?, private val identifier: Long, val requestMethod: String, val extras: Extras,
        val redirected: Boolean, val redirectUrl: String, val segment: Int
    ) {
        fun e() = id
        fun i() = url
        fun d() = headers
        fun b() = file
        fun c() = fileUri
        fun h() = tag
        fun getIdentifier() = identifier
        fun f() = requestMethod
        fun a() = extras
        fun g() = segment
    }

    /** A server response; byteStream is the body to read. */
    class b_2(
        val code: Int, val isSuccessful: Boolean, val contentLength: Long, val byteStream: InputStream?,
        val request: c_2, val hash: String, val responseHeaders: Map<String, List<String>>,
        val acceptsRanges: Boolean, val errorResponse: String?
    )

    /** supported downloader types */
    fun g0(request: c_2): Set<a_2>
    /** whether the downloader verifies the content hash itself */
    fun E(request: c_2): Boolean
    /** executes the request */
    fun z(request: c_2, interruptMonitor: q_2): b_2?
    /** the downloader type for the request */
    fun e0(request: c_2, supportedFileDownloaderTypes: Set<a_2>): a_2
    /** disconnects a response */
    fun A(response: b_2)
    /** slices for a parallel download, or null */
    fun Y(request: c_2, contentLength: Long): Int?
    /** whether the file matches the hash */
    fun q(request: c_2, hash: String): Boolean
    /** read buffer size */
    fun V(request: c_2): Int
}

/** Tells a running download it should stop. */
interface q_2 {
    val isInterrupted: Boolean
}

object h_2 {
    private val cookieManager = CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER)

    /** The shared cookie manager. */
    @JvmStatic
    fun i(): CookieManager = cookieManager

    /** The downloader types a request supports: what the downloader picks for it. */
    @JvmStatic
    fun v(request: e.c_2, downloader: e<*, *>): Set<e.a_2> = setOf(downloader.e0(request, setOf(e.a_2.SEQUENTIAL)))

    /** scheme://host/ of [url], sent as the Referer. */
    @JvmStatic
    fun u(url: String): String = try {
        URL(url).let { "${it.protocol}://${it.host}/" }
    } catch (ex: Exception) {
        ""
    }

    /** The first value of header [key], in any letter case. */
    @JvmStatic
    fun q(headers: Map<String, List<String>>, key: String): String? =
        headers.entries.firstOrNull { it.key.equals(key, ignoreCase = true) }?.value?.firstOrNull()

    /** Content-Length, or the total of a Content-Range, else [default]. */
    @JvmStatic
    fun h(headers: Map<String, List<String>>, default: Long): Long =
        q(headers, "Content-Range")?.substringAfterLast('/')?.toLongOrNull()
            ?: q(headers, "Content-Length")?.toLongOrNull() ?: default

    /** Reads [input] as text (an error body); closes it when [closeStream]. */
    @JvmStatic
    fun e(input: InputStream?, closeStream: Boolean): String? = try {
        input?.bufferedReader()?.readText().also { if (closeStream) input?.close() }
    } catch (ex: Exception) {
        null
    }

    /** MD5 of the file at [path] in hex, or null when it cannot be read. */
    @JvmStatic
    fun m(path: String): String? = try {
        val digest = MessageDigest.getInstance("MD5")
        File(path).inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        digest.digest().joinToString("") { "%02x".format(it) }
    } catch (ex: Exception) {
        null
    }

    /** Whether the server takes Range requests (206, or Accept-Ranges: bytes). */
    @JvmStatic
    fun a(code: Int, headers: Map<String, List<String>>): Boolean =
        code == 206 || q(headers, "Accept-Ranges") == "bytes"
}
