/*
 * Keeps the browser's pages (windows) and their tabs in two in-memory lists, one for normal and
 * one for incognito pages, and a mode flag picks which list most calls act on. Each page is shown
 * as a PageFragment whose fragment tag is the page's UUID, so lookups, hiding, eviction and
 * closing all go through that tag. List changes happen under `lock`. Showing, moving and closing
 * pages schedule persistence, which copies the normal pages and writes them as Window rows under a
 * coroutine mutex. initialize or init must run first: they migrate older MMKV data once, reload
 * every stored window, choose the focused page, and only then set `saving`, so earlier save
 * requests are dropped. Screenshots live in an LRU memory cache keyed by page UUID and, through
 * saveScreenFile, as webp files in the cache directory.
 */
package app.pages

import app.util2.Analytics
import android.graphics.Bitmap
import android.util.LruCache
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.JsonReader
import com.solnevia.browser.App
import com.solnevia.browser.AppContext
import com.solnevia.browser.R
import com.solnevia.browser.database.AppDatabase
import com.solnevia.browser.database.entity.Window
import com.solnevia.browser.page.fragment.PageFragment
import com.solnevia.browser.parcelable.Page
import com.solnevia.browser.parcelable.PageSite
import com.tencent.mmkv.MMKV
import java.io.File
import java.io.StringReader
import java.util.UUID
import kotlin.collections.ArrayDeque
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext
import android.os.Build
import java.io.FileOutputStream
import java.util.Comparator
import com.solnevia.browser.page.PageStateStore
import logging.Logger
import app.repository.ChapterBookmarkDao
import app.util3.UrlUtils

/**
 * 主窗口管理器
 */
object PageManager {

    // ================= 常量和静态成员 =================
    private val database get() = ChapterBookmarkDao(AppDatabase.getInstance(App.getInstance()).windowDao())
    /**
     * Chooses which list getActivePages returns, so lookups, creation, closing and counting act
     * only on pages of the current mode. restoreWindows sets it back to false on every restore.
     */
    private var incognito = false
    /**
     * Background work such as title and URL updates, saves and row deletions is launched here on
     * the IO dispatcher, so callbacks started from it, as in notifyPageCount, run off the main
     * thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Serializes page copies into the JSON stored in each Window row. Parsing on restore uses
     * gsonLazy with a lenient reader instead.
     */
    private val gson: Gson = Gson()

    // 存储截图文件的目录
    private val screenDir = "${AppContext.instance.cacheDir?.absolutePath}${File.separator}screens"

    // 当前显示的Fragment
    private var currentFragment: PageFragment? = null

    // ================= Fragment管理相关 =================
    private var maxFragments = 20
    /**
     * Filled only when showPage creates a fragment and never refreshed when one is reused, so
     * eviction removes the fragment created earliest, not the one least recently shown. Entries
     * leave through eviction or removePageState.
     */
    private val fragmentLastUsed = mutableMapOf<String, Long>()  // Page UUID -> 创建时间

    // ================= 数据存储（由lock保护） =================
    private val normalPages = mutableListOf<Page>()
    /**
     * saveIfNeeded copies only normalPages, so pages in this list are written to the database only
     * by the migration path. parseWindow still loads any stored row whose page is marked private.
     */
    private val incognitoPages = mutableListOf<Page>()

    // 同步锁
    private val lock = Any()

    // 异步任务对象
    private var saveJob: Job? = null
    /**
     * Written by the restore coroutine and read by saveIfNeeded on other threads. It stays false
     * until the lists are reloaded, so a save cannot replace the stored rows with the partial list
     * that exists during startup.
     */
    @Volatile
    private var saving = false

    // 协程互斥锁
    private val mutex = Mutex()

    // 最近使用的页面UUID
    private val recentUuids = ArrayDeque<String>()

    /**
     * Built on first use and used only by parseWindow to read stored page JSON.
     */
    private val gsonLazy by lazy {
        GsonBuilder()
            .disableHtmlEscaping()
            .serializeNulls()         // 正确输出null
            .create()
    }

    // 计算内存缓存限制（最大内存的 1/8，按 KB 计算，至少 4096）
    private val maxCacheSize: Int = (Runtime.getRuntime().maxMemory() / 1024 / 8).toInt().coerceAtLeast(4096)
    /**
     * Keyed by page UUID. The budget is in KB, so sizeOf must return KB as well.
     */
    private val screenCache = object : LruCache<String, Bitmap>(maxCacheSize) {
        // Example: a 1080×1920 ARGB_8888 bitmap has 8294400 bytes, giving 8100 KB, so about four
        // fit in a 32768 KB cache before the oldest is evicted. Integer division counts bitmaps
        // under 1 KB as 0.
        override fun sizeOf(key: String, value: Bitmap): Int {
            // 根据每个 Bitmap 的大小来计算内存占用
            return value.byteCount / 1024  // 按 KB 计算
        }
    }

    // ================= 核心方法区 =================

    fun adjustIndexAfterRemove(index: Int, size: Int) = if (index == size) index - 1 else index

    /**
     * Returns the live list, not a copy. Callers that read or change it must hold `lock`.
     */
    private fun getActivePages() = if (incognito) incognitoPages else normalPages
    /**
     * Uses the same directory and "_crop.webp" naming that saveScreenFile writes and
     * removeScreenFile deletes.
     */
    fun getCropPath(uuid: String) = "$screenDir${File.separator}${uuid}_crop.webp"

    /**
     * Builds a detached snapshot with the same flags and active tab, copying each tab through
     * copyWithoutData. Later edits to the live page therefore do not change a save already in
     * progress.
     */
    private fun copyPage(page: Page): Page {
        val copy = Page(page.active, page.uuid, page.private, page.activeTab)
        page.tabs.forEach { site -> copy.tabs.add(site.copyWithoutData()) }
        return copy
    }


    // ---------------- 页面生命周期控制 ----------------

    /**
     * 根据页面UUID查找对应的PageFragment
     */
    fun findPageFragment(fragmentManager: FragmentManager, pageUuid: String): PageFragment? {
        // The cast throws ClassCastException if the tag belongs to a fragment of another type, and
        // yields null when no fragment has that tag.
        return fragmentManager.findFragmentByTag(pageUuid) as PageFragment?
    }

    /**
     * 通过页面UUID缓存截图。
     * 无痕模式的窗口截图只放置于内存中
     */
    fun cacheScreenshot(pageUuid: String, bitmap: Bitmap) {
        // The bitmap is cached in memory for every page before the mode check.
        screenCache.put(pageUuid, bitmap)
        // Membership is checked against incognitoPages itself, not the mode flag. A private page's
        // screenshot therefore stays in memory only, even after the mode has been switched back.
        val isIncognitoPage = synchronized(lock) {
            incognitoPages.any { it.uuid == pageUuid }
        }
        // 不在无痕模式（普通窗口）
        if (!isIncognitoPage)
            saveScreenshot(pageUuid, bitmap)
    }

