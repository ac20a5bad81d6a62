package com.solnevia.browser.network

import com.solnevia.browser.TestServer
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.cache.CrashReporter
import com.solnevia.browser.App
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The network side of the jobs against the stand-in server (stubs/server), started on 127.0.0.1 with
 * an ephemeral port; the setting solnevia.server points the app's own network code at it.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkJobsTest {

    companion object {
        private val server = TestServer.server
    }

    private fun <T> LiveData<T>.await(): T {
        var value: T? = null
        val observer = Observer<T> { value = it }
        observeForever(observer)
        for (i in 0 until 200) {
            if (value != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        removeObserver(observer)
        return value!!
    }

    @Test
    fun j2StartupConfigAndPolicyListsAreFetched() = runBlocking {
        val config = BackgroundRepository.appConfig().getOrThrow().data
        assertEquals("3;5;8", config.list.first { it.key == "ad_page_gap" }.value)
        assertEquals(config.list.size.toLong(), config.total)
        val lists = BackgroundRepository.allowed().getOrThrow().data
        assertEquals(AdDomain("ads.example.net", 0), lists.adDomains.first { it.allowed == 0 })
        assertEquals("news.example.com", lists.notifyDomains.single().domain)
        assertEquals("cdn.example.com", lists.cdnDomains.single().domain)

        // The start's model stores them: the domains the server forbids reach the ad filter's stored set.
        var done = 0
        com.solnevia.browser.MainActivityModel(RuntimeEnvironment.getApplication()).initializeApp { done = it }
        for (i in 0 until 400) {
            if (done == 1) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        assertEquals(1, done)
        assertTrue("ads.example.net" in MMKV.defaultMMKV().decodeStringSet("forbid_ad_domain_set", emptySet())!!)
    }

    @Test
    fun j28SmsCodeLogsInAndAWrongCodeIsRefused() {
        val phone = "13800138000"
        assertEquals(0, BrowserRepository.smsGet(SmsRequest(phone, "static:1:sign")).await().getOrThrow().code)
        val code = server.lastSmsCode(phone)!!
        val wrong = if (code == "000000") "111111" else "000000"
        assertTrue(BrowserRepository.multiSmsVerify(SmsLoginRequest(phone, wrong)).await().isFailure)

        val login = BrowserRepository.multiSmsVerify(SmsLoginRequest(phone, code)).await().getOrThrow()
        assertEquals(phone, login.phone)
        assertTrue(login.token.isNotEmpty())
        // The code is used up, and the server now knows the signed-in user by the token the app sends.
        assertTrue(BrowserRepository.multiSmsVerify(SmsLoginRequest(phone, code)).await().isFailure)
        App.setUser(com.solnevia.browser.parcelable.UserNew(login.id, login.phone, "", login.name, login.avatar,
            login.gender, login.birth, login.token, login.nonce))
        val info = runBlocking { BrowserNetwork.multiGetUserInfo() }
        assertEquals(login.id, info.data.id)
        App.setUser(null)
    }

    @Test
    fun j8SuggestionsForATypedWord() = runBlocking {
        val baidu = SuggestionService.suggestion("kotlin")
        assertEquals("kotlin", baidu.q)
        assertTrue(baidu.s.contains("kotlin tutorial"))
        assertTrue(baidu.s.all { it.contains("kotlin") })
        val bing = BingSuggestionService.suggestion("天气")
        assertTrue(bing.AS.Results!!.single().Suggests.any { it.Txt == "天气预报" })
    }

    @Test
    fun j43CrashReportIsPosted() {
        RuntimeEnvironment.getApplication()
        val handler = Thread.getDefaultUncaughtExceptionHandler()!!
        // The handler forwards to the one before it, which here would end the test JVM.
        val previous = CrashReporter::class.java.getDeclaredField("previousHandler").apply { isAccessible = true }
        val saved = previous.get(CrashReporter)
        previous.set(CrashReporter, Thread.UncaughtExceptionHandler { _, _ -> })
        handler.uncaughtException(Thread.currentThread(), IllegalStateException("stand-in crash J43"))
        previous.set(CrashReporter, saved)
        // The reporter keeps the context it was installed with (the first App of this test run).
        val context = CrashReporter::class.java.getDeclaredField("appContext").apply { isAccessible = true }
            .get(CrashReporter) as android.content.Context
        val box = File(context.filesDir, "crashbox")
        assertTrue(box.listFiles()!!.any { it.name.endsWith(".json") })

        MMKV.defaultMMKV().putBoolean("app_first_boot", false)
        CrashReporter.startBackgroundInit()
        for (i in 0 until 200) {
            if (server.reports["crash/report"]?.any { it.contains("stand-in crash J43") } == true) break
            Thread.sleep(25)
        }
        val report = server.reports["crash/report"]?.firstOrNull { it.contains("stand-in crash J43") }
        assertNotNull(report)
        assertTrue(report!!.contains("IllegalStateException"))
        // Uploaded reports are deleted from the box.
        for (i in 0 until 40) if (box.listFiles()!!.any { it.name.endsWith(".json") }) Thread.sleep(25)
        assertFalse(box.listFiles()!!.any { it.name.endsWith(".json") })
    }
}
