/*
 * Backs the ad-block settings screen with a view model that keeps three lists in step: the filter
 * lists offered (availableSubscriptions), the ones the user picked (selectedSubscriptions) and the
 * user-added third-party URLs. Each change writes the picked URLs and the third-party URLs to MMKV
 * sets and saves settings through the provider's storage. Toggle, replace and remove also rebuild
 * the engine's subscription list, under a read lock taken with lockEngine and released in a
 * finally block. Results reach the UI through LiveData posts, and init loads the first values once
 * every field is set.
 */
package com.solnevia.browser.settings.adblock

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.tencent.mmkv.MMKV
import kotlin.properties.Delegates
import org.adblockplus.AdblockEngine
import org.adblockplus.ConnectionType
import org.adblockplus.Subscription
import org.adblockplus.libadblockplus.android.settings.AdblockSettings
import org.adblockplus.libadblockplus.android.settings.BaseSettingsFragment
import org.adblockplus.libadblockplus.android.settings.SubscriptionInfo
import org.adblockplus.libadblockplus.android.settings.Utils
import app.ads2.ProxyServer
import entity.SubscriptionItem

class AdblockSettingFragmentModel(
    application: Application,
    provider: BaseSettingsFragment.Provider,
    settings: AdblockSettings
) : AndroidViewModel(application) {
    /**
     * Filled from the constructor parameter of the same name in init; reading it before that
     * throws, which is why init assigns it before calling initFilterListsValues.
     */
    private var provider: BaseSettingsFragment.Provider by Delegates.notNull()
    private var settings: AdblockSettings by Delegates.notNull()
    /**
     * The full offered list, rebuilt and posted by add, replace, remove and init;
     * toggleSubscription leaves it untouched.
     */
    private val subscriptionsLiveData = MutableLiveData<List<SubscriptionInfo>>()
    /**
     * URLs of the picked lists, posted after replace, remove and init; toggleSubscription does not
     * post here.
     */
    val selectedSubscriptionValues = MutableLiveData<List<String>>()
    /**
     * Third-party URLs, built-in and user-added; after each change they are copied into the MMKV
     * set under THIRD_PARTY_SUBSCRIPTIONS, where duplicates collapse into one.
     */
    private val thirdPartyUrls: MutableList<String> = mutableListOf()
    /**
     * Set by updateAllSubscriptions: 1 once the engine lock was taken and the updates requested,
     * -1 when no engine could be locked.
     */
    val updateStatus = MutableLiveData<Int>()

    val subscriptionItems = mutableListOf<SubscriptionItem>()
    val subscriptionUrls = mutableListOf<String>()

    val subscriptions: MutableLiveData<List<SubscriptionInfo>> get() = subscriptionsLiveData

    /**
     * Gives 1 for a user-added third-party list (see isCustomSubscription) and 0 for anything
     * else, including the two built-in third-party URLs.
     */
    fun getThirdPartyState(url: String): Int {
        return if(isCustomSubscription(url)){
            1
        }else{
            0
        }
    }

    /**
     * Falls back to ANY when the stored settings hold no connection type.
     */
    val allowedConnectionType: ConnectionType
        get() = settings.allowedConnectionType ?: ConnectionType.ANY

    // -1 invalid url, 2 synchronized, 1 updating, 0 otherwise
    fun getSubscriptionStatus(url: String): Int {
        // When the lock can't be taken the engine is never touched and 0 is returned.
        val engine = provider.lockEngine()
        engine?.let {
            try {
                val subscription: Subscription = engine
                    .getSubscription(ProxyServer.rewriteUrl(url))
                // The checks are ordered so an invalid URL wins over every other state: a list
                // reporting synchronize_ok gives 2 even while updating, an updating list with any
                // other status gives 1, and synchronize_invalid_url gives -1 whatever the updating
                // flag says.
                val updating = if (subscription.isUpdating) 1 else 0
                val status = if (subscription.synchronizationStatus == "synchronize_ok") 2 else updating
                return if (subscription.synchronizationStatus == "synchronize_invalid_url") -1 else status
            } finally {
                provider.unlockEngine()
            }
        }
        return 0
    }

    fun handleAllowedConnectionTypeChanged(value: String) {
        // The new type is stored even when the engine lock can't be taken; the running engine gets
        // it only when the lock succeeds.
        settings.allowedConnectionType = ConnectionType.findByValue(value)
        provider.getAdblockSettingsStorage().save(settings)
        val engine = provider.lockEngine()
        engine?.let {
            try {
                it.settings().edit()
                    .setAllowedConnectionType(ConnectionType.findByValue(value))
                    .save()
            } finally {
                provider.unlockEngine()
            }
        }
    }

    fun toggleSubscription(url: String) {
        val engine = provider.lockEngine()
        engine?.let {
            try {
                val selectedSubscriptions = settings.selectedSubscriptions
                val selectedSubscriptionUrls = mutableListOf<String>()
                // Entries already picked for this URL decide the direction: none means every
                // offered entry with that URL is added (nothing changes if the URL isn't offered),
                // some means all of them are dropped.
                val filteredList = selectedSubscriptions.filter { it.url == url }

                if (filteredList.isEmpty()) {
                    settings.availableSubscriptions.forEach {
                        if (url == it.url) {
                            selectedSubscriptions.add(it)
                        }
                    }
                } else {
                    selectedSubscriptions.removeAll(filteredList)
                }

                selectedSubscriptions.forEach {
                    selectedSubscriptionUrls.add(it.url)
                }
                // The picked URLs go to MMKV, then to settings storage, then to the engine, which
                // is cleared and refilled so it holds exactly the picked lists; acceptable ads are
                // switched on each time.
                MMKV.defaultMMKV().putStringSet("ABP_SELECTED_SUBSCRIPTIONS", selectedSubscriptionUrls.toSet())
                settings.selectedSubscriptions = selectedSubscriptions
                settings.isAcceptableAdsEnabled = true
                provider.getAdblockSettingsStorage().save(settings)
                val edit = it.settings().edit()
                edit.clearSubscriptions()
                // Each URL passes through ProxyServer.rewriteUrl before the engine lookup, the
                // same step getSubscriptionStatus uses.
                selectedSubscriptionUrls.forEach { it ->
                    edit.addSubscription(
                        engine.getSubscription(
                            ProxyServer.rewriteUrl(
                                it
                            )
                        )
                    )
                }
                edit.setAcceptableAdsEnabled(true)
                edit.save()
            } finally {
                provider.unlockEngine()
            }
        }
    }

    fun replaceSubscription(oldUrl: String, newUrl: String){
        // The third-party list is changed and persisted before the lock is tried, so it changes
        // even when the engine is unavailable and the other lists stay as they were; remove drops
        // only the first match.
        thirdPartyUrls.remove(oldUrl)
        thirdPartyUrls.add(newUrl)
        MMKV.defaultMMKV().putStringSet("THIRD_PARTY_SUBSCRIPTIONS", thirdPartyUrls.toSet())
        val engine = provider.lockEngine()
        engine?.let {
            try {
                val selectedSubscriptions = mutableListOf<SubscriptionInfo>()
                val selectedSubscriptionUrls = mutableListOf<String>()
                val defaultOptions: MutableList<SubscriptionInfo> = mutableListOf()

                selectedSubscriptions.addAll(settings.selectedSubscriptions)
                defaultOptions.addAll(settings.availableSubscriptions)
                val removeAvailableList = defaultOptions.filter { it.url == oldUrl }

                val removeSelectedList = selectedSubscriptions.filter { it.url == oldUrl }
                // True when oldUrl was not picked, so the new entry is picked only when the old
                // one was: replacing a picked A with B leaves B picked, while replacing an
                // unpicked A leaves B only offered.
                val isSelected = removeSelectedList.isEmpty()
                defaultOptions.removeAll(removeAvailableList)
                selectedSubscriptions.removeAll(removeSelectedList)

                // Looked up with the URL as given, unlike the rewritten URLs passed to the engine
                // below.
                val subscriptionInfo = SubscriptionInfo(engine.getSubscription(newUrl))

                // The replacement goes to the end of the offered list, not into the old entry's
                // slot.
                defaultOptions.add(subscriptionInfo)
                if (!isSelected){
                    selectedSubscriptions.add(subscriptionInfo)
                }
                selectedSubscriptions.forEach {
                    selectedSubscriptionUrls.add(it.url)
                }

                MMKV.defaultMMKV().putStringSet("ABP_SELECTED_SUBSCRIPTIONS", selectedSubscriptionUrls.toSet())
                settings.availableSubscriptions = defaultOptions
                settings.selectedSubscriptions = selectedSubscriptions
                settings.isAcceptableAdsEnabled = true

                provider.getAdblockSettingsStorage().save(settings)

                val edit = it.settings().edit()
                edit.clearSubscriptions()
                selectedSubscriptionUrls.forEach { it ->
                    edit.addSubscription(
                        engine.getSubscription(
                            ProxyServer.rewriteUrl(
                                it
                            )
                        )
                    )
                }
                edit.setAcceptableAdsEnabled(true)
                edit.save()

                subscriptionsLiveData.postValue(defaultOptions)
                selectedSubscriptionValues.postValue(selectedSubscriptionUrls)
            }finally {
                provider.unlockEngine()
            }
        }
    }

    /**
     * Only the offered list grows: the new URL is not picked and the engine's subscription list
     * stays as it was. Adding the same URL twice gives two offered entries.
     */
    fun addSubscription(newUrl: String) {
        thirdPartyUrls.add(newUrl)
        MMKV.defaultMMKV().putStringSet("THIRD_PARTY_SUBSCRIPTIONS", thirdPartyUrls.toSet())
        val engine = provider.lockEngine()
        engine?.let {
            try {
                val availableOptions = mutableListOf<SubscriptionInfo>()

                availableOptions.addAll(settings.availableSubscriptions)
                availableOptions.add(SubscriptionInfo(engine.getSubscription(newUrl)))

                settings.availableSubscriptions = availableOptions
                settings.isAcceptableAdsEnabled = true
                provider.getAdblockSettingsStorage().save(settings)

                subscriptionsLiveData.postValue(availableOptions)
            } finally {
                provider.unlockEngine()
            }
        }
    }

    fun removeSubscription(url: String) {
        // As in replaceSubscription, the third-party list is updated and persisted before the lock
        // is tried.
        thirdPartyUrls.remove(url)
        MMKV.defaultMMKV().putStringSet("THIRD_PARTY_SUBSCRIPTIONS", thirdPartyUrls.toSet())
        val engine = provider.lockEngine()
        engine?.let {
            try {
                val selectedSubscriptions = mutableListOf<SubscriptionInfo>()
                val selectedSubscriptionUrls = mutableListOf<String>()
                val defaultOptions = mutableListOf<SubscriptionInfo>()

                selectedSubscriptions.addAll(settings.selectedSubscriptions)
                defaultOptions.addAll(settings.availableSubscriptions)
                val removeAvailableList = defaultOptions.filter { it.url == url }
                val removeSelectedList = selectedSubscriptions.filter { it.url == url }
                // Every entry with this URL leaves both lists, so duplicates are removed as well.
                defaultOptions.removeAll(removeAvailableList)
                selectedSubscriptions.removeAll(removeSelectedList)
                selectedSubscriptions.forEach {
                    selectedSubscriptionUrls.add(it.url)
                }

                MMKV.defaultMMKV().putStringSet("ABP_SELECTED_SUBSCRIPTIONS", selectedSubscriptionUrls.toSet())
                settings.availableSubscriptions = defaultOptions
                settings.selectedSubscriptions = selectedSubscriptions
                settings.isAcceptableAdsEnabled = true

                provider.getAdblockSettingsStorage().save(settings)

                val edit = it.settings().edit()
                edit.clearSubscriptions()
                selectedSubscriptionUrls.forEach { it ->
                    edit.addSubscription(
                        engine.getSubscription(
                            ProxyServer.rewriteUrl(
                                it
                            )
                        )
                    )
                }
                edit.setAcceptableAdsEnabled(true)
                edit.save()

                subscriptionsLiveData.postValue(defaultOptions)
                selectedSubscriptionValues.postValue(selectedSubscriptionUrls)
            } finally {
                provider.unlockEngine()
            }
        }
    }

    /**
     * Asks the engine to fetch one list again; nothing is posted, and the result can be read later
     * through getSubscriptionStatus.
     */
    fun updateSubscription(url: String) {
        val engine = provider.lockEngine()
        engine?.let {
            try {
                engine.getSubscription(ProxyServer.rewriteUrl(url)).updateFilters()
            } finally {
                provider.unlockEngine()
            }
        }
    }

    fun updateAllSubscriptions() {
        val engine = provider.lockEngine()
        engine?.let {
            try {
                // Iterates subscriptionUrls, not the offered or picked lists.
                subscriptionUrls.forEach {
                    engine.getSubscription(ProxyServer.rewriteUrl(it)).updateFilters()
                }
            } finally {
                provider.unlockEngine()
            }
            // Posted after the lock is released, whatever number of URLs were iterated.
            updateStatus.postValue(1) // 1 for success
        } ?: run {
            updateStatus.postValue(-1)
        }
    }

    private fun initFilterListsValues() {
        Utils.getLocaleToTitleMap(getApplication())

        // When no set is stored, the two built-in third-party URLs are the default.
        val defaultSubscriptionUrls =
            MMKV.defaultMMKV().getStringSet(
                "THIRD_PARTY_SUBSCRIPTIONS",
                setOf("https://filters.example/abp/ad.txt", "https://filters.example/banad/jiekouAD.txt")
            )
        thirdPartyUrls.clear()
        thirdPartyUrls.addAll(defaultSubscriptionUrls!!.toMutableList())
        val defaultOptions = mutableListOf<SubscriptionInfo>()

        // With an engine, the offered list is the engine's defaults followed by one entry per
        // third-party URL; without one, it is the stored availableSubscriptions.
        val engine = provider.lockEngine()
        engine?.let {
            try {
                defaultOptions.addAll(it.getDefaultSubscriptions())
            } finally {
                provider.unlockEngine()
            }
            // Runs after unlockEngine because it only builds SubscriptionInfo objects and needs no
            // engine; the two built-in URLs get fixed titles, and any other URL is its own title.
            thirdPartyUrls.forEach {
                defaultOptions.add(
                    when (it) {
                        "https://filters.example/abp/ad.txt" -> SubscriptionInfo(
                            it,
                            "My AdFilters",
                            "",
                            "",
                            ""
                        )
                        "https://filters.example/banad/jiekouAD.txt" -> SubscriptionInfo(
                            it,
                            "几十KB的轻量规则",
                            "",
                            "",
                            ""
                        )
                        else -> SubscriptionInfo(it, it, "", "", "")
                    }
                )
            }
        } ?: run {
            defaultOptions.addAll(settings.availableSubscriptions)
        }

        val selectedSubscriptionUrls = mutableListOf<String>()
        // The picked URLs come from settings whether or not the engine was locked.
        settings.selectedSubscriptions.forEach {
            selectedSubscriptionUrls.add(it.url)
        }
        subscriptionsLiveData.postValue(defaultOptions)
        selectedSubscriptionValues.postValue(selectedSubscriptionUrls)
    }

    /**
     * Wraps each of the engine's default subscriptions in a SubscriptionInfo; it is called only
     * while the engine lock is held.
     */
    private fun AdblockEngine.getDefaultSubscriptions(): List<SubscriptionInfo> {
        val result = mutableListOf<SubscriptionInfo>()
        settings().defaultSubscriptions.forEach {
            result.add(SubscriptionInfo(it))
        }
        return result
    }

    /**
     * User-added means present in thirdPartyUrls but not one of the two built-in URLs, which are
     * listed again here and have to match those in initFilterListsValues.
     */
    fun isCustomSubscription(url: String): Boolean {
        return thirdPartyUrls.contains(url) &&
                !setOf("https://filters.example/abp/ad.txt", "https://filters.example/banad/jiekouAD.txt").contains(url)
    }

    fun hasThirdPartyUrl(url: String): Boolean {
        return thirdPartyUrls.contains(url)
    }

    /**
     * Placed last so every property initializer above has run before initFilterListsValues reads
     * the lists and posts to the LiveData.
     */
    init {
        this.provider = provider
        this.settings = settings
        initFilterListsValues()
    }
}