    fun getScreenshot(pageUuid: String): Bitmap? {
        // Returns null when the bitmap was never cached or has been evicted. This lookup does not
        // fall back to a file on disk.
        return screenCache[pageUuid]
    }

    /**
     * 显示指定的页面。
     */
    fun showPage(fragmentManager: FragmentManager, page: Page) {
        // Hiding, adding, showing and eviction all go into this one transaction, which is
        // committed once below.
        val transaction = fragmentManager.beginTransaction()
        // The previous page's UUID is read from the old fragment's tag before currentFragment is
        // replaced, so recentUuids can be updated afterwards.
        val oldPageUuid = currentFragment?.tag

        // 隐藏其他Fragment
        fragmentManager.fragments
            .filterIsInstance<PageFragment>()
            .filter { it.tag != page.uuid }
            .forEach { transaction.hide(it) }

        // 显示/创建当前Fragment
        val existingFragment = fragmentManager.findFragmentByTag(page.uuid)
        // Recorded before the elvis below creates a fragment. A new fragment is loaded from the
        // page, while a reused one is resumed after the commit.
        val isFragmentExists = existingFragment != null
        // A new fragment is added under the page UUID as its tag, which is how every later lookup
        // finds it.
        val fragment = (existingFragment ?: PageFragment().apply {
            loadFromPage(page)
            transaction.add(R.id.fragmentContainer, this, page.uuid)
            // The creation time feeds the eviction check below.
            fragmentLastUsed[page.uuid] = System.currentTimeMillis()
        }) as PageFragment
        currentFragment = fragment

        transaction.show(fragment)

        // LRU 清理 Fragment（避免内存过大）
        if (fragmentLastUsed.size >= maxFragments) {
            // Sorting by the stored time puts the earliest-created fragment first. Example: with
            // maxFragments 20, adding the 20th fragment evicts the oldest one, which leaves 19.
            val oldest = fragmentLastUsed.entries.sortedBy { it.value }.firstOrNull()
            oldest?.let { (uuid, _) ->
                fragmentManager.findFragmentByTag(uuid)?.let { transaction.remove(it) }
                fragmentLastUsed.remove(uuid)
            }
        }

        // 提交 Fragment 事务，不要求回退栈
        transaction.commitAllowingStateLoss()

        // 更新最近使用的窗口列表
        recentUuids.remove(page.uuid)
        // The page now on screen was removed from recentUuids above, and the page that was shown
        // before moves to the front. Example: showing A, then B gives [A]; showing C then gives
        // [B, A].
        if (oldPageUuid != null && oldPageUuid != page.uuid) {
            recentUuids.remove(oldPageUuid)
            recentUuids.addFirst(oldPageUuid)
        }

        // 管理部分 NestedPages（一般保留最近两个）
        recentUuids.forEachIndexed { index, uuid ->
            (fragmentManager.findFragmentByTag(uuid) as? PageFragment)
                ?.releaseInactivePages(index < 2) // 保留最近两个 NestedPages
        }
        // 如果Fragment已经存在，则恢复其状态
        if (isFragmentExists) {
            // Only fragments that already existed are resumed. New ones were loaded from the page
            // when they were created.
            fragment.resumeAll()
        }
        // Debounced, so several quick showPage calls lead to one database write.
        savePages()
    }


    /**
     * 距上次保存超过半小时时，
     * 移除当前模式下的所有PageFragment并重新显示当前窗口
     */
    fun autoSave(fragmentManager: FragmentManager) {
        // Reads the time written by a finished save. A missing key reads as 0, so the difference
        // is large and the reset below goes ahead.
        val bootInteval = MMKV.defaultMMKV().getLong("last_save_time", 0L)
        val now = System.currentTimeMillis()
        // 半小时之内不处理
        if (now - bootInteval < 0x1b7740) return
        // With the key gone, the next call also resets unless a save has written a new time since.
        // The showPage below schedules such a save once `saving` is set.
        MMKV.defaultMMKV().remove("last_save_time")
        fragmentManager.beginTransaction().run {
            fragmentManager.fragments.forEach {
                if (it is PageFragment) {
                    // Only fragments of the current mode are removed. Fragments of the other mode
                    // stay attached.
                    if (it.isPrivateMode() == incognito) {
                        remove(it)
                    }
                }
            }
            commitAllowingStateLoss()
            // The commit is asynchronous, so running pending transactions here makes sure the
            // removed fragments are gone before showPage looks them up by tag. Otherwise showPage
            // would reuse a fragment that is about to be removed.
            fragmentManager.executePendingTransactions()
        }
        // 显示当前窗口
        showPage(fragmentManager, getActivePage())
    }

    /**
     * 设置页面模式
     */
    fun setIncognito(value: Boolean) {
        // Changes only the mode. Nothing is shown or hidden, so callers must show a page of the
        // new mode themselves.
        incognito = value
        val analytics = Analytics.getInstance()
        if (value) {
            analytics.trackEvent("function_incognito", mutableMapOf("incognito" to "yes"))
        } else {
            analytics.trackEvent("function_incognito", mutableMapOf("incognito" to "no"))
        }
    }

    /**
     * Same tracking as setIncognito, and returns the new mode.
     */
    fun toggleIncognito(): Boolean {
        incognito = !incognito
        val analytics = Analytics.getInstance()
        if (incognito) {
            analytics.trackEvent("function_incognito", mutableMapOf("incognito" to "yes"))
        } else {
            analytics.trackEvent("function_incognito", mutableMapOf("incognito" to "no"))
        }
        return incognito
    }

    fun isIncognitoMode(): Boolean = incognito

    /**
     * Finding a page also marks it as the only active page in the current list. An empty UUID or
     * an empty list returns null and leaves every flag unchanged, which showActivePage relies on
     * when it matched no fragment.
     */
    fun findPageByUuid(pageUuid: String): Page? {
        synchronized(lock) {
            val active = if (incognito) incognitoPages else normalPages
            return when {
                active.isEmpty() || pageUuid.isEmpty() -> null
                else -> active.find { it.uuid == pageUuid }?.also { active.forEach { w -> w.active = w.uuid == pageUuid } }
            }
        }
    }

    /**
     * The index is stored without a bounds check, and nothing is saved here.
     */
    fun setPageTab(pageUuid: String, index: Int) {
        synchronized(lock) {
            val active = if (incognito) incognitoPages else normalPages
            val page = active.firstOrNull { it.uuid == pageUuid } ?: return
            page.activeTab = index
        }
    }

