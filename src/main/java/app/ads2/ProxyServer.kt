package app.ads2

import com.solnevia.browser.AppContext
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 代理服务器类
 * 用于将特定的广告规则请求重定向到本地文件
 */
class ProxyServer(val port: Int) : NanoHTTPD("127.0.0.1", port) {
    
    // 单例实例和启动状态
    companion object {
        /**
         * Shared server, written under lock by ensureStarted; its port is what rewriteUrl puts
         * into URLs.
         */
        private var instance: ProxyServer? = null
        private var started = false
        /**
         * setOf keeps insertion order, so ports are tried in the listed order, from 49180 upward.
         */
        private val candidatePorts = setOf(
            49180, 49190, 49280, 49290, 49380, 49390, 49480, 49490, 49580, 49590,
            50180, 50190, 50280, 50290, 50380, 50390, 50480, 50490, 50580, 50590,
        )
        private val scope = CoroutineScope(Dispatchers.Default)
        private val lock = Any()
        
        /**
         * 重写URL将特定的广告规则URL映射到本地文件
         * @param originalUrl 原始URL
         * @return 重写后的URL（本地代理URL或原始URL）
         */
        fun rewriteUrl(originalUrl: String): String {
            // Before a successful start, or for any other URL, the input comes back unchanged.
            if (!started || instance == null) return originalUrl
            
            // 检查是否是需要重定向的广告规则URL
            val targetFile = when (originalUrl) {
                "https://abp.adrules.example/abp/ad.txt" -> "${AppContext.instance.filesDir}/ar_1.txt"
                "https://abp.adrules.example/banad/jiekouAD.txt" -> "${AppContext.instance.filesDir}/ar_2.txt"
                else -> return originalUrl
            }
            
            return try {
                // 检查目标文件是否存在
                if (File(targetFile).exists()) {
                    "http://127.0.0.1:${instance!!.port}${targetFile}"
                } else {
                    originalUrl
                }
            } catch (e: Exception) {
                e.printStackTrace()
                originalUrl
            }
        }
        
        /**
         * 确保代理服务器已启动
         * @param callback 启动结果回调
         */
        fun ensureStarted(callback: (Boolean) -> Unit) {
            // The fast path calls back on the caller's thread; the slow path below calls back on
            // the main thread.
            if (started) {
                callback(true)
                return
            }
            
            scope.launch {
                synchronized(lock) {
                    // Re-checked under the lock so concurrent callers create at most one server.
                    if (instance == null) {
                        // 尝试在候选端口列表中找到可用端口
                        for (port in candidatePorts) {
                            try {
                                instance = ProxyServer(port)
                                // start(5000, false) uses a 5000 ms socket read timeout and a
                                // non-daemon thread. A throw, such as a port already in use, moves
                                // on to the next port.
                                instance?.start(5000, false)
                                started = true
                                break
                            } catch (e: Exception) {
                                // 启动失败，尝试下一个端口
                                instance = null
                                continue
                            }
                        }
                    }
                }
                
                // 切换到主线程返回结果
                withContext(Dispatchers.Main) {
                    // started stays false when every port failed, so the callback receives false.
                    callback(started)
                }
            }
        }
    }
    
    /**
     * 处理HTTP请求
     * 根据请求的URI返回对应的本地文件内容
     * @param session HTTP请求会话
     * @return HTTP响应对象
     */
    override fun serve(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        return try {
            // The URI is the file's absolute path, as built by rewriteUrl.
            val uri = session.uri
            // 只提供应用私有文件目录下的文件
            val filesDir = AppContext.instance.filesDir.canonicalPath
            // Only the two rule files inside filesDir are served. Resolving ".." first keeps
            // other paths from matching them.
            if (File(uri).canonicalPath !in setOf(File(filesDir, "ar_1.txt").path, File(filesDir, "ar_2.txt").path)) {
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", NanoHTTPD.Response.Status.NOT_FOUND.description)
            }
            // The raw URI is opened only after the check above. The chunked response streams the
            // file without knowing its length up front.
            val fis = FileInputStream(uri)
            val mimeType = NanoHTTPD.getMimeTypeForFile(uri) // 获取文件的MIME类型
            
            NanoHTTPD.newChunkedResponse(NanoHTTPD.Response.Status.OK, mimeType, fis)
        } catch (fileNotFoundException: FileNotFoundException) {
            fileNotFoundException.printStackTrace()
            // A file removed after the check reaches this branch and gets 404; other errors give
            // 500.
            NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", NanoHTTPD.Response.Status.NOT_FOUND.description)
        } catch (e: Exception) {
            e.printStackTrace()
            NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, "text/plain", NanoHTTPD.Response.Status.INTERNAL_ERROR.description)
        }
    }
}
