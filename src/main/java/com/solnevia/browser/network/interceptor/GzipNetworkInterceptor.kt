/*
 * Sets Accept-Encoding to gzip, deflate and br on each request, then reads the whole response body
 * into memory. When Content-Encoding names one of those three, the body is swapped for the decoded
 * bytes and keeps the original media type. Each decoder returns its input unchanged on any
 * exception, so a corrupt or mislabelled body passes through still compressed. Responses without a
 * body or without a Content-Encoding header are returned untouched.
 */
package com.solnevia.browser.network.interceptor

import android.content.Context
import org.brotli.dec.BrotliInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.InflaterInputStream
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class GzipNetworkInterceptor(val context: Context) : Interceptor {


    /**
     * Streams the Brotli data through a 4096-byte buffer into memory; read returns -1 at end of
     * stream, which ends the loop.
     */
    private fun uncompressBR(data: ByteArray): ByteArray {
        return try {
            val os = ByteArrayOutputStream()
            ByteArrayInputStream(data).use { bais ->
                BrotliInputStream(bais).use { br ->
                    val buf = ByteArray(4096)
                    var len: Int
                    while (br.read(buf).also { len = it } >= 0) {
                        os.write(buf, 0, len)
                    }
                }
            }
            os.toByteArray()
        } catch (e: Exception) {
            e.message
            // fallback：当作原始数据返回
            data
        }
    }

    /**
     * Same buffered copy loop as uncompressBR, but through GZIPInputStream, which also checks the
     * gzip header and trailer.
     */
    private fun uncompressGZip(data: ByteArray): ByteArray {
        return try {
            val os = ByteArrayOutputStream()
            ByteArrayInputStream(data).use { bais ->
                GZIPInputStream(bais).use { gz ->
                    val buf = ByteArray(4096)
                    var len: Int
                    while (gz.read(buf).also { len = it } >= 0) {
                        os.write(buf, 0, len)
                    }
                }
            }
            os.toByteArray()
        } catch (e: Exception) {
            e.message
            data
        }
    }

    /** Deflate counterpart of uncompressGZip; on any exception the original bytes are returned. */
    private fun uncompressDeflate(data: ByteArray): ByteArray {
        return try {
            InflaterInputStream(ByteArrayInputStream(data)).use { it.readBytes() }
        } catch (e: Exception) {
            e.message
            data
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        // header() replaces any Accept-Encoding the caller already set.
        val compressedRequest = originRequest.newBuilder()
            .header("Accept-Encoding","gzip,deflate,br")
            .build()
        val originResponse = chain.proceed(compressedRequest)
        val body = originResponse.body ?: return originResponse

        val contentEncoding = originResponse.header("Content-Encoding") ?: return originResponse

        val mediaType = body.contentType()
        // bytes() consumes the original body, so the response has to be rebuilt with a fresh body
        // and can no longer be returned as is.
        val raw = body.bytes()

        // gzip, deflate and br are decoded; any other encoding keeps the raw bytes.
        val decompressed = when {
            contentEncoding.equals("gzip", ignoreCase = true) -> uncompressGZip(raw)
            contentEncoding.equals("br", ignoreCase = true)   -> uncompressBR(raw)
            contentEncoding.equals("deflate", ignoreCase = true) -> uncompressDeflate(raw)
            else                                              -> raw
        }

        // mediaType may be null, and the new body then has no content type either.
        val newBody = decompressed.toResponseBody(mediaType)

        return originResponse.newBuilder()
            .body(newBody)
            .build()
    }
}