    /**
     * Runs later on the IO scope, so the mode is read when the coroutine runs, not when this is
     * called. An unknown UUID or an out-of-range index is ignored through getOrNull, and a save is
     * requested only when the title really changed.
     */
    fun setPageTitle(pageUuid: String, siteIndex: Int, siteTitle: String) {
        scope.launch {
            synchronized(lock) {
                val activePages = if (incognito) incognitoPages else normalPages
                activePages.find { it.uuid == pageUuid }?.tabs?.getOrNull(siteIndex)?.let { site ->
                    if (site.title != siteTitle) {
                        site.title = siteTitle
                        saveIfNeeded()
                    }
                }
            }
        }
    }

    /**
     * Same flow as setPageTitle, applied to the tab's URL.
     */
    fun setPageUrl(pageUuid: String, siteIndex: Int, siteUrl: String) {
        scope.launch {
            synchronized(lock) {
                val activePages = if (incognito) incognitoPages else normalPages
                activePages.find { it.uuid == pageUuid }?.tabs?.getOrNull(siteIndex)?.let { site ->
                    if (site.url != siteUrl) {
                        site.url = siteUrl
                        saveIfNeeded()
                    }
                }
            }
        }
    }

    /**
     * Always returns a page. An empty list gets a new active page at index 0, and a list with no
     * active page activates index 0. Because JVM monitors are reentrant, the nested locking in
     * createPage and selectPage does not block.
     */
    fun getActivePage(): Page {
        synchronized(lock) {
            val pages = getActivePages()
            if (pages.isNotEmpty()) {
                return pages.firstOrNull { it.active } ?: selectPage(0)
            } else {
                return createPage(0, true)
            }
        }
    }

    fun getCurrentFragment(): PageFragment? {
        return currentFragment
    }

    /**
     * Removes every fragment of the current mode together with its state. removePageState also
     * deletes each fragment's database row asynchronously.
     */
    fun closeAllPages(fragmentManager: FragmentManager) {
        // 根据当前页面类型来删除所有该类型的Fragment
        fragmentManager.beginTransaction().run {
            fragmentManager.fragments.forEach {
                if (it is PageFragment) {
                    if (it.isPrivateMode() == incognito) {
                        remove(it)
                        removePageState(it.getPageUuid())
                    }
                }
            }
            commitAllowingStateLoss()
        }
        // The list is cleared even for pages that had no fragment. A fresh page is then created
        // and shown, so the mode is never left without a page.
        synchronized(lock) {
            val pages = getActivePages()
            pages.clear()
            if (incognito) {    // 销毁无痕模式配置Cookie
                IncognitoProfiles.burnProfile()
            }
        }// 显示新的窗口
        showPage(fragmentManager, createPage(0, true))
    }

    /**
     * 根据[pageUuid]关闭指定的Page窗口。
     * 关闭后没有窗口时进入[createPage]，关闭的是活跃窗口时进入[selectPage]。
     */
    fun closePage(fragmentManager: FragmentManager, pageUuid: String) {
        // 删除该页面的Fragment
        fragmentManager.findFragmentByTag(pageUuid)?.let {
            // If no fragment has this tag, only the state and the list entry are removed.
            fragmentManager.beginTransaction().run {
                remove(it)
                commitAllowingStateLoss()
            }
        }
        // 清理资源（fragmentLastUsed, screenCache, windowsState, recentPageIndices）
        removePageState(pageUuid)
        // showPage is called while `lock` is held, and it runs a fragment transaction on the same
        // thread.
        synchronized(lock) {
            // 找到不同的无痕模式集合
            val pages = getActivePages()
            // 找到要关闭的窗口
            val page = pages.find { it.uuid == pageUuid }
            page?.let {
                // The index is taken before removal so that adjustIndexAfterRemove can choose a
                // neighbour. Example: closing active C in [A, B, C] leaves size 2 and index 2, so
                // index 1 (B) is selected. Closing active A selects index 0, which is now B.
                val currentIndex = pages.indexOfFirst { (it.uuid == page.uuid) }
                pages.remove(page)
                when {
                    pages.isEmpty() -> {
                        if (incognito) {    // 销毁无痕模式配置Cookie
                            IncognitoProfiles.burnProfile()
                        }
                        showPage(fragmentManager, createPage(0, true))
                    }
                    // Closing an inactive page keeps the current focus and shows nothing new.
                    page.active -> {
                        // 显示新的窗口
                        showPage(fragmentManager, selectPage(adjustIndexAfterRemove(currentIndex, pages.size)))
                    }
                }
            }
        }
        // Requests an immediate save instead of the debounced one, though the showPage calls above
        // also schedule one.
        saveIfNeeded()
    }

    /**
     * 根据Uuid关闭多个Tab窗口
     */
    fun closePages(fragmentManager: FragmentManager, pageUuids: List<String>) {
        // 删除这些页面的Fragment
        fragmentManager.beginTransaction().run {
            // State is cleared only for UUIDs that still have a fragment. Pages without a fragment
            // are just dropped from the list below.
            pageUuids.forEach { pageUuid ->
                fragmentManager.findFragmentByTag(pageUuid)?.let { f ->
                    remove(f)
                    removePageState(pageUuid)
                }
            }
            commitAllowingStateLoss()
        }
        synchronized(lock) {
            // 找到不同的无痕模式集合
            val pages = getActivePages()
            // 关键：使用迭代器安全删除
            with(pages.iterator()) {
                while (hasNext()) {
                    // Removing through the iterator avoids ConcurrentModificationException while
                    // the list is walked.
                    if (pageUuids.contains(next().uuid)) {
                        remove()
                    }
                }
            }
            // The profile is destroyed only when the incognito list ends up empty. getActivePage
            // below then creates a replacement page.
            if (incognito && pages.isEmpty()) {    // 销毁无痕模式配置Cookie
                IncognitoProfiles.burnProfile()
            }
            // 显示新的窗口
            showPage(fragmentManager, getActivePage())
        }
    }

    /**
     * The new page holds a single home tab with activeTab 0, and its private flag copies the
     * current mode. tabIndex must lie in 0..size, or add throws IndexOutOfBoundsException. Nothing
     * is saved here.
     */
    fun createPage(tabIndex: Int, active: Boolean): Page {
        synchronized(lock) {
            val pageUuid = UUID.randomUUID().toString()
            val isPrivate = incognito
            val site = PageSite(
                false,
                0,
                "home",
                AppContext.instance.getString(R.string.home),
                "home"
            )
            val page = Page(
                active,
                pageUuid,
                isPrivate,
                0,
                mutableListOf(site)
            )
            // Inserting shifts the pages after tabIndex one place to the right.
            getActivePages().add(tabIndex, page)
            if (active) {
                // selectPage clears the active flag on every other page. With active set to false,
                // the existing flags stay as they are.
                selectPage(tabIndex)
            }
            return page
        }
    }

