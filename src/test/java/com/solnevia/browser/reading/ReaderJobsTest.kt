package com.solnevia.browser.reading

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.solnevia.browser.App
import com.solnevia.browser.R
import com.solnevia.browser.TestServer
import com.solnevia.browser.database.AppDatabase
import com.solnevia.browser.reading.bookshelf.AllBookFragment
import com.solnevia.browser.reading.bookshelf.AutoImportAdapter
import com.solnevia.browser.reading.bookshelf.AutoImportFragment
import com.solnevia.browser.reading.bookshelf.ImportFragment
import com.solnevia.browser.reading.bookshelf.LocalBookAdapter
import com.solnevia.browser.reading.bookshelf.LocalBookFragment
import com.solnevia.browser.reading.bookshelf.ManualImportAdapter
import com.solnevia.browser.reading.bookshelf.ManualImportFragment
import com.solnevia.browser.reading.bookshelf.ReadingSearchFragment
import com.solnevia.browser.reading.tts.ReadAloudService
import com.solnevia.browser.reading.tts.ReaderHost
import com.tencent.mmkv.MMKV
import nl.siegmann.epublib.domain.Resource
import nl.siegmann.epublib.epub.EpubWriter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowTextToSpeech
import java.io.File
import java.util.Locale

// Real text measuring: the reader pages a book by the measured width and line height of its text view.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderJobsTest {

    companion object {
        private val server = TestServer.server
    }

    private val app = RuntimeEnvironment.getApplication()

    private val readers = mutableListOf<ActivityController<ReadingActivity>>()

    /** Starts the reader with [intent] as the system does. */
    private fun open(intent: Intent): ReadingActivity =
        Robolectric.buildActivity(ReadingActivity::class.java, intent).setup().also { readers += it }.get()

    // The database is a process-wide singleton; each test opens its own file in its own app dir.
    // Readers are stopped first: a started one keeps refreshing its Room live data on background threads.
    @Before @After
    fun resetDatabase() {
        readers.forEach { it.pause().stop() }
        readers.clear()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(300)
        val field = AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        field.set(null, null)
    }

    /**
     * All-files access (rc 10060) and storage are granted, as the user does on the permission prompts; the reader's
     * shelf checks them whenever it opens a book. Environment.isExternalStorageManager() reads the first external
     * volume, which Robolectric has none of.
     */
    @Before
    fun grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES)
        ShadowEnvironment.addExternalDir("sdcard")
    }

    /** Idles the main looper (and lets the reader's worker threads run) until [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /** The intent the app's own launcher (ReadingActivity.start) builds from a screen. */
    private fun launchedBy(start: (Activity) -> Unit): Intent {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        return shadowOf(host).nextStartedActivity
    }

    private inline fun <reified F : Fragment> shown(fm: FragmentManager): F {
        var found: F? = null
        waitFor { found = fm.fragments.filterIsInstance<F>().firstOrNull { it.view != null }; found != null }
        return found!!
    }

    private fun nextReadAloudStart(): Intent? = generateSequence { shadowOf(app).nextStartedService }
        .firstOrNull { it.component?.className == ReadAloudService::class.java.name }

    private fun countBooks(path: String): Int =
        AppDatabase.getInstance(app).openHelper.readableDatabase
            .query("select count(*) from book where phone = ? and path = ? and type = 2", arrayOf<Any?>(App.currentUserId(), path))
            .use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun j34TxtBookFromAnotherAppIsPagedShownAndItsProgressKept() {
        val book = File(app.getExternalFilesDir(null), "novel.txt")
        book.parentFile!!.mkdirs()
        book.writeText((1..60).joinToString("") { "Line $it of the night train story.\n" })

        // The file manager's "open with": the manifest's VIEW filter (file/content, text/plain) takes it.
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(book), "text/plain")
        val handler = app.packageManager.queryIntentActivities(intent, 0).map { it.activityInfo.name }
        assertTrue(handler.toString(), ReadingActivity::class.java.name in handler)

        val reader = open(intent)
        // The book is imported to the shelf and opened: its first pages are built from the file.
        waitFor { (reader.binding.lgRecyclerView.adapter as? TxtChapterAdapter)?.data?.firstOrNull()?.lines?.isNotEmpty() == true }
        val pages = (reader.binding.lgRecyclerView.adapter as TxtChapterAdapter).data
        // (the page's first line carries the reader's first-line indent, chapter_line_indent = 1)
        assertTrue(pages[0].linesToContent().toString(), pages[0].linesToContent().trimStart().startsWith("Line 1 of the night train story."))

        // Reading progress (file, page start) is kept as the book's chapter history.
        val db = AppDatabase.getInstance(app).openHelper.readableDatabase
        var progress: String? = null
        waitFor {
            db.query("select url from chapter_history where phone = ? and book_url = ?", arrayOf<Any?>(App.currentUserId(), pages[0].bookUrl)).use {
                progress = if (it.moveToFirst()) it.getString(0) else null
            }
            progress != null
        }
        assertEquals("FILE###${pages[0].filePath}###0###0", progress)
        assertTrue(File(pages[0].filePath).readText().startsWith("Line 1 of the night train story."))
    }

    @Test
    fun j34TxtBookLinesFillThePageWithTheMenuBarsHidden() {
        val book = File(app.getExternalFilesDir(null), "page.txt")
        book.parentFile!!.mkdirs()
        book.writeText((1..60).joinToString("") { "Line $it of the night train story.\n" })
        val reader = open(launchedBy { ReadingActivity.start(it, true, "FILE###${book.path}###0###0", book.path) })
        waitFor { (reader.binding.lgRecyclerView.adapter as? TxtChapterAdapter)?.data?.firstOrNull()?.lines?.isNotEmpty() == true }
        // The book opens in reading mode, the bookshelf slid away beside the page.
        val shelf = reader.binding.sidePanel
        waitFor { shelf.width > 0 && shelf.translationX >= shelf.width }
        assertEquals(0, reader.readingModel.readingMode)

        // The first page's text view spans most of the screen and draws the book's lines.
        val screen = Rect().also { reader.window.decorView.getWindowVisibleDisplayFrame(it) }
        val text = reader.binding.lgRecyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_content)
        val onScreen = Rect()
        assertTrue(text.isShown && text.getGlobalVisibleRect(onScreen))
        assertTrue("$onScreen in $screen", onScreen.height() > screen.height() / 2 && onScreen.width() > screen.width() / 2)
        val page = (reader.binding.lgRecyclerView.adapter as TxtChapterAdapter).data[0]
        assertTrue(page.lines.size > 5)
        // The menu's bars stay out of the screen until the menu opens.
        assertTrue(reader.binding.topBar.translationY <= -reader.binding.topBar.height)
        assertTrue(reader.binding.bottomBar.translationY >= reader.binding.bottomBar.height)
        assertFalse(reader.binding.llDebug9b.isShown)

        // A tap on the page slides the menu's top bar onto the screen; a second tap slides it away again.
        val top = reader.binding.topBar
        val tapZone = reader.binding.lgRecyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ll_top)
        tapZone.performClick()
        waitFor { top.translationY == 0f && !reader.readingModel.voiceAnimating }
        assertTrue(top.isShown && top.getGlobalVisibleRect(Rect()))
        // The menu's Settings slides the bottom panel up; a tap on the dimmed page closes it, and Settings opens it again.
        val panel = reader.binding.llDebug9b
        reader.binding.settingsButton.performClick()
        waitFor { panel.isShown && reader.binding.llVoiceMenu.translationY == 0f && !reader.readingModel.voiceMenuAnimating }
        reader.binding.settingOverlay.performClick()
        waitFor { !panel.isShown && !reader.readingModel.voiceMenuAnimating }
        reader.binding.settingsButton.performClick()
        waitFor { panel.isShown && !reader.readingModel.voiceMenuAnimating }
        reader.binding.settingOverlay.performClick()
        waitFor { !panel.isShown }
        tapZone.performClick()
        waitFor { top.translationY <= -top.height && !reader.readingModel.voiceAnimating }
        // With the pages stored as scrolling (1), the floating orientation button opens that settings panel.
        MMKV.defaultMMKV().putInt("chapter_orientation", 1)
        reader.binding.ivFloatOrientation.performClick()
        waitFor { panel.isShown && !reader.readingModel.voiceMenuAnimating }
    }

    @Test
    fun j35FolderBookScannedImportedToTheShelfAndRemoved() {
        val book = File(Environment.getExternalStorageDirectory(), "Novels/harbour.txt")
        book.parentFile!!.mkdirs()
        book.writeText("The harbour lights were out.\n")

        // The reader opened on its bookshelf, as ReadingActivity.start(activity, false, "", "") launches it.
        val reader = open(launchedBy { ReadingActivity.start(it, false, "", "") })
        val shelf = shown<AllBookFragment>(reader.supportFragmentManager)
        val local = shown<LocalBookFragment>(shelf.childFragmentManager)
        // Local books tab, "import": the import screen scans the storage and lists the folder's book.
        shelf.binding.checkBoxFirst.performClick()
        local.binding.actionButton.performClick()
        val importScreen = reader.supportFragmentManager.findFragmentByTag("reading_import") as ImportFragment
        val auto = shown<AutoImportFragment>(importScreen.childFragmentManager)
        auto.binding.button.performClick()
        waitFor { auto.binding.relativeLayoutThird.visibility == View.VISIBLE }
        val found = (auto.binding.recyclerView.adapter as AutoImportAdapter).data.map { it.path }
        assertTrue(found.toString(), book.path in found)
        // "Select all", "Import": a local book (type 2) row with the file's path.
        auto.binding.textViewFourth.performClick()
        auto.binding.textViewSecond.performClick()
        waitFor { countBooks(book.path) == 1 }

        // The manual tab browses folders: into "Novels", then its path bar's first label goes back to the storage root.
        importScreen.binding.viewPager.currentItem = 1
        val manual = shown<ManualImportFragment>(importScreen.childFragmentManager)
        val files = manual.binding.firstList.adapter as ManualImportAdapter
        waitFor { files.data.any { it.path == book.parentFile!!.path } }
        files.getOnItemClickListener()!!.onItemClick(files, manual.binding.firstList, files.data.indexOfFirst { it.path == book.parentFile!!.path })
        waitFor { files.data.any { it.path == book.path } }
        val bar = manual.binding.secondList.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 200)
        }
        bar.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.path_text).performClick()
        waitFor { files.data.any { it.path == book.parentFile!!.path } }

        // On the shelf's local tab a long press picks it and the edit bar's delete removes it.
        val list = local.binding.recyclerView.adapter as LocalBookAdapter
        waitFor { list.data.any { it.book.path == book.path } }
        list.getOnItemLongClickListener()!!.onItemLongClick(list, local.binding.recyclerView, list.data.indexOfFirst { it.book.path == book.path })
        reader.binding.layoutBottomSub18.performClick()
        waitFor { countBooks(book.path) == 0 }
    }

    @Test
    fun j35SearchOnTheBookmarksTabListsChapterBookmarksAndOpensTheTappedOne() {
        val site = server.let { System.getProperty(com.solnevia.browser.network.ServerOverride.PROPERTY)!! }
        val db = AppDatabase.getInstance(app).openHelper.writableDatabase
        listOf("One", "Two").forEachIndexed { i, name ->
            db.execSQL(
                "insert into chapter (url, title, content, prev_url, next_url, book_url, phone, fav, fav_time) values (?, ?, ?, '', '', ?, ?, 1, ?)",
                arrayOf<Any?>("$site/novel/heron/${i + 1}.html", "Heron $name", "The heron waited by the river ($name).", "$site/novel/heron/", App.currentUserId(), "2026-12-1$i"))
        }
        // The bookshelf, its Bookmarks tab, then its search (openSettingsTab) for "heron".
        val reader = open(launchedBy { ReadingActivity.start(it, false, "", "") })
        reader.binding.mTlBottomMeau.getTabAt(1)!!.select()
        reader.openSettingsTab()
        val search = shown<ReadingSearchFragment>(reader.supportFragmentManager)
        search.binding.etSearch.setText("heron")
        val rows = search.binding.recyclerResult
        waitFor { rows.isShown && rows.adapter?.itemCount == 2 }
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        val first = rows.findViewHolderForAdapterPosition(0)!!.itemView
        val words = (0..1).map { rows.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.item_bookmark_title).text.toString() }
        assertEquals(setOf("Heron One", "Heron Two"), words.toSet())
        val tapped = words[0]
        // A tap on a result closes the search and opens that chapter's stored text in the reader.
        first.performClick()
        waitFor { (reader.binding.lgRecyclerView.adapter as? ChapterAdapter)?.data?.firstOrNull()?.lines?.isNotEmpty() == true }
        assertEquals(tapped, (reader.binding.lgRecyclerView.adapter as ChapterAdapter).data[0].title)
    }

    @Test
    fun j36PageReadAloudThroughTextToSpeechAndPausedFromTheNotification() {
        val book = File(app.getExternalFilesDir(null), "voice.txt")
        book.parentFile!!.mkdirs()
        book.writeText((1..60).joinToString("") { "Line $it of the night train story.\n" })
        // The device has a Chinese voice; the engine is one per process, so the one an earlier reader made is dropped.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE)
        ReaderHost::class.java.getDeclaredField("engine").apply { isAccessible = true }.set(ReaderHost.getInstance(), null)

        // A local book opened as the shelf opens it: ReadingActivity.start(activity, true, "FILE###path###0###0", bookUrl).
        val reader = open(launchedBy { ReadingActivity.start(it, true, "FILE###${book.path}###0###0", book.path) })
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        tts.simulateSynthesizeToFileResult(TextToSpeech.SUCCESS)
        waitFor { (reader.binding.lgRecyclerView.adapter as? TxtChapterAdapter)?.data?.firstOrNull()?.lines?.isNotEmpty() == true }

        // The voice button: the page's first sentence goes to TextToSpeech and the notification service starts playing.
        reader.binding.ivFuyongTopIcon16.performClick()
        waitFor { tts.lastSynthesizeToFileText != null }
        assertEquals("Line 1 of the night train story.", tts.lastSynthesizeToFileText)
        val playing = nextReadAloudStart()!!
        assertFalse(playing.getBooleanExtra(ReadAloudService.EXTRA_PAUSED, true))

        // The notification's play/pause action broadcasts: reading pauses and the notification is told so.
        val service = Robolectric.buildService(ReadAloudService::class.java, playing).create().startCommand(0, 1).get()
        shadowOf(service).lastForegroundNotification.actions[0].actionIntent.send()
        var paused: Intent? = null
        waitFor { paused = nextReadAloudStart(); paused != null }
        assertTrue(paused!!.getBooleanExtra(ReadAloudService.EXTRA_PAUSED, false))
    }

    @Test
    fun j34NightModeButtonSwitchesTheReaderOnAndOff() {
        val book = File(app.getExternalFilesDir(null), "night.txt")
        book.parentFile!!.mkdirs()
        book.writeText((1..60).joinToString("") { "Line $it of the night train story.\n" })
        MMKV.defaultMMKV().putInt("reading_dark_mode", 0)
        val reader = open(launchedBy { ReadingActivity.start(it, true, "FILE###${book.path}###0###0", book.path) })
        waitFor { (reader.binding.lgRecyclerView.adapter as? TxtChapterAdapter)?.data?.firstOrNull()?.lines?.isNotEmpty() == true }
        reader.binding.layoutBottomSub27.performClick()
        assertEquals(1, reader.darkModeSetting())
        reader.binding.layoutBottomSub27.performClick()
        assertEquals(0, reader.darkModeSetting())
    }

    @Test
    fun j34EpubBookFromAnotherAppShowsItsChaptersAndFirstChapterText() {
        // A tiny EPUB written by epublib: cover and contents pages, then two chapters named only in its table of contents.
        val epub = nl.siegmann.epublib.domain.Book()
        epub.metadata.addTitle("Night Lantern")
        listOf("cover.html" to "Cover", "contents.html" to "Contents", "chapter1.html" to "Chapter One", "chapter2.html" to "Chapter Two")
            .forEach { (href, title) ->
                epub.addSection(title, Resource("<html><body><p>${title.replace(" ", "")}:thelanternwaslit.</p></body></html>".toByteArray(), href))
            }
        val book = File(app.getExternalFilesDir(null), "lantern.epub")
        book.parentFile!!.mkdirs()
        book.outputStream().use { EpubWriter().write(epub, it) }

        // "Open with" from a file manager: the manifest's VIEW filter takes application/epub+zip.
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(book), "application/epub+zip")
        val handler = app.packageManager.queryIntentActivities(intent, 0).map { it.activityInfo.name }
        assertTrue(handler.toString(), ReadingActivity::class.java.name in handler)

        val reader = open(intent)
        // The first chapter (after the cover and contents pages) is paged with the book's own title.
        waitFor { (reader.binding.lgRecyclerView.adapter as? EpubChapterAdapter)?.data?.firstOrNull()?.lines?.isNotEmpty() == true }
        val first = (reader.binding.lgRecyclerView.adapter as EpubChapterAdapter).data[0]
        assertEquals("Chapter One", first.title)
        assertEquals("Night Lantern", first.bookName)
        assertEquals("ChapterOne:thelanternwaslit.", first.linesToContent().trim())
        // The catalog lists the chapters under their table-of-contents titles.
        val catalog = shown<ReadingCatalogFragment>(reader.supportFragmentManager)
        waitFor { catalog.isCatalogReady() }
        assertEquals(listOf("Chapter One", "Chapter Two"), catalog.adapter.data.map { it.title })
    }

    @Test
    fun j34TxtCatalogListsTheChaptersAndItsEntryJumpsThere() {
        val book = File(app.getExternalFilesDir(null), "journey.txt")
        book.parentFile!!.mkdirs()
        book.writeText("第1章 Departure\n" + (1..40).joinToString("") { "Line $it of the night train story.\n" } +
            "第2章 Arrival\n" + (1..40).joinToString("") { "Line $it of the morning harbour.\n" })

        // Opened from the shelf at its start: ReadingActivity.start(activity, true, "FILE###path###0###0", bookUrl).
        val reader = open(launchedBy { ReadingActivity.start(it, true, "FILE###${book.path}###0###0", book.path) })
        val catalog = shown<ReadingCatalogFragment>(reader.supportFragmentManager)
        waitFor { catalog.isCatalogReady() }
        assertEquals(listOf("第1章 Departure", "第2章 Arrival"), catalog.adapter.data.map { it.title })

        // The second entry's "go to content": the reader reopens the book at that chapter's heading.
        val second = catalog.adapter.data[1]
        val rows = catalog.binding.rvCatalog
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_catalog_go_content).performClick()
        waitFor {
            (reader.binding.lgRecyclerView.adapter as? TxtChapterAdapter)?.data?.firstOrNull()?.linesToContent()?.trimStart()
                ?.startsWith("第2章 Arrival") == true
        }
        assertEquals(second.id, (reader.binding.lgRecyclerView.adapter as TxtChapterAdapter).data[0].pageBegin)
        // The reader's header names the chapter shown and its progress.
        waitFor { reader.binding.bookName.text.toString() == "第2章 Arrival" }
        assertTrue(reader.binding.tvFilePath11.text.isNotEmpty())
    }

    @Test
    fun j34WebNovelChapterIsReadInReadModeAndItsNextChapterFetched() {
        val site = server.let { System.getProperty(com.solnevia.browser.network.ServerOverride.PROPERTY)!! }
        val chapterUrl = "$site/novel/lantern/1.html"
        val nextUrl = "$site/novel/lantern/2.html"
        val catalogUrl = "$site/novel/lantern/"
        // The toolbox "read mode" on a chapter page: ReadingActivity.start(activity, true, url, url).
        val reader = open(launchedBy { ReadingActivity.start(it, true, chapterUrl, chapterUrl) })
        val web = reader.supportFragmentManager.findFragmentByTag("reading_web") as ReadingWebFragment
        val webView = shadowOf(web.binding.webView)
        // The hidden WebView opens the chapter page and reports it loaded.
        waitFor { webView.lastLoadedUrl == chapterUrl }
        webView.webViewClient.onPageFinished(web.binding.webView, chapterUrl)
        // The injected script finds the article and its links and calls the page's bridge.
        val bridgeName = ReadingWebFragment::class.java.getDeclaredField("bridgeName").apply { isAccessible = true }.get(web) as String
        val bridge = webView.getJavascriptInterface(bridgeName) as app.pages.WebViewJsBridge
        bridge.articleFound("Chapter One", "", nextUrl, catalogUrl, false)
        // The script's Addon.content() answers the same text twice: the reader takes it once it is stable.
        val text = "The lantern keeper climbed the tower.\nThe sea was calm that night.\n"
        repeat(2) {
            val asked = webView.lastEvaluatedJavascriptCallback
            waitFor { webView.lastEvaluatedJavascript?.endsWith("Addon.content()") == true && webView.lastEvaluatedJavascriptCallback !== asked }
            webView.lastEvaluatedJavascriptCallback.onReceiveValue(com.google.gson.Gson().toJson(text))
        }
        // The chapter is shown as reader text and kept as a chapter row with its next and catalog links.
        waitFor { (reader.binding.lgRecyclerView.adapter as? ChapterAdapter)?.data?.firstOrNull()?.lines?.isNotEmpty() == true }
        val page = (reader.binding.lgRecyclerView.adapter as ChapterAdapter).data[0]
        assertEquals("Chapter One", page.title)
        assertTrue(page.linesToContent(), page.linesToContent().trimStart().startsWith("The lantern keeper climbed the tower."))
        AppDatabase.getInstance(app).openHelper.readableDatabase
            .query("select title, next_url, book_url, content from chapter where phone = ? and url = ?", arrayOf<Any?>(App.currentUserId(), chapterUrl))
            .use {
                assertTrue(it.moveToFirst())
                assertEquals(listOf("Chapter One", nextUrl, catalogUrl, text), (0..3).map { c -> it.getString(c) })
            }
        // "Next chapter" in the reader's menu: the hidden WebView loads the next chapter's page.
        reader.binding.tvFilePath23.performClick()
        waitFor { webView.lastLoadedUrl == nextUrl }
    }

    @Test
    fun j34ChapterInTraditionalCharactersIsShownInSimplified() {
        val site = server.let { System.getProperty(com.solnevia.browser.network.ServerOverride.PROPERTY)!! }
        val chapterUrl = "$site/novel/lantern/3.html"
        // A chapter read before and kept, written in traditional characters; the reader's "traditional to simplified" is on.
        AppDatabase.getInstance(app).openHelper.writableDatabase.execSQL(
            "insert into chapter (url, title, content, prev_url, next_url, book_url, phone, fav, fav_time) values (?, ?, ?, '', '', ?, ?, 0, '')",
            arrayOf<Any?>(chapterUrl, "第三章", "燈塔守護者點亮了燈。", "$site/novel/lantern/", App.currentUserId()))
        MMKV.defaultMMKV().putBoolean("reading_t2s", true)
        val reader = open(launchedBy { ReadingActivity.start(it, true, chapterUrl, "$site/novel/lantern/") })
        waitFor { (reader.binding.lgRecyclerView.adapter as? ChapterAdapter)?.data?.firstOrNull()?.lines?.isNotEmpty() == true }
        assertEquals("灯塔守护者点亮了灯。", (reader.binding.lgRecyclerView.adapter as ChapterAdapter).data[0].linesToContent().trim())
    }
}
