/*
 * Serves the browser's main screen as its view model, built on DataViewModel, which supplies the
 * DAOs and sync helpers that the later wrappers forward to. initializeApp runs three steps in a
 * fixed order on a background dispatcher. It pulls the remote app config into AppConfigStore and
 * MMKV, pulls domain lists into MMKV string sets, and then reads those sets back while it
 * configures the Adblock Plus engine and its stored settings. One-off migrations of old bookmark
 * rows and of phone-keyed user data are guarded by MMKV flags, so each runs only until it has
 * finished once. Network reports and checks go through paired request and result LiveData: a post
 * method sets a request, and switchMap turns it into a repository call that fires only while
 * something observes the result. The remaining fields hold screen state that the activity sets and
 * reads back through small accessors.
 */
package com.solnevia.browser

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.ads2.ProxyServer
import app.sync.AdDomainFilter
import app.sync.AppConfig
import app.sync.AppConfigStore
import app.sync.PosterManager
import app.util2.Analytics
import app.util2.DateUtils
import app.util3.Md5Utils as HashUtil
import com.solnevia.browser.bookmark.DefaultBookmarks
import com.solnevia.browser.database.UserDataCleaner
import com.solnevia.browser.database.entity.Bookmark
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.network.AdDomain
import com.solnevia.browser.network.AdDomainList
import com.solnevia.browser.network.ApiResponse
import com.solnevia.browser.network.BackgroundRepository
import com.solnevia.browser.network.BrowserRepository
import com.solnevia.browser.network.CdnDomain
import com.solnevia.browser.network.DBookmark
import com.solnevia.browser.network.DCollect
import com.solnevia.browser.network.DHistory
import com.solnevia.browser.network.DReading
import com.solnevia.browser.network.ConfigResult
import com.solnevia.browser.network.FrequencyReportRequest
import com.solnevia.browser.network.HostReportRequest
import com.solnevia.browser.network.HostTakeRequest
import com.solnevia.browser.network.IcpReportRequest
import com.solnevia.browser.network.ImpressionReportRequest
import com.solnevia.browser.network.NotifyDomain
import com.solnevia.browser.network.ReaderDomain
import com.solnevia.browser.network.ResetDeviceRequest
import com.solnevia.browser.network.ResetDeviceResponse
import com.solnevia.browser.network.SubmitFeedbackRequest
import com.solnevia.browser.network.UpdateCheckData
import com.solnevia.browser.network.UpdateRequest
import com.solnevia.browser.parcelable.DownloadInfo
import com.solnevia.browser.parcelable.UserNew
import com.solnevia.browser.viewmodel.DataViewModel
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.adblockplus.AdblockEngine
import org.adblockplus.ConnectionType
import org.adblockplus.libadblockplus.android.settings.AdblockHelper
import org.adblockplus.libadblockplus.android.settings.AdblockSettingsStorage
import org.adblockplus.libadblockplus.android.settings.SubscriptionInfo

class MainActivityModel(application: Application) : DataViewModel(application) {


    /** Which bottom popup panel shows: 0 none, 1 menu, 2 toolbox, 3 translate (MainActivity.switchPopup). */
    private var popupStatus = 0

    fun setPopupStatus(status: Int) {
        popupStatus = status
    }

    /**
     * Plain flags and counters that the activity sets and reads; none of them is read anywhere in
     * this class.
     */
    var adblockReady = false
    var autoCleanEnabled = false

    /**
     * Only the class can write this; no shown code changes it, so it stays 0 unless a subclass or
     * DataViewModel does.
     */
    var launchCount = 0
        private set
    var readerMode = false
    var notifyShown = false
    var firstRun = false
    var retryCount = 0
    var updateInProgress = false
    var hasPendingSync = false

    var userLoggedIn = false

    private var cachedPhone = ""

    /**
     * Holds the download that is waiting for a user decision; savePendingDownload replaces it and
     * getDownloadUrl reads its url, so it starts as an all-empty placeholder.
     */
    var downloadInfo = DownloadInfo("", "", "", "", "0")

    var versionName = ""

    var deviceId = ""
    var deviceModel = ""

    /**
     * Each request/result pair works the same way: setting a request makes switchMap call the
     * matching *Live function, which starts a repository call and swaps in its LiveData. No call
     * runs while the result is unobserved, and a new request drops the previous source.
     */
    private val updateRequests = MutableLiveData<UpdateRequest>()
    val updateCheckResult: LiveData<Result<UpdateCheckData>> =
        updateRequests.switchMap { updateCheckLive(it) }

    private val configTrigger = MutableLiveData<Int>()
    /**
     * This result is private and no shown code sets configTrigger, so the config path actually
     * used at startup is fetchAppConfig.
     */
    private val configResult: LiveData<Result<ConfigResult>> =
        configTrigger.switchMap { appConfigLive(it) }

    private val frequencyReportRequests = MutableLiveData<FrequencyReportRequest>()
    val frequencyReportResult: LiveData<Result<ApiResponse<String>>> =
        frequencyReportRequests.switchMap { reportFrequencyLive(it) }

    private val impressionReportRequests = MutableLiveData<ImpressionReportRequest>()
    val impressionReportResult: LiveData<Result<ApiResponse<String>>> =
        impressionReportRequests.switchMap { reportImpressionLive(it) }

    private val adDomainRequests = MutableLiveData<String>()
    private val adDomainResult: LiveData<Result<AdDomainList>> =
        adDomainRequests.switchMap { allowedDomainsLive(it) }

    // ICP report
    private val icpReportRequests = MutableLiveData<IcpReportRequest>()
    val icpReportResult: LiveData<Result<ApiResponse<String>>> =
        icpReportRequests.switchMap { reportAllowedLive(it) }

    // feedback
    private val feedbackRequests = MutableLiveData<SubmitFeedbackRequest>()
    val feedbackResult: LiveData<Result<ApiResponse<String>>> =
        feedbackRequests.switchMap { submitFeedbackLive(it) }