    /**
     * Example: source 0 and target 2 on [A, B, C] first remove A to get [B, C], then insert it at
     * 2 to get [B, C, A]. Indices out of range change nothing, but a save is still scheduled.
     */
    fun movePage(source: Int, target: Int) {
        if (source == target) return
        synchronized(lock) {
            val pages = getActivePages()
            if (source in pages.indices && target in pages.indices) {
                val item = pages[source]
                pages.removeAt(source)
                pages.add(target, item)
            }
        }
        savePages()
    }

    /**
     * 取消等待中的延迟保存，并立即保存
     */
    fun saveNow() {
        // Cancels the pending debounced save from savePages so that it does not write again after
        // this immediate save.
        saveJob?.cancel()
        saveJob = null
        saveIfNeeded()
    }

    /**
     * Does nothing until initialization has set `saving`. The mutex keeps two saves from
     * interleaving. The lists are copied under `lock`, and serialization and the write happen
     * outside it. Only normal pages are written here.
     */
    fun saveIfNeeded() {
        if (!saving) return
        scope.launch {
            runCatching {
                mutex.withLock {
                    // 创建副本（避免后续失败导致数据丢失）
                    val pageCopies = synchronized(lock) {
                        normalPages.map { page -> copyPage(page) }
                    }
                    // 生成实体类
                    val entities = pageCopies.map { page ->
                        Window(0, page.uuid, gson.toJson(page))
                    }
                    // 强制全量替换
                    database.replaceAll(entities)
                    // The time is written only after replaceAll returns. A failing save therefore
                    // leaves the old time in place for autoSave to read.
                    MMKV.defaultMMKV().putLong("last_save_time", System.currentTimeMillis())
                }
            }.onFailure { e -> e.printStackTrace() }
        }
    }

    /**
     * 迁移旧数据，并从数据库恢复所有窗口
     */
    fun initialize() {
        // The order matters: migrated rows must exist before restoreWindows reads them, and
        // `saving` opens only after the lists are rebuilt. No caller is notified when this
        // finishes.
        scope.launch {
            migratePages()
            restoreWindows()
            saving = true
        }
    }

    /**
     * 显示当前所有的窗口页面
     * [fragmentManager] 是Activity的配置
     */
    fun showActivePage(fragmentManager: FragmentManager) {
        // 找到当前模式下停留在第一个Tab的PageUuid
        var firstPageUuid = ""
        // The loop keeps overwriting the UUID, so the last matching fragment in the manager's
        // order wins. If nothing matches, the empty string makes findPageByUuid return null.
        fragmentManager.fragments.forEach {
            if (it is PageFragment) {
                if (it.isPrivateMode() == incognito && it.getActiveTabIndex() == 0) {
                    firstPageUuid = it.getPageUuid()
                }
            }
        }
        // 找到对应页面则显示
        findPageByUuid(firstPageUuid)?.let {
            // Returns the Unit from showPage, so the fallback below runs only when no page was
            // found.
            return showPage(fragmentManager, it)
        }
        // 否则，创建一个新的页面
        showPage(fragmentManager, createPage(0, true))
    }

    /**
     * Each URL becomes an inactive page with home at index 0 and the URL at index 1, opened on tab
     * 1, and is added at the end of the current mode's list. Nothing is shown or saved here.
     */
    fun addPagesForUrls(urls: MutableList<String>) {
        if (urls.isEmpty()) return
        // 创建多个页面，然后添加多个PageSite
        urls.forEach { url ->
            val site = PageSite(
                false,
                0,
                "home",
                AppContext.instance.getString(R.string.home),
                "home"
            )
            // The URL serves as both address and title, and the host comes from UrlUtils.getHost2.
            val site2 = PageSite(
                false,
                1,
                url,
                url,
                UrlUtils.getHost2(url),
                false,
                0,
                0
            )
            val page = Page(
                false,
                UUID.randomUUID().toString(),
                incognito,
                1,
                mutableListOf(site, site2)
            )
            synchronized(lock) {
                val pages = getActivePages()
                pages.add(page)
            }
        }
    }

    /**
     * 根据URL来创建新页面
     * 这些页面都是不活跃的，需要等待用户点击才能生效
     * 同时，会因为页面显示而创建Fragment
     */
    fun openUrlsInNewPages(fragmentManager: FragmentManager, urls: MutableList<String>) {
        // Builds the same two-tab pages as addPagesForUrls, but inserts each at index 0. Example:
        // [u1, u2] ends up in the order [u2, u1, ...].
        if (urls.isEmpty()) return
        // 创建多个页面，然后添加多个PageSite
        urls.forEach { url ->
            val site = PageSite(
                false,
                0,
                "home",
                AppContext.instance.getString(R.string.home),
                "home"
            )
            val site2 = PageSite(
                false,
                1,
                url,
                url,
                UrlUtils.getHost2(url),
                false,
                0,
                0
            )
            val page = Page(
                false,
                UUID.randomUUID().toString(),
                incognito,
                1,
                mutableListOf(site, site2)
            )
            synchronized(lock) {
                val pages = getActivePages()
                pages.add(0, page)
            }
        }
        // 显示页面
        selectPage(0)?.let {
            // selectPage returns a non-null Page, so the page for the last URL in the input is
            // activated and shown.
            showPage(fragmentManager, it)
        }
    }

    /**
     * Reads the size without taking `lock`.
     */
    fun getActiveCount(): Int {
        return getActivePages().size
    }

    fun getIncognitoCount(): Int {
        return incognitoPages.size
    }

    fun getNormalCount(): Int {
        return normalPages.size
    }

    /**
     * Detached copies made the same way as copyPage, so callers can read them without holding the
     * lock.
     */
    fun getIncognitoPageCopies(): List<Page> {
        return synchronized(lock) {
            incognitoPages.toList().map { page ->
                val copy = Page(page.active, page.uuid, page.private, page.activeTab)
                page.tabs.forEach { site -> copy.tabs.add(site.copyWithoutData()) }
                copy
            }
        }
    }

    /**
     * Same copying as getIncognitoPageCopies, over the normal list.
     */
    fun getNormalPageCopies(): List<Page> {
        return synchronized(lock) {
            normalPages.toList().map { page ->
                val copy = Page(page.active, page.uuid, page.private, page.activeTab)
                page.tabs.forEach { site -> copy.tabs.add(site.copyWithoutData()) }
                copy
            }
        }
    }

    /**
     * The callback runs on an IO thread and always receives the normal page count, whatever the
     * current mode.
     */
    fun notifyPageCount(callback: (Int) -> Unit) {
        scope.launch {
            callback.invoke(normalPages.size)
        }
    }

