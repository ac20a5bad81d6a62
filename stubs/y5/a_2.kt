// Stand-in for Fetch2's OkHttp downloader (com.tonyodev.fetch2okhttp, not served): carries the client.
package y5

import okhttp3.OkHttpClient

open class a_2(val client: OkHttpClient = OkHttpClient())