    // Host change report
    private val hostReportRequests = MutableLiveData<HostReportRequest>()
    val hostReportResult: LiveData<Result<ApiResponse<String>>> =
        hostReportRequests.switchMap { reportHostChangeLive(it) }

    // Host taken report
    private val hostTakeRequests = MutableLiveData<HostTakeRequest>()
    val hostTakeResult: LiveData<Result<ApiResponse<String>>> =
        hostTakeRequests.switchMap { reportHostTookLive(it) }

    // device reset
    private val resetDeviceRequests = MutableLiveData<ResetDeviceRequest>()
    val resetDeviceResult: LiveData<Result<ResetDeviceResponse>> =
        resetDeviceRequests.switchMap { resetDeviceLive(it) }


    /**
     * The !! is safe only because switchMap passes on values the post methods set, and those
     * methods never put null into a request LiveData.
     */
    private fun reportHostChangeLive(id: HostReportRequest?) = BrowserRepository.reportHostChange(id!!)
    private fun reportHostTookLive(id: HostTakeRequest?) = BrowserRepository.reportHostChangeTook(id!!)

    private fun reportAllowedLive(id: IcpReportRequest?) = BrowserRepository.reportAllowed(id!!)

    private fun reportImpressionLive(id: ImpressionReportRequest?) =
        BrowserRepository.reportImpression(id!!)

    /**
     * The request string is ignored; the value set on adDomainRequests only serves to trigger a
     * fresh call to the allowed-domains endpoint.
     */
    private fun allowedDomainsLive(id: String?) = BrowserRepository.allowed()

    /**
     * As with allowed domains, the Int trigger carries no data and only re-runs the config
     * request.
     */
    private fun appConfigLive(id: Int?) = BrowserRepository.appConfig()

    private fun reportFrequencyLive(id: FrequencyReportRequest?) =
        BrowserRepository.reportFrequency(id!!)
    private fun submitFeedbackLive(id: SubmitFeedbackRequest?) =
        BrowserRepository.submitFeedbacks(id!!)
    private fun updateCheckLive(id: UpdateRequest?) = BrowserRepository.updateCheck(id!!)
    private fun resetDeviceLive(id: ResetDeviceRequest?) = BrowserRepository.multiResetDevice(id!!)