    /**
     * Replaces the tab list with the given site objects themselves, without copying them. The save
     * is requested after the lock is released.
     */
    fun setPageSites(pageUuid: String, sites: List<PageSite>) {
        scope.launch {
            synchronized(lock) {
                getActivePages().find { it.uuid == pageUuid }?.let { page ->
                    page.tabs.clear()
                    page.tabs.addAll(sites)
                }
            }
            saveIfNeeded()
        }
    }

    // ================= 逻辑迁移&恢复模块 =================

    /**
     * 将旧版本的页面数据迁移到数据库。
     */
    private suspend fun migratePages() {
        // 检查之前是否已经迁移了
        if (MMKV.defaultMMKV().getBoolean("db_page_migrated", false)) {
            // The flag makes migration run only once. It is written after either source has been
            // processed, even when nothing was found.
            return
        }
        // 存在page_migrated时从页面缓存迁移，否则从旧的MMKV缓存迁移
        if (MMKV.defaultMMKV().containsKey("page_migrated")) {
            // The presence of "page_migrated" decides whether pages come from PageCacheStore or
            // from the MMKV string sets read by restorePages.
            loadModePages()
        } else {
            restorePages()
        }
        // 记录迁移成功
        MMKV.defaultMMKV().putBoolean("db_page_migrated", true)
    }


    /**
     * 从旧的MMKV缓存中恢复之前的窗口。
     */
    private suspend fun restorePages() {
        // 获取隐私参数
        val incognitoMode = MMKV.defaultMMKV().getBoolean("page_incognito_mode", false)
        // 保持参数一致
        MMKV.defaultMMKV().putBoolean("window_mode", incognitoMode)
        // 恢复普通窗口
        restoreNormalPages()
        // 恢复无痕模式的窗口
        restoreIncognitoPages()
    }

    /**
     * Reads pages from the MMKV string sets. Because the source is a set, the pages come back in
     * the set's iteration order.
     */
    private suspend fun restoreNormalPages() {
        // 读取上次活跃页面的UUID
        val activePageUuid = MMKV.defaultMMKV().getString("page_cache_active_page", "")
        // 恢复Page信息
        val pageChaches = mutableListOf<Page>()
        MMKV.defaultMMKV().getStringSet("page_cache_page_set", mutableSetOf())?.forEach {
            // An entry with the separator must split into exactly two parts, with the UUID second.
            // Example: "3#####abc" gives ["3", "abc"], so the UUID is abc. Entries with more
            // separators are skipped.
            if (it.contains("#####")) {
                val args = it.split("#####")
                if (args.isNotEmpty() && args.size == 2) {
                    val pageUuid = args[1]
                    pageChaches += Page(pageUuid == activePageUuid,
                                        pageUuid,
                                        false,
                                        0,
                                        ArrayList())
                }
            } else { // 兼容旧数据
                // An entry without the separator is the bare page UUID.
                pageChaches += Page(
                    it == activePageUuid,
                    it,
                    false,
                    0,
                    ArrayList())
            }
        }
        // 恢复PageSite（WebTab）信息
        pageChaches.forEach { page ->
            val activeTabIndex = MMKV.defaultMMKV().getInt("page_cache_site_current:${page.uuid}", 0)
            // Collects the tabs in insertion order before they are sorted by index below.
            val tabs = linkedSetOf<PageSite>()
            MMKV.defaultMMKV().getStringSet("page_cache_site_set:${page.uuid}", mutableSetOf())?.forEach { site ->
                val slices = site.split("#####")
                // A tab record is index, title, URL and an optional flag, joined by the separator.
                // Example: "1#####News#####news-url#####0" gives index 1, title News and flag 0.
                // Records with fewer than three parts are skipped.
                if (slices.isNotEmpty() && slices.size >= 3) {
                    try {
                        // A non-numeric index or flag throws NumberFormatException, and the catch
                        // below drops only that record.
                        val siteIndex = slices[0].toInt()
                        val siteTitle = slices[1]
                        val siteUrl = slices[2]
                        // 兼容旧版本
                        val siteFlag = if (slices.size == 4) slices[3].toInt() else 0
                        val siteIsHome = siteFlag > 0
                        // 非活跃页面或非当前Tab的站点标记为后台
                        val siteState = page.uuid != activePageUuid || siteIndex != activeTabIndex
                        tabs += PageSite(
                            siteState,
                            siteIndex,
                            siteUrl,
                            siteTitle,
                            UrlUtils.getHost2(siteUrl),
                            siteIsHome,
                            siteFlag
                        )
                    } catch (e: Exception) {
                        // 忽略格式错误的记录
                    }
                }
            }
            // 基于siteIndex升序排序
            val sites = tabs.toMutableList().also { list ->
                if (list.size > 1) list.sortBy { it.index }
            }
            // 确保第一个是Home页面
            if (sites.isEmpty() || sites[0].url != "home") {
                // A home tab is inserted at the front when the list is empty or does not start
                // with "home".
                sites.add(0, PageSite(
                    false,
                    0,
                    "home",
                    AppContext.instance.getString(R.string.home),
                    "home"))
            }
            // activeTab takes the stored value as it is, even when a home tab was inserted above.
            page.activeTab = activeTabIndex
            page.tabs += sites
        }
        // 写入数据库
        savePagesToDb(pageChaches)
    }

    /**
     * 恢复无痕模式的页面数据
     */
    private suspend fun restoreIncognitoPages() {
        // 读取上次活跃页面的UUID
        val activePageUuid = MMKV.defaultMMKV().getString("incognito_page_cache_active_page", "")
        // 恢复Page信息
        val pageChaches = mutableListOf<Page>()
        // Same parsing as restoreNormalPages, but it reads the "incognito_"-prefixed keys and
        // marks every page private.
        MMKV.defaultMMKV().getStringSet("incognito_page_cache_page_set", mutableSetOf())?.toMutableSet()?.forEach {
            if (it.contains("#####")) {
                val args = it.split("#####")
                if (args.isNotEmpty() && args.size == 2) {
                    val pageUuid = args[1]
                    pageChaches += Page(pageUuid == activePageUuid,
                                        pageUuid,
                                        true,
                                        0,
                                        ArrayList())
                }
            } else { // 兼容旧数据
                pageChaches += Page(
                    it == activePageUuid,
                    it,
                    true,
                    0,
                    ArrayList())
            }
        }
        // 恢复PageSite（WebTab）信息
        pageChaches.forEach { page ->
            val activeTabIndex = MMKV.defaultMMKV().getInt("incognito_page_cache_site_current:${page.uuid}", 0)
            val tabs = linkedSetOf<PageSite>()
            MMKV.defaultMMKV().getStringSet("incognito_page_cache_site_set:${page.uuid}", mutableSetOf())?.forEach { site ->
                val slices = site.split("#####")
                if (slices.isNotEmpty() && slices.size >= 3) {
                    try {
                        val siteIndex = slices[0].toInt()
                        val siteTitle = slices[1]
                        val siteUrl = slices[2]
                        // 兼容旧版本
                        val siteFlag = if (slices.size == 4) slices[3].toInt() else 0
                        val siteIsHome = siteFlag > 0
                        // 非活跃页面或非当前Tab的站点标记为后台
                        val siteState = page.uuid != activePageUuid || siteIndex != activeTabIndex
                        tabs += PageSite(
                            siteState,
                            siteIndex,
                            siteUrl,
                            siteTitle,
                            UrlUtils.getHost2(siteUrl),
                            siteIsHome,
                            siteFlag
                        )
                    } catch (e: Exception) {
                        // 忽略格式错误的记录
                    }
                }
            }
            // 基于siteIndex升序排序
            val sites = tabs.toMutableList().also { list ->
                if (list.size > 1) list.sortBy { it.index }
            }
            // 确保第一个是Home页面
            if (sites.isEmpty() || sites[0].url != "home") {
                sites.add(0, PageSite(
                    false,
                    0,
                    "home",
                    AppContext.instance.getString(R.string.home),
                    "home"))
            }
            page.activeTab = activeTabIndex
            page.tabs += sites
        }
        // 写入数据库
        savePagesToDb(pageChaches)
    }

