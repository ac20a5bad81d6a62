/*
 * Adapts OkHttp to the downloader interface e: z turns an e.c_2 into an OkHttp Request, adds a
 * Referer if absent, follows one 301/302/303 hop by hand and wraps the answer in e.b_2. Each open
 * OkHttp Response stays in the responses map, keyed by its e.b_2, until A closes that one or close
 * closes all. Every result of z must therefore reach A or close to release its connection.
 */
package download

import android.util.Log
import com.tonyodev.fetch2core.e
import com.tonyodev.fetch2core.h_2
import com.tonyodev.fetch2core.q_2
import java.io.IOException
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

//自定义OKHttpClient
open class OkHttpDownloader
@JvmOverloads constructor(
    okHttpClient: OkHttpClient? = null,
    fileDownloaderType: e.a_2 = e.a_2.SEQUENTIAL
) : e<OkHttpClient, Request> {
    private val downloaderType: e.a_2 = fileDownloaderType
    // A client passed in is used as is; otherwise one is built with a 20 s read timeout, a 15 s
    // connect timeout, no cache, redirects on and no automatic retry.
    @Volatile
    private var client: OkHttpClient = okHttpClient ?: OkHttpClient.Builder()
        .readTimeout(20_000, TimeUnit.MILLISECONDS)
        .connectTimeout(15_000, TimeUnit.MILLISECONDS)
        .cache(null)
        .followRedirects(true)// 是否开启重定向
        .followSslRedirects(true)// 是否开启ssl重定向
        .retryOnConnectionFailure(false)// 是否自动重试连接失败时
        .cookieJar(createCookieJar()) // 设置新的CookieJar
        .build()

    // SEQUENTIAL answers with just itself; other types defer to h_2.v and fall back to the
    // configured type if it throws.
    override fun g0(request: e.c_2): Set<e.a_2> {
        return if (downloaderType == e.a_2.SEQUENTIAL) {
            mutableSetOf(downloaderType)
        } else {
            try {
                h_2.v(request, this)
            } catch (e: Exception) {
                mutableSetOf(downloaderType)
            }
        }
    }

    override fun E(request: e.c_2): Boolean = false

    @Throws(IOException::class)
    override fun z(request: e.c_2, interruptMonitor: q_2): e.b_2 {
        // The request's own headers come first; Referer is added only when none of them set it,
        // using h_2.u on the request URL.
        var modifiedRequest = buildRequest(client, request).let {
            if (it.header("Referer") == null) {
                val referer = h_2.u(request.i()) // todo 如需特定数据源，可在这里添加判断
                it.newBuilder()
                    .addHeader("Referer", referer) // 添加Referer请求头
                    .build()
            } else {
                it
            }
        }
        var call = client.newCall(modifiedRequest)
        var response = call.execute()
        var responseHeaders = response.headers.toMultimap()
        var responseCode = response.code

        // Only one redirect hop is handled: the follow-up response is not checked for another
        // Location.
        if ((responseCode == 302 || responseCode == 301 || responseCode == 303)
            && h_2.q(responseHeaders, "Location") != null
        ) {
            val location = h_2.q(responseHeaders, "Location") ?: ""
            modifiedRequest = buildRequest(
                client,
                redirectRequest(request, location)
            )
            // The Location is resolved against the first response's URL, so a relative value such
            // as /file works; the built URL is kept if resolve returns null.
            modifiedRequest = modifiedRequest.newBuilder()
                .url(response.request.url.resolve(location) ?: modifiedRequest.url)
                .build()
            if (modifiedRequest.header("Referer") == null) {
                val referer = h_2.u(request.i()) // todo 如需特定数据源，可在这里添加判断
                modifiedRequest = modifiedRequest.newBuilder()
                    .addHeader("Referer", referer)
                    .build()
            }
            // The first response is closed before the second call; a close failure is only logged.
            try {
                response.close()
            } catch (e: Exception) {
                Log.d(e.message, "Failed executing request.")
            }
            call = client.newCall(modifiedRequest)
            response = call.execute()
            responseHeaders = response.headers.toMultimap()
            responseCode = response.code
        }
        // True only for a 2xx status; when false, the body stream goes to h_2.e to build the error
        // value.
        val acceptRanges = response.isSuccessful
        val contentLength = h_2.h(responseHeaders, -1L)
        val inputStream = response.body?.byteStream()
        val errorResponse = if (!acceptRanges) {
            h_2.e(inputStream, false)
        } else null
        val responseMd5 = contentMd5(responseHeaders.toMutableMap())
        val sizeUnknown = h_2.a(responseCode, responseHeaders)
        // This copy carries a null stream, so the listener cannot consume the body that the
        // returned copy holds.
        onResponseReceived(request, e.b_2(
                    responseCode,
                    acceptRanges,
                    contentLength,
                    null,
                    request,
                    responseMd5,
                    responseHeaders,
                    sizeUnknown,
                    errorResponse))

        val response1: e.b_2 = e.b_2(
                responseCode,
                acceptRanges,
                contentLength,
                inputStream,
                request,
                responseMd5,
                responseHeaders,
                sizeUnknown,
                errorResponse)
        // The lookup in A goes through e.b_2's equals and hashCode, so it must get back this same
        // result.
        responses[response1] = response
        return response1
    }

    // A response that fails to close is only printed, and the remaining ones are still closed.
    override fun close() {
        responses.forEach {
            closeResponse(it.value)
        }
        responses.clear()
    }

    override fun e0(request: e.c_2, supportedFileDownloaderTypes: Set<e.a_2>): e.a_2 = downloaderType

    // Unknown results are ignored, so a second call with the same result does nothing.
    override fun A(response: e.b_2) {
        if (responses.containsKey(response)) {
            val response1 = responses[response]
            responses.remove(response)
            closeResponse(response1)
        }
    }

    override fun Y(request: e.c_2, contentLength: Long): Int? = null

    // An empty expected hash, or a null from h_2.m for the request's b(), counts as a match;
    // otherwise both strings must be equal.
    override fun q(request: e.c_2, hash: String): Boolean {
        if (hash.isEmpty()) {
            return true
        }
        val fileTempMd5 = h_2.m(request.b())
        return if (fileTempMd5 != null) {
            fileTempMd5.contentEquals(hash)
        } else {
            true
        }
    }

    override fun V(request: e.c_2): Int = 8192

    // Returns an empty string when h_2.q gives null; open for override.
    open fun contentMd5(responseHeaders: Map<String, List<String>>): String {
        val headerValue = h_2.q(responseHeaders, "Content-MD5")
        return headerValue ?: ""
    }

    // The request's method from f() is set with no body, and every entry of d() is added as a
    // header.
    open fun buildRequest(client: OkHttpClient, request: e.c_2): Request {
        val requestBuilder = Request.Builder()
            .method(request.f(),null)
            .url(request.i())
        val headers = request.d()
        headers.forEach {
            requestBuilder.addHeader(it.key, it.value)
        }
        return requestBuilder.build()
    }

    private fun closeResponse(response: Response?) {
        try {
            response?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val responses: MutableMap<e.b_2, Response> =
        Collections.synchronizedMap(HashMap<e.b_2, Response>())

    // Copies oldRequest's fields in order, passing true and redirectUrl in the tenth and eleventh
    // places.
    private fun redirectRequest(oldRequest: e.c_2, redirectUrl: String): e.c_2 {
        return e.c_2(
            oldRequest.e(),
            oldRequest.i(),
            oldRequest.d(),
            oldRequest.b(),
            oldRequest.c(),
            oldRequest.h(),
            oldRequest.getIdentifier(),
            oldRequest.f(),
            oldRequest.a(),
            true,
            redirectUrl,
            oldRequest.g(),
        )
    }
    // Called from z before the result is returned; empty here, for subclasses to override.
    open fun onResponseReceived(request: e.c_2, response: e.b_2) {

    }
}
