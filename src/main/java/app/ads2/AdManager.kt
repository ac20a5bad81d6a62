package app.ads2

/**
 * The ad switches the reader and launcher ask before loading an ad, read from AdPolicyHolder's
 * frequency settings. The ad SDKs are stand-ins that answer "no fill", so these only decide
 * whether a load is tried.
 */
object AdManager {
    /** The page-ad policy as the reader reads it through `AdManager.settings`. */
    class Settings {
        fun isChapterAdEnabled(): Boolean = AdManager.isChapterAdEnabled()
        fun getChapterAdInterval(): Int = AdManager.chapterAdInterval()
        fun recordAdShown() = AdPolicyHolder.recordAdShown()
        fun getAdTimeout(): Int = AdPolicyHolder.getAdTimeout()
    }

    val settings = Settings()

    /** The ad frequency type (0 auto, 1 less, 2 least) that picks the slot ids. */
    fun adKey(): Int = AdPolicyHolder.getAdFrequency()

    fun isAdEnabled(): Boolean = AdPolicyHolder.canShowPageAd()

    fun isChapterAdEnabled(): Boolean = isAdEnabled()

    /** An ad page goes after every this many appended chapters (at least 1). */
    fun chapterAdInterval(): Int = AdPolicyHolder.getPageGap().coerceAtLeast(1)

    fun adInterval(): Int = AdPolicyHolder.getPageGap().coerceAtLeast(1)

    fun splashTimeout(): Int = AdPolicyHolder.getAdTimeout()

    fun recordSplashShown() = AdPolicyHolder.recordAdShown()

    fun onFeedAdAttached() = AdPolicyHolder.recordAdShown()
}