    /**
     * 将页面缓存中的普通和隐私窗口信息保存到数据库中。
     */
    private suspend fun loadModePages() {
        // Copies the stored "page_mode" into "window_mode". The normal and private cached pages
        // are then written through savePagesToDb, one row per page.
        val pageMode = MMKV.defaultMMKV().getBoolean("page_mode", false)
        MMKV.defaultMMKV().putBoolean("window_mode", pageMode)
        // 分别加载普通和隐私的页面信息。
        savePagesToDb(PageCacheStore.getNormalCachePages())
        savePagesToDb(PageCacheStore.getPrivateCachePages())
    }

    /**
     * 恢复所有窗口
     */
    private suspend fun restoreWindows() {
        // The mode is reset to normal on every restore, and "window_mode" is updated to match.
        incognito = false
        // 恢复一下全局数据的默认值，默认为普通窗口模式
        MMKV.defaultMMKV().putBoolean("window_mode", incognito)
        // "last_boot_time" is read before it is overwritten with the current time. A missing value
        // reads as 0, which makes isRecently false.
        val lastBootTime = MMKV.defaultMMKV().decodeLong("last_boot_time", 0L)
        val now = System.currentTimeMillis()
        // 记录当前时间
        MMKV.defaultMMKV().encode("last_boot_time", now)
        // 距上次启动是否在4小时之内
        val isRecently = now - lastBootTime <= 14400000L
        // 通过Settings选项来控制开机启动的默认做法
        val bootState = MMKV.defaultMMKV().getInt("home_boot_default", 2)
        // Windows列表能复用就复用
        var isReuse = false
        var isFocusFront = false
        // Example values: 1 reuses the stored active page and focuses it. 2, the default, reuses
        // it but focuses it only when the last boot was within four hours. Any other value leaves
        // both false, so restoreFocus picks the last page resting on tab 0.
        when (bootState) {
            1 -> {
                isReuse = true
                isFocusFront = true
            }
            2 -> {
                isReuse = true
                isFocusFront = isRecently
            }
        }
        // 清空内存中的页面，从数据库重新加载
        synchronized(lock) {
            // Clearing first keeps a second init or initialize from adding duplicate pages.
            incognitoPages.clear()
            normalPages.clear()
        }
        // 分页恢复所有目前保存的窗口
        var offset = 0
        // Rows are read in batches of 10, and offset advances by the number of rows returned.
        // Example: 23 rows are read as 10, 10 and 3, and then an empty batch ends the loop.
        val pageLimit = 10
        var windows = database.getWindows(offset, pageLimit)
        if (windows.isNotEmpty()) {
            do {
                // 获取当前页的数据
                windows.forEach { window ->
                    parseWindow(window)
                }
                // 更新分页参数
                offset += windows.size
                windows = database.getWindows(offset, pageLimit)
            } while (windows.isNotEmpty())
        }
        val normalSize = normalPages.size
        val incognitoSize = incognitoPages.size
        if (incognito) {
            restoreIncognitoFocus(isReuse, isFocusFront)
        } else {
            restoreFocus(isReuse, isFocusFront)
        }
    }

    /**
     * When reuse is on, activeIndex ends on the last page whose active flag is set. Otherwise it
     * stays 0.
     */
    private fun restoreFocus(isReuse: Boolean, isFocusFront: Boolean) {
        var activeIndex = 0
        if (isReuse) {
            normalPages.iterator().withIndex().forEach {
                if (it.value.active) {
                    activeIndex = it.index
                }
            }
        }
        when {
            normalPages.isEmpty() -> {
                // 没有可用的窗口，直接新增一个
                createPage(0, true)
            }
            // Example: with reuse off, activeIndex is still 0 here, so the first page gets focus.
            isFocusFront -> { // 激活上次活跃的Page窗口
                selectPage(activeIndex)
            }
            else -> { // 激活最后一个停留在首个Tab的Page窗口，没有则新建
                var found = false
                // The loop keeps overwriting, so the last page with activeTab 0 wins. Example:
                // activeTab values [2, 0, 0, 1] select index 2.
                normalPages.iterator().withIndex().forEach {
                    if (it.value.activeTab == 0) {
                        activeIndex = it.index
                        found = true
                    }
                }
                if (found) {
                    selectPage(activeIndex)
                } else {
                    createPage(0, true)
                }
            }
        }
    }

    /**
     * 恢复无痕模式窗口的焦点
     */
    private fun restoreIncognitoFocus(isReuse: Boolean, isFocusFront: Boolean) {
        // The same selection as restoreFocus, applied to incognitoPages.
        var activeIndex = 0
        if (isReuse) {
            incognitoPages.iterator().withIndex().forEach { (index, page) ->
                if (page.active) {
                    activeIndex = index
                }
            }
        }
        when {
            incognitoPages.isEmpty() -> {
                // 没有可用的窗口，直接新增一个
                createPage(0, true)
            }
            isFocusFront -> { // 激活上次活跃的Page窗口
                selectPage(activeIndex)
            }
            else -> { // 激活最后一个停留在首个Tab的Page窗口，没有则新建
                var found = false
                incognitoPages.iterator().withIndex().forEach {
                    if (it.value.activeTab == 0) {
                        activeIndex = it.index
                        found = true
                    }
                }
                if (found) {
                    selectPage(activeIndex)
                } else {
                    createPage(0, true)
                }
            }
        }
    }

    // ================= 私有辅助方法 =================

