package com.solnevia.browser.user

import com.solnevia.browser.TestServer
import activitytrack.ActivityStack
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.repository.BookmarkRepository
import app.repository.CollectRepository
import app.repository.HostMapRepository
import app.repository.KnownSiteRepository
import app.sync.SyncManager
import com.solnevia.browser.App
import com.solnevia.browser.R
import com.solnevia.browser.bookmark.DefaultBookmarks
import com.solnevia.browser.database.AppDatabase
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.database.entity.Chapter
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.database.entity.History
import com.solnevia.browser.database.entity.Reading
import com.solnevia.browser.network.BackgroundRepository
import com.solnevia.browser.network.BrowserRepository
import com.solnevia.browser.network.DBookmark
import com.solnevia.browser.network.SmsLoginRequest
import com.solnevia.browser.network.SmsRequest
import com.solnevia.browser.network.SubmitRequest
import com.solnevia.browser.network.SyncDownRequest
import com.solnevia.browser.parcelable.User
import com.solnevia.browser.parcelable.UserNew
import com.solnevia.browser.viewmodel.CloudViewModel
import com.solnevia.browser.viewmodel.MergingViewModel
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Login, account, cloud sync and background data sync against the stand-in server, started
 * in-process on 127.0.0.1; the screens are opened with the Intents their callers build.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    companion object {
        private val server = TestServer.server
    }

    private val app get() = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(what: String, condition: () -> Boolean) {
        for (i in 0 until 400) {
            idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun <T> LiveData<T>.await(): T {
        var value: T? = null
        val observer = Observer<T> { value = it }
        observeForever(observer)
        waitUntil("live data") { value != null }
        removeObserver(observer)
        return value!!
    }

    private inline fun <reified T : View> Activity.views(): List<T> = allViews(window.decorView).filterIsInstance<T>()

    private fun allViews(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else emptyList()

    /** Signs a phone in through the app's own API, as the login screens do, and stores the user. */
    private fun signIn(phone: String): UserNew {
        BrowserRepository.smsGet(SmsRequest(phone, "static:1:sign")).await()
        val login = BrowserRepository.multiSmsVerify(SmsLoginRequest(phone, server.lastSmsCode(phone)!!)).await().getOrThrow()
        val user = UserNew(login.id, login.phone, "", login.name, login.avatar, login.gender, login.birth, login.token, login.nonce)
        App.setUser(user)
        return user
    }

    private fun <T : Activity> nextScreen(from: Activity, screen: Class<T>): T {
        val started = shadowOf(from).nextStartedActivity
        assertEquals(screen.name, started.component!!.className)
        return Robolectric.buildActivity(screen, started).setup().get()
    }

    @Test
    fun j28LoginWithPhoneAndSmsCode() {
        val phone = "13800138028"
        val other = Robolectric.buildActivity(LoginOtherActivity::class.java,
            Intent(app, LoginOtherActivity::class.java).putExtra("phone", phone)).setup().get()
        other.findViewById<CheckBox>(R.id.cb_engine_multi).isChecked = true
        other.findViewById<Button>(R.id.acb_gender_confirm).performClick()
        waitUntil("code screen") { shadowOf(other).peekNextStartedActivity() != null }
        val codeScreen = nextScreen(other, LoginCodeActivity::class.java)
        val code = server.lastSmsCode(phone)!!
        val boxes = codeScreen.views<EditText>()
        assertEquals(4, boxes.size)

        val wrong = if (code == "1111") "2222" else "1111"
        wrong.forEachIndexed { i, c -> boxes[i].setText(c.toString()) }
        // a refused code empties the boxes and keeps the screen open
        waitUntil("wrong code refused") { boxes.all { it.text.isEmpty() } }
        assertFalse(codeScreen.isFinishing)

        code.forEachIndexed { i, c -> boxes[i].setText(c.toString()) }
        waitUntil("login") { codeScreen.isFinishing }
        assertEquals(10042, shadowOf(codeScreen).resultCode)
        val user = shadowOf(codeScreen).resultIntent.getParcelableExtra<User>("user")!!
        assertEquals(phone, user.phone)

        shadowOf(other).receiveResult(Intent(app, LoginCodeActivity::class.java), 10042, shadowOf(codeScreen).resultIntent)
        assertEquals(phone, App.getUser()!!.phone)
        assertEquals(user.token, App.getUser()!!.token)
        App.setUser(null)
    }

    @Test
    fun j29AccountProfilePhoneDevicesLogoutAndCancellation() {
        val user = signIn("13800138029")
        val info = Robolectric.buildActivity(EditInfoActivity::class.java, Intent(app, EditInfoActivity::class.java)).setup().get()
        val name = info.findViewById<TextView>(R.id.textLabel1)
        waitUntil("profile") { name.text.toString() == server.users[user.id]!!.name }
        info.changeName("Alice")
        waitUntil("name saved") { App.getUser()!!.name == "Alice" }
        assertEquals("Alice", server.users[user.id]!!.name)
        assertEquals("Alice", name.text.toString())

        // phone change
        info.findViewById<View>(R.id.row_layout5).performClick()
        val phoneScreen = nextScreen(info, EditPhoneActivity::class.java)
        assertEquals("13800138029", phoneScreen.findViewById<TextView>(R.id.tv_phone).text.toString())
        phoneScreen.findViewById<View>(R.id.btn_change_phone).performClick()
        val submit = nextScreen(phoneScreen, EditPhoneSubmitActivity::class.java)
        val newPhone = "13800138129"
        submit.findViewById<EditText>(R.id.et_account).setText(newPhone)
        submit.findViewById<View>(R.id.tv_send_code).performClick()
        waitUntil("sms") { server.lastSmsCode(newPhone) != null }
        submit.findViewById<EditText>(R.id.et_code).setText(server.lastSmsCode(newPhone))
        submit.findViewById<View>(R.id.btn_submit).performClick()
        waitUntil("phone changed") { submit.isFinishing }
        assertEquals(newPhone, App.getUser()!!.phone)
        assertEquals(newPhone, server.users[user.id]!!.phone)

        // devices: a second device signed in with the same account is listed and logged out
        OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:${server.port}/browser/multi/info")
            .header("user-token", user.token).header("device-id", "other-device-29").build()).execute().close()
        info.findViewById<View>(R.id.row_layout6).performClick()
        val devices = nextScreen(info, DeviceManagementActivity::class.java)
        val list = devices.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("devices") { (list.adapter?.itemCount ?: 0) >= 2 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val other = (0 until list.adapter!!.itemCount).first { i ->
            list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.deviceName).text.contains("other-de")
        }
        // The "this device" badge stands on this device's row alone.
        for (i in 0 until list.adapter!!.itemCount) {
            val row = list.findViewHolderForAdapterPosition(i)!!.itemView
            assertEquals(i != other, row.findViewById<View>(R.id.currentBadge).visibility == View.VISIBLE)
        }
        list.findViewHolderForAdapterPosition(other)!!.itemView.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("device logged out") { list.adapter!!.itemCount == 1 }

        // logout clears the local user
        info.findViewById<View>(R.id.row_layout8).performClick()
        assertNull(App.getUser())
        assertEquals(30001, shadowOf(info).resultCode)

        // cancellation
        val again = signIn(newPhone)
        val info2 = Robolectric.buildActivity(EditInfoActivity::class.java, Intent(app, EditInfoActivity::class.java)).setup().get()
        info2.findViewById<View>(R.id.row_layout7).performClick()
        val cancel = nextScreen(info2, CancellationActivity::class.java)
        cancel.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        cancel.findViewById<View>(R.id.confirm).performClick()
        idle()
        cancel.window.decorView.findViewById<View>(R.id.confirmButton).performClick()
        waitUntil("cancellation") { cancel.isFinishing }
        assertEquals(11045, shadowOf(cancel).resultCode)
        assertNull(server.users[again.id])
        shadowOf(info2).receiveResult(Intent(app, CancellationActivity::class.java), 11045, null)
        assertEquals(11045, shadowOf(info2).resultCode)
        App.setUser(null)
    }

    @Test
    fun j30CloudSyncDownloadsServerDataAndMergesGuestData() = runBlocking {
        val user = signIn("13800138030")
        val uid = user.id.toString()
        val db = AppDatabase.getInstance(app)
        // on the server: a bookmark saved from another device
        val remote = DBookmark("remote-30", "0", 1, 0, "Server page", "https://server.example/page", 0, 20261216, "2026-12-16 10:00:00")
            .apply { encodeTitle(user.nonce); encodeUrl(user.nonce) }
        BackgroundRepository.submitBookmark(SubmitRequest(listOf(remote)))
        // on this device: the default roots the app stores at first start (collect row 100), the user's
        // history, and data saved before login (phone "")
        db.collectDao().insert(DefaultBookmarks.homeCollects)
        db.historyDao().insert(History(0, "Mine", "https://mine.example/", "2026-12-16", "2026-12-16 09:00:00", uid, 0))
        db.collectDao().insert(Collect(0, "", "guest-collect", "none", 2, 0, 1, "Guest collect", "https://guest.example/collect", "guest.example", 1, "2026-12-16", "2026-12-16 08:00:00"))
        db.readingDao().insert(Reading(0, "Guest reading", "https://guest.example/read", "2026-12-16 08:00:00", "", 0, 1))
        db.historyDao().insert(History(0, "Guest history", "https://guest.example/seen", "2026-12-16", "2026-12-16 08:00:00", "", 0))
        db.bookDao().insert(Book(0, "https://guest.example/book", "Guest book", "", "Author", 0, "", "", "", "2026-12-16 08:00:00", "2026-12-16 08:00:00"))
        db.chapterDao().insert(Chapter(0, "https://guest.example/book/1", "Chapter 1", "", "", "", "https://guest.example/book", "", 1, "2026-12-16 08:00:00"))

        fun sync(confirm: Boolean) {
            var complete = false
            CloudViewModel(app).startSync(object : CloudViewModel.SyncProgressListener {
                override fun start() {}
                override fun end() {}
                override fun onComplete() { complete = true }
                override fun onConflict() {}
                override fun onBookAdded() {}
                override fun onBookmarkAdded() {}
                override fun onBookUpdated() {}
                override fun onBookmarkUpdated() {}
                override fun onHistorySynced() {}
                override fun onBookRemoved() {}
                override fun onBookmarkRemoved() {}
            }, true, confirm, true, true)
            waitUntil("cloud sync") { complete }
        }
        // Pages the server refuses (a token it no longer knows) leave the sync time where it was;
        // no screen is open to sign out from.
        while (ActivityStack.peek() != null) ActivityStack.remove(ActivityStack.peek()!!)
        val syncedAt = App.syncTime
        val token = user.token
        user.token = "stale"
        sync(false)
        assertEquals(syncedAt, App.syncTime)
        user.token = token
        sync(true)
        val local = BookmarkRepository(db.bookmarkDao()).getBookmarksByUrlOnce(uid, "https://server.example/page")
        // The merge stores titles without whitespace (UrlUtils.removeWhitespace), as the code does.
        assertEquals("Serverpage", local.single().title)
        val histories = BackgroundRepository.syncDownHistory(SyncDownRequest(0, 0, 1, 50)).getOrThrow().data.list
        assertTrue(histories.any { it.decodeUrl(user.nonce); it.url == "https://mine.example/" })

        var merged = false
        MergingViewModel(app).mergeWithListener("", object : MergingViewModel.MergeCallback {
            override fun start() {}
            override fun end() { merged = true }
            override fun onCollectsMerged() {}
            override fun onBookmarksMerged() {}
            override fun onChaptersMerged() {}
            override fun onReadingsMerged() {}
            override fun onHistoryMerged() {}
            override fun onBooksMerged() {}
            override fun onChapterHistoryMerged() {}
        })
        waitUntil("merge") { merged }
        assertEquals(1, CollectRepository(db.collectDao()).listByUrl(uid, "https://guest.example/collect").size)
        val collects = BackgroundRepository.syncDownCollect(SyncDownRequest(0, 0, 1, 50)).getOrThrow().data.list
        assertTrue(collects.any { it.decodeUrl(user.nonce); it.url == "https://guest.example/collect" })
        val readings = BackgroundRepository.syncDownReading(SyncDownRequest(0, 0, 1, 50)).getOrThrow().data.list
        assertTrue(readings.any { it.decodeUrl(user.nonce); it.url == "https://guest.example/read" })
        val books = BackgroundRepository.syncDownBook(SyncDownRequest(0, 0, 1, 50)).getOrThrow().data.list
        assertTrue(books.any { it.decodeUrl(user.nonce); it.url == "https://guest.example/book" })
        val chapters = BackgroundRepository.syncDownChapterBookmark(SyncDownRequest(0, 0, 1, 50)).getOrThrow().data.list
        assertTrue(chapters.any { it.decodeUrl(user.nonce); it.url == "https://guest.example/book/1" })
        App.setUser(null)
    }

    @Test
    fun j31SiteMovedRewritesStoredUrlsAndReportsThem() = runBlocking {
        val user = signIn("13800138031")
        val uid = user.id.toString()
        val db = AppDatabase.getInstance(app)
        db.collectDao().insert(Collect(0, uid, "moved-collect", "none", 2, 0, 1, "Old site", "https://old.example.com/page", "old.example.com", 1, "2026-12-16", "2026-12-16 08:00:00"))

        resetSyncClocks()
        var done = 0
        // the first check fetches the host map from the server, the next one applies it
        SyncManager.runChecks(false, true, false) { done++ }
        waitUntil("host sync") { done == 1 }
        assertEquals("new.example.com", HostMapRepository(db.hostMapDao()).findFirst()!!.dest)
        SyncManager.runChecks(false, true, false) { done++ }
        waitUntil("host replace") { done == 2 }

        val moved = CollectRepository(db.collectDao()).listByUrl(uid, "https://new.example.com/page")
        assertEquals(1, moved.size)
        val reported = BackgroundRepository.syncDownCollect(SyncDownRequest(0, 0, 1, 50)).getOrThrow().data.list
        assertTrue(reported.any { it.decodeUrl(user.nonce); it.url == "https://new.example.com/page" && it.removed == 0 })
        App.setUser(null)
    }

    @Test
    fun j3RulesSitesAndHostMapsAreFetchedDecryptedAndStored() = runBlocking {
        resetSyncClocks()
        var done = false
        SyncManager.runChecks(true, true, true) { done = true }
        waitUntil("background sync") { done }
        val rules = File(app.filesDir, "ar_1.txt")
        assertTrue(rules.readText().contains("||ads.example.net^"))
        assertTrue(File(app.filesDir, "ar_2.txt").readText().contains("example.org##.ad-banner"))
        assertTrue(MMKV.defaultMMKV().decodeLong("ad_rule_1_timestamp") > 0)
        assertEquals("Kotlin", KnownSiteRepository(db().knownSiteDao()).listByKeyword("kotlin").first().title)
        assertEquals("old.example.com", HostMapRepository(db().hostMapDao()).findFirst()!!.origin)
        assertTrue(MMKV.defaultMMKV().decodeLong("host_timestamp") > 0)
    }

    private fun db() = AppDatabase.getInstance(app)

    /** Makes every background check due and every sync ask from time 0. */
    private fun resetSyncClocks() {
        listOf("check_site_time:1507", "check_host_time:1507", "ad_rule_1_check_time:1507", "ad_rule_2_check_time:1507",
            "site_timestamp", "host_timestamp", "ad_rule_1_timestamp", "ad_rule_2_timestamp").forEach { MMKV.defaultMMKV().remove(it) }
    }
}