    /**
     * Third step of initializeApp, and it relies on fetchAllowedDomains having already written the
     * MMKV domain sets. Any exception is printed and swallowed, so startup still reaches its
     * callback even if adblock setup fails.
     */
    private suspend fun initAdblock() {
        try {
            // 初始化libAdblockPlus
            val provider = AdblockHelper.get().provider
            // The provider's engine is retained here, before the next line reads it through the
            // same helper.
            provider.retain(false)
            val adblockEngine = AdblockHelper.get().provider.engine
            Analytics.instance.logMessage("INIT - subscriptions")
            // Subscriptions go first because that step writes the stored adblock settings and
            // replaces the engine's subscription list; the per-domain custom filters are then
            // added on top.
            applySubscriptions(adblockEngine!!)
            Analytics.instance.logMessage("INIT - domains")
            applyCustomFilters(adblockEngine!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Turns the four MMKV domain sets into Adblock Plus filter rules and adds each one to the
     * engine as a custom filter, saving after every rule. A "@@" prefix marks an exception rule,
     * "||domain^" anchors the rule to that domain and its subdomains, and "$document" applies the
     * rule to the whole page instead of to single requests. A missing set decodes as empty and
     * adds no rules.
     */
    private suspend fun applyCustomFilters(adblockEngine: AdblockEngine) {

        // 广告域名白名单
        val allowAdBlock = MMKV.defaultMMKV()
            .decodeStringSet("allowed_ad_domain_set", linkedSetOf<String>()).toMutableSet()

        val forbidAdBlock = MMKV.defaultMMKV()
            .decodeStringSet("forbid_ad_domain_set", linkedSetOf<String>()).toMutableSet()

        val allowWebSrcBlock = MMKV.defaultMMKV()
            .decodeStringSet("allowed_web_src_domain_set", linkedSetOf<String>()).toMutableSet()

        val forbidWebSrcBlock = MMKV.defaultMMKV()
            .decodeStringSet("forbid_web_src_domain_set", linkedSetOf<String>()).toMutableSet()

        // For the domain "a.com" this builds "@@||a.com^$document", which exempts every page on
        // a.com from blocking.
        allowAdBlock.forEach {
            val filter = "@@||$it^\$document"
            adblockEngine.settings().edit().addCustomFilter(adblockEngine.getFilterFromText(filter))
                .save()
        }

        // For "a.com" this builds "||a.com^$document", which blocks whole pages served from a.com.
        forbidAdBlock.forEach {
            val filter = "||$it^\$document"
            adblockEngine.settings().edit().addCustomFilter(adblockEngine.getFilterFromText(filter))
                .save()
        }

        // With no "$document" option the exception covers individual requests to the domain, so
        // resources loaded from it are not blocked.
        allowWebSrcBlock.forEach {
            val filter = "@@||$it^"
            adblockEngine.settings().edit().addCustomFilter(adblockEngine.getFilterFromText(filter))
                .save()
        }

        // Blocks individual requests to the domain, for example "||a.com^" for "a.com".
        forbidWebSrcBlock.forEach {
            val filter = "||$it^"
            adblockEngine.settings().edit().addCustomFilter(adblockEngine.getFilterFromText(filter))
                .save()
        }

        val filterList = adblockEngine.settings().listedFilters
        filterList.forEach {
            it.type.toString()
        }
    }

    /**
     * Builds the available and selected filter subscriptions from MMKV, writes them into the
     * persisted AdblockSettings, and then pushes the same selection, enable flag and network rule
     * to the engine. Both the stored settings and the engine get identical values, so the settings
     * screen and the running engine agree.
     */
    private suspend fun applySubscriptions(adblockEngine: AdblockEngine) {

        val adblockEnabled = MMKV.defaultMMKV()
            .getBoolean("ADBLOCK_ENABLED", true)

        val connectionType = MMKV.defaultMMKV()
            .getInt("ADBLOCK_UPD_NETWORK", 0)

        // The stored value 1 limits subscription updates to Wi-Fi; 0, the default, and any other
        // value allow any connection.
        val wiFiOnly = if (connectionType == 1) {
            ConnectionType.WIFI
        } else {
            ConnectionType.ANY
        }

        // The third-party list defaults to the two built-in URLs when the key has never been
        // written.
        val storeUrls = MMKV.defaultMMKV().getStringSet(
            "THIRD_PARTY_SUBSCRIPTIONS",
            setOf(
                "https://filters.example/abp/ad.txt",
                "https://filters.example/banad/jiekouAD.txt"
            )
        )

        // Default selection matches the defaults of the third-party list, so a fresh install
        // selects both built-in lists.
        val savedUrls = MMKV.defaultMMKV().getStringSet(
            "ABP_SELECTED_SUBSCRIPTIONS",
            setOf(
                "https://filters.example/abp/ad.txt",
                "https://filters.example/banad/jiekouAD.txt"
            )
        )

        // 获取可用项(默认自带 三方)
        val availableSubscriptions: MutableList<SubscriptionInfo> = mutableListOf()

        // Available entries are the engine's default subscriptions first, followed by the
        // third-party URLs.
        adblockEngine.settings().defaultSubscriptions.forEach {
            availableSubscriptions.add(SubscriptionInfo(it))
        }

        // Each of the two known URLs gets a fixed display title; any other stored URL uses the URL
        // itself as its title.
        storeUrls!!.forEach {
            when (it) {
                "https://filters.example/abp/ad.txt" -> {
                    availableSubscriptions.add(SubscriptionInfo(it, "My AdFilters", "", "", ""))
                }

                "https://filters.example/banad/jiekouAD.txt" -> {
                    availableSubscriptions.add(SubscriptionInfo(it, "几十KB的轻量规则", "", "", ""))
                }

                else -> {
                    availableSubscriptions.add(SubscriptionInfo(it, it, "", "", ""))
                }
            }
        }


        // 选中项
        val selectedSubscriptions = mutableListOf<SubscriptionInfo>()
        val selectedUrls = mutableListOf<String>()
        // A subscription counts as selected only when its URL is among both the available entries
        // and the saved set, so a saved URL that is no longer available is dropped here.
        availableSubscriptions.forEach {
            if (savedUrls!!.contains(it.url)) {
                selectedUrls.add(it.url)
                selectedSubscriptions.add(it)
            }
        }

        // When nothing matched, one built-in fallback URL is sent to the engine. It is added only
        // to selectedUrls, so selectedSubscriptions in the stored settings stays empty in that
        // case.
        if (selectedUrls.isEmpty()) {
            selectedUrls.add("https://easylist-downloads.adblockplus.org/easylistchina+easylist.txt")
        }

        // Writes the pruned selection back, so later runs start from URLs that actually matched,
        // or from the fallback.
        MMKV.defaultMMKV()
            .putStringSet("ABP_SELECTED_SUBSCRIPTIONS", selectedUrls.toSet())

        val storage = AdblockHelper.get().storage

        // The defaults are used only when nothing was stored yet; the fields below overwrite these
        // values either way.
        var settings = storage.load()
        if (settings == null) {
            settings = AdblockSettingsStorage.getDefaultSettings(App.context)
            settings.isAdblockEnabled = adblockEnabled
            settings.isAcceptableAdsEnabled = true
        }

        // 更新可用项
        settings.availableSubscriptions = availableSubscriptions
        // 更新选中项
        settings.selectedSubscriptions = selectedSubscriptions
        // 网络限制
        settings.allowedConnectionType = wiFiOnly
        // 启用开关
        settings.isAdblockEnabled = adblockEnabled
        // 可接受广告
        settings.isAcceptableAdsEnabled = true

        storage.save(settings)

        // Clearing first means the engine ends up with exactly the selected lists. Each URL is
        // passed through ProxyServer.rewriteUrl before the engine looks up its subscription.
        val builder = adblockEngine.settings().edit()
        // 清除旧的
        builder.clearSubscriptions()

        // 提交选中项给引擎
        selectedUrls.forEach { url ->
            val subscription =
                adblockEngine.getSubscription(ProxyServer.rewriteUrl(url))
            builder.addSubscription(subscription)
        }

        // 可接受广告
        builder.setAcceptableAdsEnabled(true)
        // 启用开关
        builder.setEnabled(adblockEnabled)
        // 网络限制
        builder.setAllowedConnectionType(wiFiOnly)
        // 应用
        builder.save()
    }

    /**
     * Second step of initializeApp. It fetches the server's domain lists and overwrites five
     * groups of MMKV sets that other code reads (ad, web-source, hidden-notification,
     * reader-source and CDN domains). Nothing is written when the call fails or returns no data,
     * so the previously stored sets stay in place; exceptions are printed and swallowed.
     */
    private suspend fun fetchAllowedDomains() {
        try {
            val adDomainResult = BackgroundRepository.allowed()
            adDomainResult.getOrNull()?.data?.let {
                val adDomainList = ArrayList<AdDomain>(it.adDomains)
                // 广告域名白名单
                val allowAdBlock = MMKV.defaultMMKV()
                    .decodeStringSet("allowed_ad_domain_set", linkedSetOf<String>()).toMutableSet()
                // The stored set is loaded and cleared at once, so the server list fully replaces
                // it instead of merging; the same pattern repeats for every set below.
                allowAdBlock.clear()
                // 广告域名黑名单
                val forbidAdBlock = MMKV.defaultMMKV()
                    .decodeStringSet("forbid_ad_domain_set", linkedSetOf<String>()).toMutableSet()
                forbidAdBlock.clear()

                // Any value other than 1 counts as forbidden. Entries {a.com, 1}, {b.com, 0} and
                // {c.com, 2} give an allow set of {a.com} and a forbid set of {b.com, c.com}.
                for (item in adDomainList) {
                    if (item.allowed == 1) {
                        if (!allowAdBlock.contains(item.domain)) {
                            allowAdBlock.add(item.domain)
                        }
                    } else {
                        if (!forbidAdBlock.contains(item.domain)) {
                            forbidAdBlock.add(item.domain)
                        }
                    }
                }

                // Besides going into MMKV, the raw ad-domain list is also handed to
                // AdDomainFilter.
                val adDomainFilter = AdDomainFilter
                adDomainFilter.addDomains(adDomainList)
                MMKV.defaultMMKV().encode("allowed_ad_domain_set", allowAdBlock)
                MMKV.defaultMMKV().encode("forbid_ad_domain_set", forbidAdBlock)

                val webSources = ArrayList<AdDomain>(it.webDomains)
                val allowWebSrcBlock = MMKV.defaultMMKV()
                    .decodeStringSet("allowed_web_src_domain_set", linkedSetOf<String>()).toMutableSet()
                allowWebSrcBlock.clear()
                val forbidWebSrcBlock = MMKV.defaultMMKV()
                    .decodeStringSet("forbid_web_src_domain_set", linkedSetOf<String>()).toMutableSet()
                forbidWebSrcBlock.clear()

                for (item in webSources) {
                    if (item.allowed == 1) {
                        if (!allowWebSrcBlock.contains(item.domain)) {
                            allowWebSrcBlock.add(item.domain)
                        }
                    } else {
                        if (!forbidWebSrcBlock.contains(item.domain)) {
                            forbidWebSrcBlock.add(item.domain)
                        }
                    }
                }
                MMKV.defaultMMKV().encode("allowed_web_src_domain_set", allowWebSrcBlock)
                MMKV.defaultMMKV().encode("forbid_web_src_domain_set", forbidWebSrcBlock)


                // Only entries with hide == 1 are kept; everything else is left out of the set
                // rather than stored in a separate one.
                val notifyDomains = ArrayList<NotifyDomain>(it.notifyDomains)
                val notifyBlock = MMKV.defaultMMKV()
                    .decodeStringSet("hide_notify_domain_set", linkedSetOf<String>()).toMutableSet()
                notifyBlock.clear()
                for (item in notifyDomains) {
                    if (item.hide == 1) {
                        notifyBlock.add(item.domain)
                    }
                }

                MMKV.defaultMMKV().encode("hide_notify_domain_set", notifyBlock)


                // Reader-source and CDN sets keep only entries with allowed == 1, and nothing
                // records the other entries.
                val readerDomains = ArrayList<ReaderDomain>(it.readerDomains)
                val allowReaderSrcBlock = MMKV.defaultMMKV()
                    .decodeStringSet("reader_source_domain_set", linkedSetOf<String>()).toMutableSet()
                allowReaderSrcBlock.clear()
                for (item in readerDomains) {
                    if (item.allowed == 1) {
                        allowReaderSrcBlock.add(item.domain)
                    }
                }

                MMKV.defaultMMKV().encode("reader_source_domain_set", allowReaderSrcBlock)

                val cdnDomains = ArrayList<CdnDomain>(it.cdnDomains)
                val allowCdnSrcBlock = MMKV.defaultMMKV()
                    .decodeStringSet("cdn_domain_set", linkedSetOf<String>()).toMutableSet()
                allowCdnSrcBlock.clear()
                for (item in cdnDomains) {
                    if (item.allowed == 1) {
                        allowCdnSrcBlock.add(item.domain)
                    }
                }

                MMKV.defaultMMKV().encode("cdn_domain_set", allowCdnSrcBlock)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * First step of initializeApp. It maps each remote key/value pair onto a new AppConfig or onto
     * MMKV numbers, then saves the config. Keys it does not know are ignored. Because the
     * AppConfig is built fresh, a string field whose key is absent keeps AppConfig's default
     * rather than an earlier saved value. The MMKV numbers, however, keep their old values unless
     * the key arrives in a valid form.
     */
    private suspend fun fetchAppConfig() {
        try {
            val configResult = BackgroundRepository.appConfig()

            // Nothing is saved when the request fails or returns no data, so the previously stored
            // config stays in effect.
            configResult.getOrNull()?.data?.let { result ->
                val config = AppConfig()
                result.list.forEach { item ->
                    when (item.key) {
                        "se-sogou-ua" -> {
                            val ua = item.value
                            config.soGouUA = ua
                        }

                        "se-baidu-ua" -> {
                            val ua = item.value
                            config.baiduUA = ua
                        }

                        "ad-channel" -> {
                            // The value is split on ";" and replaces the whole channel list in
                            // order.
                            val values = item.value.split(";")
                            if (values.isNotEmpty()) {
                                config.adChannels.clear()
                                config.adChannels.addAll(values)
                            }
                        }

                        "ad_page_gap" -> {
                            // Non-numeric parts are dropped before counting, and the three numbers
                            // are stored only when exactly three remain; "2;4;6" stores AUTO=2,
                            // LESS=4 and MIN=6.
                            val values = item.value.split(";").mapNotNull { it.toIntOrNull() }
                            if(values.size == 3) {
                                MMKV.defaultMMKV().putInt("PAGE_GAP_AUTO", values[0])
                                MMKV.defaultMMKV().putInt("PAGE_GAP_LESS", values[1])
                                MMKV.defaultMMKV().putInt("PAGE_GAP_MIN", values[2])
                            }
                        }

                        "ad_page_interval" -> {
                            // Same three-part rule, but the numbers are minutes stored as
                            // milliseconds: "5;10;30" becomes 300000, 600000 and 1800000.
                            // Multiplying by 1000L makes the result a Long.
                            val values = item.value.split(";").mapNotNull { it.toIntOrNull() }
                            if(values.size == 3) {
                                // 分钟换算为毫秒
                                MMKV.defaultMMKV().putLong("PAGE_INTERVAL_AUTO", values[0] * 60 *1000L)
                                MMKV.defaultMMKV().putLong("PAGE_INTERVAL_LESS", values[1] * 60 *1000L)
                                MMKV.defaultMMKV().putLong("PAGE_INTERVAL_MIN", values[2] * 60 *1000L)
                            }
                        }

                        "se-baidu-from" -> {
                            val fromValue = item.value
                            config.baiduFrom = fromValue
                        }

                        "ad_reader_boot_gap" -> {
                            // Reader boot gaps follow the same exactly-three-integers rule as page
                            // gaps, stored as Ints.
                            val values = item.value.split(";").mapNotNull { it.toIntOrNull() }
                            if(values.size == 3) {
                                MMKV.defaultMMKV().putInt("READER_BOOT_GAP_AUTO", values[0])
                                MMKV.defaultMMKV().putInt("READER_BOOT_GAP_LESS", values[1])
                                MMKV.defaultMMKV().putInt("READER_BOOT_GAP_MIN", values[2])
                            }
                        }

                        "ad_boot_gap" -> {
                            // Boot gaps use the same three-integer format; a malformed value
                            // leaves the previous MMKV numbers untouched.
                            val values = item.value.split(";").mapNotNull { it.toIntOrNull() }
                            if(values.size == 3) {
                                MMKV.defaultMMKV().putInt("BOOT_GAP_AUTO", values[0])
                                MMKV.defaultMMKV().putInt("BOOT_GAP_LESS", values[1])
                                MMKV.defaultMMKV().putInt("BOOT_GAP_MIN", values[2])
                            }
                        }

                        "ad_boot_interval" -> {
                            // Boot intervals are minutes converted to milliseconds, as with page
                            // intervals.
                            val values = item.value.split(";").mapNotNull { it.toIntOrNull() }
                            if(values.size == 3) {
                                MMKV.defaultMMKV().putLong("BOOT_INTERVAL_AUTO", values[0] * 60 *1000L)
                                MMKV.defaultMMKV().putLong("BOOT_INTERVAL_LESS", values[1] * 60 *1000L)
                                MMKV.defaultMMKV().putLong("BOOT_INTERVAL_MIN", values[2] * 60 *1000L)
                            }
                        }

                        "se-bing-ua" -> config.bingUA = item.value
                        "ad_reader_boot_interval" -> {
                            // Reader boot intervals use the same minutes-to-milliseconds
                            // conversion.
                            val values = item.value.split(";").mapNotNull { it.toIntOrNull() }
                            if(values.size == 3) {
                                MMKV.defaultMMKV().putLong("READER_BOOT_INTERVAL_AUTO", values[0] * 60 *1000L)
                                MMKV.defaultMMKV().putLong("READER_BOOT_INTERVAL_LESS", values[1] * 60 *1000L)
                                MMKV.defaultMMKV().putLong("READER_BOOT_INTERVAL_MIN", values[2] * 60 *1000L)
                            }
                        }
                    }
                }

                // Saved once, after every key has been applied, so a failure part-way through
                // stores no config at all.
                AppConfigStore.saveConfig(config)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * One-time copy of legacy bookmark rows from shelfDao into the Collect and Bookmark tables.
     * Rows under folder 100 become collects and rows under 101 become bookmarks; any other row is
     * placed by looking at its parent's or its own path. Each new row's self is the MD5 of its
     * URL, and its father is either a default folder's self or the MD5 of the parent's URL. The
     * callback always receives 0.
     */
    fun migrateOldData(callback: (Int) -> Unit) {
        // Once the flag is set, the callback runs synchronously on the caller's thread, with no
        // coroutine.
        val processed = MMKV.defaultMMKV().getBoolean("no_user_data_processed", false)
        if(processed) {
            Analytics.instance.logMessage("OLD DATA PROCESSED")
            callback.invoke(0)
            return
        }
        // The DAO work runs on Dispatchers.Default, and the callback is then switched back to the
        // main thread.
        viewModelScope.launch(Dispatchers.Default) {
            Analytics.instance.logMessage("OLD DATA START")
            val tempBookmarks = shelfDao.getBookmarkTemps0c()
            if(tempBookmarks.isNotEmpty()) {
                Analytics.instance.logMessage("OLD DATA SIZE ${tempBookmarks.size}")
                tempBookmarks.forEach { temp ->
                    var url = temp.url
                    // Rows with a null or empty URL are skipped entirely, so folders without a URL
                    // are never copied themselves.
                    if(!url.isNullOrEmpty()) {
                        // Direct children of the two legacy root folders are placed at level 2
                        // under the matching default folder.
                        if(temp.father == 100) {
                            Analytics.instance.logMessage("OLD DATA INSERT COLLECT")
                            collectDao.insert(
                                Collect(
                                    id = 0,
                                    phone = "",
                                    self = HashUtil.md5(url),
                                    father = DefaultBookmarks.homeCollects.self,
                                    level = 2,
                                    type = temp.type ?: 1,
                                    display = 0,
                                    title = temp.title ?: "",
                                    url = url,
                                    domain = temp.domain ?: "",
                                    status = 1,
                                    date = DateUtils.getCurrentDate(),
                                    time = DateUtils.getCurrentTime()
                                )
                            )
                        } else if(temp.father == 101) {
                            Analytics.instance.logMessage("OLD DATA INSERT BOOKMARK")
                            bookmarkDao.insert(
                                Bookmark(
                                    id = 0,
                                    phone = "",
                                    self = HashUtil.md5(url),
                                    father = DefaultBookmarks.defaultBookmark.self,
                                    level = 2,
                                    type = temp.type ?: 1,
                                    title = temp.title ?: "",
                                    url = url,
                                    domain = temp.domain ?: "",
                                    status = 1,
                                    date = DateUtils.getCurrentDate(),
                                    time = DateUtils.getCurrentTime()
                                )
                            )
                        } else {
                            // The parent is searched only among the legacy rows, by matching its
                            // id against this row's father.
                            val father = tempBookmarks.firstOrNull { it.id == temp.father }
                            if(father == null) {
                                // Without a parent row, the row's own path decides: a path
                                // starting "0-100-" goes to collects, and anything else goes to
                                // bookmarks at level 2. A row with a null path is dropped.
                                val path = temp.path
                                if(path != null) {
                                    if(path.startsWith("0-100-")) {
                                        Analytics.instance.logMessage("OLD DATA INSERT COLLECT")
                                        collectDao.insert(
                                            Collect(
                                                id = 0,
                                                phone = "",
                                                self = HashUtil.md5(url),
                                                father = DefaultBookmarks.homeCollects.self,
                                                level = 2,
                                                type = temp.type ?: 1,
                                                display = 0,
                                                title = temp.title ?: "",
                                                url = url,
                                                domain = temp.domain ?: "",
                                                status = 1,
                                                date = DateUtils.getCurrentDate(),
                                                time = DateUtils.getCurrentTime()
                                            )
                                        )
                                    } else {
                                        Analytics.instance.logMessage("OLD DATA INSERT BOOKMARK")
                                        bookmarkDao.insert(
                                            Bookmark(
                                                id = 0,
                                                phone = "",
                                                self = HashUtil.md5(url),
                                                father = DefaultBookmarks.defaultBookmark.self,
                                                level = 2,
                                                type = temp.type ?: 1,
                                                title = temp.title ?: "",
                                                url = url,
                                                domain = temp.domain ?: "",
                                                status = 1,
                                                date = DateUtils.getCurrentDate(),
                                                time = DateUtils.getCurrentTime()
                                            )
                                        )
                                    }
                                }
                            } else {
                                // A parent with no URL, or with a null path, causes the child to
                                // be skipped. Otherwise the parent's path decides the target
                                // table.
                                val parentUrl = father.url
                                if(!parentUrl.isNullOrEmpty()) {
                                    val path = father.path
                                    if(path != null) {
                                        // The child sits one level below its legacy parent, so a
                                        // parent at level 2 gives level 3. The !! assumes that
                                        // rows with a path also carry a level.
                                        var level = father.level!!.plus(1)
                                        if(path.startsWith("0-100-")) {
                                            Analytics.instance.logMessage("OLD DATA INSERT COLLECT")
                                            collectDao.insert(
                                                Collect(
                                                    id = 0,
                                                    phone = "",
                                                    self = HashUtil.md5(url),
                                                    father = HashUtil.md5(parentUrl),
                                                    level = level,
                                                    type = temp.type ?: 1,
                                                    display = 0,
                                                    title = temp.title ?: "",
                                                    url = url,
                                                    domain = temp.domain ?: "",
                                                    status = 1,
                                                    date = DateUtils.getCurrentDate(),
                                                    time = DateUtils.getCurrentTime()
                                                )
                                            )
                                        } else {
                                            Analytics.instance.logMessage("OLD DATA INSERT BOOKMARK")
                                            bookmarkDao.insert(
                                                Bookmark(
                                                    id = 0,
                                                    phone = "",
                                                    self = HashUtil.md5(url),
                                                    father = HashUtil.md5(parentUrl),
                                                    level = level,
                                                    type = temp.type ?: 1,
                                                    title = temp.title ?: "",
                                                    url = url,
                                                    domain = temp.domain ?: "",
                                                    status = 1,
                                                    date = DateUtils.getCurrentDate(),
                                                    time = DateUtils.getCurrentTime()
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                Analytics.instance.logMessage("OLD DATA NONE")
            }

            // The flag is written only after the loop completes, and no matter how many rows were
            // inserted.
            MMKV.defaultMMKV().putBoolean("no_user_data_processed", true)
            Analytics.instance.logMessage("OLD DATA END")

            withContext(Dispatchers.Main) {
                callback.invoke(0)
            }

        }
    }

    /**
     * Moves local data from the phone-keyed form to the user-id form once per install. It copies
     * both sync times to the uid keys and then runs UserDataCleaner with the phone and uid. The
     * callback gets 0 when nothing was done and 1 after the background work finishes.
     */
    fun migratePhoneToUid(user: UserNew, callback: (Int) -> Unit) {
        val phone = user.phone
        // A user without a phone number has nothing keyed by phone, so the callback returns at
        // once.
        if(phone.isEmpty()) {
            callback.invoke(0)
            return
        }
        // The first time this second flag is missing, the processed flag is reset, which makes the
        // migration run once more even on installs that already finished it.
        if(!MMKV.defaultMMKV().getBoolean("phone_to_uid_fix141", false)) {
            MMKV.defaultMMKV().putBoolean("phone_to_uid_processed", false)
            MMKV.defaultMMKV().putBoolean("phone_to_uid_fix141", true)
        }
        val processed = MMKV.defaultMMKV().getBoolean("phone_to_uid_processed", false)
        if(processed) {
            Analytics.instance.logMessage("PHONE TO UID PROCESSED")
            callback.invoke(0)
            return
        }
        val uid = user.id.toString()
        // A missing phone-keyed time defaults to now, so the uid key always receives a value.
        val syncTime = MMKV.defaultMMKV().getLong("sync_time:$phone", System.currentTimeMillis())
        val readSyncTime = MMKV.defaultMMKV().getLong("reader_sync_time:$phone", System.currentTimeMillis())
        App.setSyncTime(uid, syncTime)
        App.setReaderSyncTime(uid, readSyncTime)

        // Cleanup runs off the main thread; the callback is switched back to Main afterwards.
        viewModelScope.launch(Dispatchers.Default) {
            Analytics.instance.logMessage("PHONE TO UID START")
            try {
                val cleaner = UserDataCleaner(collectDao, bookmarkDao,
                    readingDao,
                    historyDao, bookDao, chapterDao, chapterHistoryDao)
                // Errors are logged and swallowed. The processed flag below is still set, so a
                // failed cleanup is not retried.
                cleaner.deleteUserData(phone, uid)
            } catch (e: Exception) {
                e.printStackTrace()
                Analytics.instance.logMessage("PHONE TO UID error")
            }
            MMKV.defaultMMKV().putBoolean("phone_to_uid_processed", true)

            Analytics.instance.logMessage("PHONE TO UID END")

            withContext(Dispatchers.Main) {
                callback.invoke(1)
            }
        }
    }

    /**
     * setValue must be called on the main thread, so this method, postIcpReport,
     * postImpressionReport, postUpdateCheck and submitFeedback may only be called from there.
     */
    fun postFrequencyReport(request: FrequencyReportRequest) {
        frequencyReportRequests.value = request
    }

    /**
     * postValue can be called from any thread. If several are posted before the main thread runs,
     * only the last one is delivered.
     */
    fun postHostReport(request: HostReportRequest) {
        hostReportRequests.postValue(request)
    }

    fun postHostTake(request: HostTakeRequest) {
        // A request with no hosts is dropped without any network call.
        if(request.hosts.isEmpty()) return
        hostTakeRequests.postValue(request)
    }

    fun postIcpReport(request: IcpReportRequest) {
        icpReportRequests.value = request
    }

    fun postImpressionReport(request: ImpressionReportRequest) {
        impressionReportRequests.value = request
    }

    /**
     * Uses postValue like the host reports, so it is callable from background threads.
     */
    fun postResetDevice(request: ResetDeviceRequest) {
        resetDeviceRequests.postValue(request)
    }

    /**
     * Runs on viewModelScope's default Main dispatcher and is cancelled when the view model is
     * cleared.
     */
    fun startBackgroundTask() {
        viewModelScope.launch {
            val posterManager = PosterManager
            posterManager.fetchBingPoster()
        }
    }


    fun postUpdateCheck(request: UpdateRequest) {
        updateRequests.value = request
    }

    /**
     * Runs config, domain lists and adblock setup one after another on Dispatchers.Default. Each
     * step swallows its own exceptions, so the callback always receives 1 on the main thread
     * unless the scope is cancelled first.
     */
    fun initializeApp(callback: (Int) -> Unit) {
        viewModelScope.launch(Dispatchers.Default) {
            Analytics.instance.logMessage("INIT - config")
            // Domain fetching waits for the config step, and initAdblock must come after
            // fetchAllowedDomains because it reads the MMKV sets that step writes.
            fetchAppConfig()
            Analytics.instance.logMessage("INIT - allowed")
            fetchAllowedDomains()
            initAdblock()

            withContext(Dispatchers.Main) {
                callback.invoke(1)
            }
        }
    }

    /**
     * 数据反馈
     * */
    fun submitFeedback(
        phone: String, type: Int, description: String,
        contact: String, url: String, imageList: List<String>
    ) {
        // The phone parameter is passed as the first field of the request unchanged.
        feedbackRequests.value = SubmitFeedbackRequest(phone, type, description, contact, url, imageList)
    }

    // ---- screen state and the names MainActivity calls ----
    private var initialized = false
    /**
     * Screen state the activity writes and reads back through the accessors below; none of it is
     * persisted, so it resets whenever a new model is created.
     */
    private var appFlowStarted = false
    /**
     * Set by setInitCallback and called after onReady's own callback; it stays null if nothing
     * registers one.
     */
    private var initCallback: ((Int) -> Unit)? = null
    private var keyboardShown = false
    private var multiPageVisible = false
    private var playing = false
    private var pendingAd = false
    private var detectShown = false
    private var adTipClosed = false
    private var statusBarLight = false
    private var bottomBarVisible = true
    private var picUrl = ""
    private var interceptUuid = ""
    private var interceptSource = ""
    private var intercepted = false
    /** searchType handed to PageFragment.loadUrl when a link reuses the intercepting page; 0 loads the URL as is. */
    private var loadFlag = 0
    /**
     * Starts as the orientation at construction, which is what the first currentOrientation call
     * returns.
     */
    private var orientation = application.resources.configuration.orientation

    init {
        // The model is created before the consent popup writes "app_first_boot", so this is true
        // only on the very first launch.
        firstRun = MMKV.defaultMMKV().getBoolean("app_first_boot", true)
    }

    /**
     * isFirstRun and shouldShowFirstBoot both read firstRun, which setFirstBoot can clear during
     * the session.
     */
    fun setInitialized(value: Boolean) { initialized = value }
    fun isInitialized() = initialized
    fun isFirstRun() = firstRun
    fun shouldShowFirstBoot() = firstRun
    fun setFirstBoot(value: Boolean) { firstRun = value }
    /** True once the startup flow (onReady) has begun. */
    fun hasSession() = appFlowStarted
    /**
     * Only one callback is kept; registering again replaces the earlier one.
     */
    fun setInitCallback(callback: (Int) -> Unit) { initCallback = callback }

    /** Runs initializeApp; the callback and then the registered init callback get its result. */
    fun onReady(callback: (Int) -> Unit) {
        // Set before the background work starts, so hasSession is already true while
        // initialization is still running.
        appFlowStarted = true
        initializeApp { callback(it); initCallback?.invoke(it) }
    }

    fun isKeyboardShown() = keyboardShown
    fun setKeyboardShown(value: Boolean) { keyboardShown = value }
    fun setMultiPageVisible(value: Boolean) { multiPageVisible = value }
    /** The multi-page view covers the screen while shown; back closes it first. */
    fun inFullscreen() = multiPageVisible
    fun setPlaying(value: Boolean) { playing = value }
    /** While the page plays media inline it takes the orientation turns itself. */
    fun isPageMode() = playing
    fun hasPendingAd() = pendingAd
    fun setDetectShown(value: Boolean) { detectShown = value }
    fun setAdTipClosed(value: Boolean) { adTipClosed = value }
    /** Light status-bar content is asked for over a dark page (home poster, loaded reader view). */
    fun setStatusBarLight(value: Boolean) { statusBarLight = value }
    fun isDarkPage() = statusBarLight
    /**
     * Defaults to true until the activity hides the bar.
     */
    fun isBottomBarVisible() = bottomBarVisible
    fun setBottomBarVisible(value: Boolean) { bottomBarVisible = value }
    fun setPicUrl(url: String) { picUrl = url }
    fun getPicUrl() = picUrl
    /**
     * Returns the popup status value set through setPopupStatus.
     */
    fun getCurrentIndex() = popupStatus

    /** Returns the orientation seen at the previous call and records the current one. */
    fun currentOrientation(): Int = orientation.also {
        // Example: built in portrait, the first call returns portrait; after a rotation the next
        // call still returns portrait and records landscape, and the call after that returns
        // landscape.
        orientation = getApplication<Application>().resources.configuration.orientation
    }

    /**
     * Together with markIntercepted, these record which page sent a link to another app and
     * whether that page may be reused. interceptSource is stored but never read in this class.
     */
    fun saveInterceptUuid(uuid: String) { interceptUuid = uuid }
    fun saveInterceptSource(source: String) { interceptSource = source }
    fun markIntercepted(value: Boolean) { intercepted = value }
    /** The page that handed a link to another app; a link coming back loads into it. */
    fun getCurrentPageTag() = interceptUuid
    fun canReuseCurrentPage() = intercepted
    /**
     * No shown code changes loadFlag, so this returns 0.
     */
    fun getLoadFlag() = loadFlag

    /**
     * The pending download shares one field with currentPageInfo, so both return the same object.
     */
    fun savePendingDownload(info: DownloadInfo) { downloadInfo = info }
    fun getDownloadUrl() = downloadInfo.url
    fun currentPageInfo() = downloadInfo

    /** Ensures the default home-collect (100) and bookmark (101) folder rows exist. */
    fun checkDefaultData() = initData()
    /**
     * Only an alias for the phone-to-uid migration, with the same callback values.
     */
    fun refreshUser(user: UserNew, callback: (Int) -> Unit) = migratePhoneToUid(user, callback)
    /** After a submitted account cancellation the user's local rows are removed. */
    fun cancelAccount(userId: String) = deleteAllData(userId)

    /**
     * Each of these aliases forwards to a post method, so the thread rule of that method applies:
     * checkUpdate, reportIcp, requestFrequencyReport and sendImpression need the main thread,
     * while takeHosts, reportHost and requestResetDevice do not.
     */
    fun checkUpdate(request: UpdateRequest) = postUpdateCheck(request)
    fun takeHosts(request: HostTakeRequest) = postHostTake(request)
    fun reportHost(request: HostReportRequest) = postHostReport(request)
    fun reportIcp(request: IcpReportRequest) = postIcpReport(request)
    fun requestFrequencyReport(request: FrequencyReportRequest) = postFrequencyReport(request)
    fun sendImpression(request: ImpressionReportRequest) = postImpressionReport(request)
    fun requestResetDevice(request: ResetDeviceRequest) = postResetDevice(request)
    /**
     * The userId argument goes into the request's phone slot unchanged.
     */
    fun report(userId: String, type: Int, description: String, contact: String, url: String, images: List<String>) =
        submitFeedback(userId, type, description, contact, url, images)

    /**
     * Alias getters for the result LiveData; a result's request is sent only while it has an
     * observer.
     */
    val frequencyResult get() = frequencyReportResult
    val resetResult get() = resetDeviceResult
    fun reportResult() = feedbackResult
    @JvmName("hostReportResultData") // getHostReportResult() is the property's JVM getter name
    fun getHostReportResult() = hostReportResult
    fun getHostTakeReportResult() = hostTakeResult
    /** Impression reports are fire-and-forget: an observer keeps their switchMap sending. */
    fun getResultData() = impressionReportResult

    /**
     * These expose DataViewModel's sync LiveData under names the activity uses.
     */
    fun getBookmarkSyncData() = bookmarkResults
    fun getCollectSyncData() = collectResults
    fun getReadingSyncData() = readingResults
    fun getHistorySyncData() = historyResults
    /**
     * Each save forwards the owner, user id and item to the DataViewModel processor of the same
     * type.
     */
    fun saveBookmark(owner: LifecycleOwner, userId: String, bo: DBookmark) = processDBookmark(owner, userId, bo)
    fun saveCollect(owner: LifecycleOwner, userId: String, bo: DCollect) = processDCollect(owner, userId, bo)
    fun saveReading(owner: LifecycleOwner, userId: String, bo: DReading) = processDReading(owner, userId, bo)
    fun saveHistory(owner: LifecycleOwner, userId: String, bo: DHistory) = processDHistory(owner, userId, bo)
    fun syncBookmarks(bookmarks: List<DBookmark>) = uploadBookmarks(bookmarks)

    /**
     * findBookmark and getBookmark are the same call with the same arguments, and bookmarksOf and
     * observeBookmarks likewise share one call.
     */
    fun findBookmark(userId: String, level: Int, father: String, self: String) =
        getBookmarkByPosition(userId, level, father, self)
    fun getBookmark(userId: String, level: Int, father: String, self: String) =
        getBookmarkByPosition(userId, level, father, self)
    fun bookmarksOf(userId: String, url: String) = getBookmarksByUrl(userId, url)
    fun observeBookmarks(accountId: String, url: String) = getBookmarksByUrl(accountId, url)
    /**
     * Forwards the origin to the inherited getHostMap.
     */
    fun loadHostMap(origin: String) = getHostMap(origin)

}