    private fun selectPage(targetIndex: Int): Page {
        // An out-of-range index falls back to page 0, and an empty list gets a new page.
        // createPage calls back into this method only after its insert, so the list is no longer
        // empty and the calls do not recurse further.
        synchronized(lock) {
            val pages = getActivePages()
            return when {
                pages.isEmpty() -> {
                    createPage(0, true)
                }
                targetIndex in pages.indices -> {
                    pages.forEachIndexed { index, page ->
                        page.active = (index == targetIndex)
                    }
                    pages[targetIndex]
                }
                else -> {
                    pages.forEachIndexed { index, page ->
                        page.active = (index == 0)
                    }
                    pages[0]
                }
            }
        }
    }

    /**
     * Blank data is skipped. The lenient reader accepts loosely formed JSON. A row that fails to
     * parse is logged with its UUID and left out, while the other rows still load.
     */
    private suspend fun parseWindow(window: Window) {
        val data = window.data
        if (data.isBlank())
            return
        // 使用[JsonReader]关联原始的[StringReader]
        val reader = JsonReader(StringReader(data)).apply {
            isLenient = true   // 宽松模式解析
        }
        try {
            val page: Page = gsonLazy.fromJson(reader, Page::class.java)
            // Each page goes to the list given by its own private flag, whatever the current mode,
            // and rows are added in the order they were read.
            synchronized(lock) {
                when {
                    page.private -> {
                        incognitoPages += page
                    }
                    else -> {
                        normalPages += page
                    }
                }
            }
            // A row stored without a UUID takes the page's UUID and is updated in the database, so
            // later deletes by UUID can match it.
            if (window.uuid.isEmpty()) {
                window.uuid = page.uuid
                database.update(window)
            }
        } catch (e: JsonSyntaxException) {
            Logger.log("WindowMan - parse error for uuid=${window.uuid}: ${e.message}")
        } catch (e: Exception) {
            Logger.log("WindowMan - restore error for uuid=${window.uuid}: ${e.message}")
        } finally {
            // 关闭流
            reader.close()
        }
    }

    /**
     * 延迟保存页面，新的保存请求会取消尚未执行的保存
     */
    private fun savePages() {
        // 取消pending异步任务
        saveJob?.cancel()
        // The 500 ms debounce combines quick changes. Example: a showPage followed by a movePage
        // within 500 ms leads to a single saveIfNeeded.
        saveJob = scope.launch {
            delay(500)
            saveIfNeeded()
        }
    }

    /**
     * 将页面逐个写入数据库
     */
    private suspend fun savePagesToDb(pages: List<Page>) {
        // Each page is inserted as a new row through insert, not replaceAll. A failure on one page
        // is caught, so the rest are still written.
        if (pages.isEmpty()) return
        // 安全保存页面
        pages.forEach { page ->
            try {
                // 创建副本（避免后续失败导致数据丢失）
                val pageCopy = Page(page.active, page.uuid, page.private, page.activeTab)
                page.tabs.forEach { site -> pageCopy.tabs.add(site.copyWithoutData()) }
                gson.toJson(pageCopy).also { json ->
                    val window = Window(0, page.uuid, json)
                    database.insert(window)
                }
            } catch (e: Exception) {
                e.toString()
            }
        }
    }

    private fun saveScreenshot(pageUuid: String, screen: Bitmap) {
        scope.launch {
        }
    }

    /**
     * Starts the delete without waiting for it and without taking the save mutex.
     */
    private fun deleteWindowAsync(uuid: String) {
        scope.launch {
            database.deleteWindow(uuid)
        }
    }


    /**
     * 清理资源（fragmentLastUsed, screenCache, windowsState, recentPageIndices）
     */
    private fun removePageState(uuid: String) {
        // Clears the in-memory, cached, database and PageStateStore records for the page.
        // Screenshot files are left alone; removeScreenFile deletes them.
        fragmentLastUsed.remove(uuid)
        screenCache.remove(uuid)
        deleteWindowAsync(uuid)
        // 清理WindowsState
        PageStateStore.removeState(uuid)
        // 删除最近使用的页面
        recentUuids.remove(uuid)
    }


    // ================= names the screens call =================
    /** The page fragment on screen, or null before the first page is shown. */
    fun currentPage(): PageFragment? = currentFragment

    /**
     * Returns the same field as currentPage and getCurrentFragment.
     */
    fun currentFragment(): PageFragment? = currentFragment

    /**
     * Like getActivePage, this may create or activate a page when none is active.
     */
    fun getCurrentPage(): Page = getActivePage()

    /**
     * Same value as isIncognitoMode.
     */
    fun isIncognito(): Boolean = incognito

    /** True when the page on screen shows its home tab, where desktop mode does not apply. */
    fun isSupported(): Boolean = currentFragment?.isHomeTab() ?: true

    /** True while the screen showing the current page runs without the status bar. */
    fun isFullScreen(): Boolean {
        // Returns false when no fragment is shown, or when the fragment has no activity or window.
        val flags = currentFragment?.activity?.window?.attributes?.flags ?: return false
        // Infix `and` binds tighter than `!=`, so this checks whether the masked bit is non-zero.
        return flags and android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN != 0
    }

    /**
     * The new page is inserted at index 0 of the current mode's list and made the only active
     * page.
     */
    fun newPage(fragmentManager: FragmentManager) {
        showPage(fragmentManager, createPage(0, true))
    }

    /**
     * Each found page is shown in turn, so the last UUID found ends up on screen and, through
     * findPageByUuid, as the active page. Unknown UUIDs are skipped.
     */
    fun showPages(fragmentManager: FragmentManager, uuids: List<String>) {
        uuids.forEach { uuid -> findPageByUuid(uuid)?.let { showPage(fragmentManager, it) } }
    }

    /** Hides every page fragment of the screen that shows the current page. */
    fun hideAll() {
        // Does nothing before the first page is shown. currentFragment is left unchanged even
        // though its fragment is hidden.
        val manager = currentFragment?.parentFragmentManager ?: return
        manager.beginTransaction().apply {
            manager.fragments.filterIsInstance<PageFragment>().forEach { hide(it) }
        }.commitAllowingStateLoss()
    }

    /**
     * Saves at once instead of waiting for the debounce.
     */
    fun pause() {
        saveNow()
    }

    /**
     * Shows a fragment-backed page of the current mode, or a new page when none matches.
     */
    fun resume(fragmentManager: FragmentManager) {
        showActivePage(fragmentManager)
    }

    // ================= merged from app/pages/PageManager.kt (older save/init API) =================
    private val mainScope by lazy {
        // Created on first use. Its launches run on the main dispatcher unless they pass
        // Dispatchers.IO.
        MainScope()
    }

    /**
     * Reading this before it has been assigned throws UninitializedPropertyAccessException, which
     * the catch in savePageTask handles.
     */
    private lateinit var activePage: Page

