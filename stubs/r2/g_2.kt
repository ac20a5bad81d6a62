// Stand-in for the jeffmony VideoDownloadManager (com.jeffmony.downloader, not served): keeps the
// configuration and the global listener. The app downloads m3u8 videos with downloader.DownloadService,
// so no task runs here. C() = getInstance, L = initConfig, d0 = setGlobalDownloadListener,
// d(context) = the config builder (b = cache root, f = timeouts, c = concurrent count, d = ignore
// certificate errors, e = shouldM3U8Merged, a = build).
package r2

import android.content.Context

class g_2 private constructor() {
    var config: Config? = null
        private set
    var listener: j3.a_2? = null
        private set

    fun L(config: Config) {
        this.config = config
    }

    fun d0(listener: j3.a_2) {
        this.listener = listener
    }

    class Config(val cacheRoot: String, val readTimeout: Int, val connTimeout: Int, val concurrentCount: Int,
                 val ignoreCertErrors: Boolean, val shouldM3U8Merged: Boolean)

    class Builder(private val context: Context) {
        private var cacheRoot = context.cacheDir.path
        private var readTimeout = 60000
        private var connTimeout = 60000
        private var concurrent = 3
        private var ignoreCert = false
        private var merge = false

        fun b(path: String) = apply { cacheRoot = path }
        fun f(read: Int, conn: Int) = apply { readTimeout = read; connTimeout = conn }
        fun c(count: Int) = apply { concurrent = count }
        fun d(ignore: Boolean) = apply { ignoreCert = ignore }
        fun e(merged: Boolean) = apply { merge = merged }
        fun a() = Config(cacheRoot, readTimeout, connTimeout, concurrent, ignoreCert, merge)
    }

    companion object {
        private val instance by lazy { g_2() }

        @JvmStatic
        fun C(): g_2 = instance

        @JvmStatic
        fun d(context: Context) = Builder(context)
    }
}
