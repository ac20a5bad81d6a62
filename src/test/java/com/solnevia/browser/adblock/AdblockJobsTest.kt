package com.solnevia.browser.adblock

import com.solnevia.browser.TestServer
import android.os.Looper
import android.view.View
import com.solnevia.browser.R
import com.solnevia.browser.settings.adblock.AdblockFilterAdapter
import com.solnevia.browser.settings.adblock.AdblockSettingFragment
import com.solnevia.browser.settings.adblock.AdblockSettingsActivity
import com.solnevia.browser.settings.adblock.FilterMenuListener
import com.solnevia.browser.settings.adblock.NewSubscriptionListener
import com.solnevia.browser.settings.adblock.UpdateNetworkListener
import org.adblockplus.AdblockEngine
import org.adblockplus.AdblockFilterBuilder
import org.adblockplus.ConnectionType
import org.adblockplus.ContentType
import org.adblockplus.Filter
import org.adblockplus.libadblockplus.android.settings.AdblockHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

/** J25: filter subscriptions in the ad-block settings and request matching, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AdblockJobsTest {

    companion object {
        private const val EASYLIST = "https://easylist-downloads.adblockplus.org/easylistchina+easylist.txt"
        private val server = TestServer.server
    }

    @Before
    fun initHelper() {
        // As the app's start does, with a fresh engine folder per test.
        val dir = Files.createTempDirectory("adblock").toFile().absolutePath
        AdblockHelper.get().init(RuntimeEnvironment.getApplication(), dir, "ADBLOCK")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitLoaded(engine: AdblockEngine, url: String) {
        val subscription = engine.getSubscription(url)
        for (i in 0 until 200) {
            if (subscription.synchronizationStatus == "synchronize_ok") return
            Thread.sleep(25)
        }
        throw AssertionError("list not loaded: ${subscription.synchronizationStatus}")
    }

    @Test
    fun j25SubscriptionsAreAddedSelectedUpToThreeUpdatedEditedRemovedAndWifiOnlyIsKept() {
        val activity = Robolectric.buildActivity(AdblockSettingsActivity::class.java).setup().get()
        idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<AdblockSettingFragment>().single()
        val model = fragment.viewModel
        val urls = listOf(EASYLIST, "https://filters.example/one.txt", "https://filters.example/two.txt",
            "https://filters.example/three.txt")
        urls.forEach { NewSubscriptionListener(fragment).onNameEntered(it); idle() }
        assertTrue(model.subscriptionItems.map { it.url }.containsAll(urls))

        // Each row's switch, as tapped; the fourth selection is refused.
        val adapter = fragment.binding.recyclerList.adapter as AdblockFilterAdapter
        val switch = View(activity).apply { id = R.id.switchFilter }
        urls.forEach { url ->
            val position = model.subscriptionItems.indexOfFirst { it.url == url }
            adapter.getOnItemChildClickListener()!!.onItemChildClick(adapter, switch, position)
            idle()
        }
        assertEquals(urls.take(3), model.subscriptionUrls)
        val engine = AdblockHelper.get().provider.engine!!
        assertEquals(urls.take(3), engine.settings().listedSubscriptions.map { it.url })

        // Update from the row menu: the list is downloaded and reported synchronized.
        val easylist = model.subscriptionItems.first { it.url == EASYLIST }
        FilterMenuListener(fragment, easylist).onItemSelected(0)
        waitLoaded(engine, EASYLIST)
        assertEquals(2, model.getSubscriptionStatus(EASYLIST))

        // Edit one address, then remove another from the row menu.
        model.replaceSubscription("https://filters.example/two.txt", "https://filters.example/four.txt")
        idle()
        assertTrue(model.subscriptionUrls.contains("https://filters.example/four.txt"))
        assertFalse(model.subscriptionItems.any { it.url == "https://filters.example/two.txt" })
        val one = model.subscriptionItems.first { it.url == "https://filters.example/one.txt" }
        FilterMenuListener(fragment, one).onItemSelected(2)
        idle()
        assertFalse(model.subscriptionItems.any { it.url == one.url })
        assertFalse(engine.settings().listedSubscriptions.any { it.url == one.url })

        // Wi-Fi only.
        UpdateNetworkListener(fragment).onItemSelected(1)
        assertEquals(activity.getString(R.string.ad_filter_upd_wifi), fragment.binding.textTwo.text.toString())
        assertEquals(ConnectionType.WIFI, AdblockHelper.get().storage.load().allowedConnectionType)
        assertEquals(ConnectionType.WIFI, engine.settings().allowedConnectionType)
    }

    private fun loadedEngine(): AdblockEngine {
        val provider = AdblockHelper.get().provider
        provider.retain(false)
        val engine = provider.engine!!
        engine.settings().edit().clearSubscriptions().addSubscription(engine.getSubscription(EASYLIST)).save()
        waitLoaded(engine, EASYLIST)
        return engine
    }

    @Test
    fun j25AListedAddressIsBlockedForAPageAndAnOtherIsNot() {
        val engine = loadedEngine()
        val page = "https://news.example.com/story.html"
        val script = ContentType.maskOf(ContentType.SCRIPT)
        assertEquals(Filter.Type.BLOCKING, engine.matches("https://cdn.ads.example.net/banner.js", script, page)!!.type)
        assertNull(engine.matches("https://news.example.com/app.js", script, page))
    }

    @Test
    fun j25ASiteTheUserAllowsIsNotFiltered() {
        val engine = loadedEngine()
        val host = "news.example.com"
        // The page's allow filter, built as the browser's site switch builds it.
        val filter = AdblockFilterBuilder(engine).setBeginMatchingDomain().allowlistAddress(host)
            .setContentTypes(ContentType.maskOf(ContentType.DOCUMENT)).setDomainRestriction(host).build()
        engine.settings().edit().addCustomFilter(filter).save()
        val script = ContentType.maskOf(ContentType.SCRIPT)
        assertEquals(Filter.Type.EXCEPTION,
            engine.matches("https://ads.example.net/banner.js", script, "https://$host/story.html")!!.type)
        assertEquals(Filter.Type.BLOCKING,
            engine.matches("https://ads.example.net/banner.js", script, "https://other.example.org/")!!.type)
    }
}