    //初始化上一次的页面
    fun init(callback: (Int) -> Unit) {
        // Same order as initialize, but an exception is printed and the callback still runs on the
        // main thread with 0. `saving` then stays false, so later save requests are dropped.
        mainScope.launch(Dispatchers.IO) {
            try {
                migratePages()
                restoreWindows()

                saving = true
            } catch (e: Exception) {
                e.printStackTrace()
            }

            withContext(Dispatchers.Main) {
                callback.invoke(0)
            }
        }
    }

    /**
     * Unlike savePages, a newer call does not cancel an earlier one, so each call leads to its own
     * save after 800 ms.
     */
    fun savePageLater() {
        mainScope.launch {
            delay(800L)
            saveIfNeeded()
        }
    }

    private fun copyPageOf(page: Page): Page {
        // A JSON round trip gives a deep copy that keeps every field Gson writes, unlike copyPage,
        // which goes through copyWithoutData.
        val json = gson.toJson(page)
        return gson.fromJson(json, Page::class.java)
    }

    fun saveNonPrivateWindows() {
        mainScope.launch(Dispatchers.IO) {
            saveWindowsTask()
        }
    }

    /**
     * Stores the current mode under "window_mode", then writes copies of the normal pages with
     * replaceAll while holding the save mutex.
     */
    private suspend fun saveWindowsTask() {
        try {
            mutex.withLock {
                MMKV.defaultMMKV().putBoolean(
                    "window_mode",
                    incognito
                )
                val pages = synchronized(lock) {
                    normalPages.map { copyPageOf(it) }
                }
                // A page that fails to serialize is left out of the list passed to replaceAll, and
                // the other pages are still written.
                pages.mapNotNull {
                    try {
                        Window(0, it.uuid, gson.toJson(it))
                    } catch (e: Exception) {
                        e.toString()
                        null
                    }
                }.toMutableList().also {
                    database.replaceAll(it)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class PageSiteIndexAscComparator<T> : Comparator<PageSite> {
        /**
         * Orders tabs by ascending PageSite.index.
         */
        override fun compare(o: PageSite, o1: PageSite): Int {
            return compareValues(o.index, o1.index)
        }
    }

    @Suppress("unused")
    class EntryValueComparator<T> : Comparator<Map.Entry<T, Long>> {
        /**
         * Orders map entries by ascending Long value, such as the creation times kept in
         * fragmentLastUsed.
         */
        override fun compare(o: Map.Entry<T, Long>, o1: Map.Entry<T, Long>): Int {
            return compareValues(o.value, o1.value)
        }
    }

    @Suppress("unused")
    class PageSiteIndexComparator<T> : Comparator<PageSite> {
        /**
         * Same ordering as PageSiteIndexAscComparator.
         */
        override fun compare(o: PageSite, o1: PageSite): Int {
            return compareValues(o.index, o1.index)
        }
    }


    /**
     * Updates only an existing row for the active page. A private page is skipped, though
     * "last_save_time" has already been written. If no row has that UUID, nothing is written.
     */
    private suspend fun savePageTask() {
        try {
            mutex.withLock {
                MMKV.defaultMMKV().putLong("last_save_time", System.currentTimeMillis())
                val currentPage = synchronized(lock) { copyPageOf(activePage) }
                if (currentPage.private) {
                    return@withLock
                }

                //存储当前页面
                database.findByUuid(currentPage.uuid)?.also {
                    it.data = gson.toJson(currentPage)
                    database.update(it)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Writes the page screenshot as <uuid>_crop.webp, replacing any earlier one
    fun saveScreenFile(uuid: String, bitmap: Bitmap) {
        // Creates the directory when needed and replaces any older file. From API 30 it uses
        // WEBP_LOSSY, since the plain WEBP format is deprecated there. Quality 90 applies to both
        // formats, the stream is closed in finally, and failures are logged.
        mainScope.launch(Dispatchers.IO) {
            try {
                val dir = File(screenDir)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val file = File(dir, uuid + "_crop.webp")
                if (file.exists()) {
                    file.delete()
                }
                file.createNewFile()
                val stream = FileOutputStream(file)
                try {
                    bitmap.compress(
                        if (Build.VERSION.SDK_INT >= 30) Bitmap.CompressFormat.WEBP_LOSSY else Bitmap.CompressFormat.WEBP,
                        90,
                        stream
                    )
                    stream.flush()
                } finally {
                    stream.close()
                }
            } catch (e: Exception) {
                Logger.log("WindowMan - save screen file failed \n $e")
            }
        }
    }

    // Deletes both the webp and the png screenshot of the page
    fun removeScreenFile(uuid: String) {
        // Deletes both the webp and the png name for the page. A missing file is simply skipped.
        mainScope.launch(Dispatchers.IO) {
            try {
                val dir = File(screenDir)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val webpFile = File(dir, uuid + "_crop.webp")
                if (webpFile.exists()) {
                    webpFile.delete()
                }
                val pngFile = File(dir, uuid + "_crop.png")
                if (pngFile.exists()) {
                    pngFile.delete()
                }
            } catch (e: Exception) {
                Logger.log("WindowMan - remove screen file failed \n $e")
            }
        }
    }


    // ================= merged from app/pages/PageManager.2.kt =================
    private fun getLock() = lock

    /**
     * Lets the nested action classes reach the current mode's live list.
     */
    private fun getActivePagesOf() = getActivePages()

    /**
     * Action objects whose run applies one change under `lock` on the caller's thread. Unlike
     * setPageTitle they request no save, and an index outside the tab list is ignored.
     */
    class SetTabTitleAction(
        private val uuid: String,
        private val index: Int,
        private val title: String
    ) {
        fun run() {
            synchronized(getLock()) {
                val page = getActivePagesOf().find { it.uuid == uuid }
                if (page != null && index in page.tabs.indices) {
                    page.tabs[index].title = title
                }
            }
        }
    }

    /**
     * Same checks as SetTabTitleAction, applied to the tab's URL.
     */
    class SetTabUrlAction(
        private val uuid: String,
        private val index: Int,
        private val url: String
    ) {
        fun run() {
            synchronized(getLock()) {
                val page = getActivePagesOf().find { it.uuid == uuid }
                if (page != null && index in page.tabs.indices) {
                    page.tabs[index].url = url
                }
            }
        }
    }

    /**
     * Replaces the page's tabs with the given objects, not copies, and does nothing when the UUID
     * is not in the current mode's list.
     */
    class ReplaceTabsAction(
        private val uuid: String,
        private val tabs: List<PageSite>
    ) {
        fun run() {
            synchronized(getLock()) {
                val page = getActivePagesOf().find { it.uuid == uuid }
                if (page != null) {
                    page.tabs.clear()
                    page.tabs.addAll(tabs)
                }
            }
        }
    }
}
