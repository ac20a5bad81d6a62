/*
 * Keeps one home-screen poster picked from PosterService results, cached in memory and saved with
 * a poster type in MMKV. loadFromStorage fills the cache at startup. fetchBingPoster, at most once
 * every two hours, has obtainPoster pick a random new image and passes it to downloadPoster. On
 * success, downloadPoster stores the poster through savePoster and deletes the old file.
 * isPosterUpdating is set before the fetch and cleared on every exit from downloadPoster.
 */
package app.sync

import listener.PathCallback
import com.solnevia.browser.App
import com.solnevia.browser.download.DownloadUtils
import com.solnevia.browser.network.PosterService
import com.solnevia.browser.parcelable.Poster
import com.tencent.mmkv.MMKV
import java.io.File

object PosterManager {

    private var posterType = 0
    private var posterUpdateTime = 0L
    private var poster: Poster? = null
    private var isPosterUpdating = false

    fun getPosterType() = posterType

    fun isDefaultPosterType() = posterType == 0

    private fun downloadPoster(poster: Poster?) {
        if (poster == null) {
            isPosterUpdating = false
            return
        }
        DownloadUtils.downloadPoster(App.getContext(), poster.getMobileUrl(), object :
            PathCallback {
            override fun onSuccess(path: String) {
                // The old path must be read before savePoster replaces the cached poster, or the
                // old file would never be found and deleted.
                val poster2 = this@PosterManager.poster
                val oldPath = poster2?.path
                poster.path = path
                savePoster(poster)
                if (oldPath != null) {
                    val file = File(oldPath)
                    if (file.exists()) {
                        file.delete()
                    }
                }
                isPosterUpdating = false
            }

            override fun onFailure() {
                isPosterUpdating = false
            }
        })
    }

    /**
     * Returns null when the request fails, returns no images, or every image matches the current
     * poster.
     */
    private suspend fun obtainPoster(): Poster? {
        val posterMobileUrl = poster?.getMobileUrl()
        val tempPoster = ArrayList<Poster>()

        try {
            val bing = PosterService.getPoster()
            if (bing.images.isNotEmpty()) {
                val time = System.currentTimeMillis()
                bing.images.forEach { image ->
                    val mobileUrl = ""
                    tempPoster.add(
                        Poster(
                            image.url, image.urlbase, image.title, image.copyright, mobileUrl, time
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // Any failure leaves tempPoster empty, so null is returned below.
            e.toString()
        }

        // Drops candidates whose mobile URL equals the cached poster's, so a refresh does not pick
        // the current image again.
        tempPoster.removeAll { it.getMobileUrl() == posterMobileUrl }

        return if (tempPoster.isEmpty()) {
            null
        } else {
            tempPoster.random()
        }
    }

    suspend fun fetchBingPoster() {
        val updT = MMKV.defaultMMKV().getLong("poster_upd_time:1507", 0)
        // 1000*60*60*2 = 7,200,000 ms, so a refresh runs on first use or after more than two
        // hours. The time is saved before fetching, so a failed attempt also waits two hours.
        if (updT == 0L || System.currentTimeMillis() - updT > 1000 * 60 * 60 * 2) {
            MMKV.defaultMMKV().putLong("poster_upd_time:1507", System.currentTimeMillis())
            isPosterUpdating = true
            val poster = obtainPoster()
            downloadPoster(poster)
        }
    }

    /**
     * Builds a new Poster from the cached fields, so a caller setting its path leaves the cached
     * poster unchanged.
     */
    fun getPosterCopy(): Poster? {
        return poster?.let {
            Poster(it.url, it.urlbase, it.title, it.copyright, it.path, it.timestamp)
        }
    }

    /**
     * Must run before the getters, which otherwise give type 0 and a null poster.
     */
    fun loadFromStorage() {
        posterType = MMKV.defaultMMKV().getInt("home_poster_type", 0)
        poster = MMKV.defaultMMKV().decodeParcelable("home_poster_data", Poster::class.java)
        posterUpdateTime = MMKV.defaultMMKV().getLong("poster_upd_time:1507", 0L)
    }

    fun savePoster(poster: Poster) {
        this.poster = poster
        MMKV.defaultMMKV().encode("home_poster_data", poster)
    }

    fun setPosterType(type: Int) {
        posterType = type
        MMKV.defaultMMKV().putInt("home_poster_type", posterType)
    }
}
