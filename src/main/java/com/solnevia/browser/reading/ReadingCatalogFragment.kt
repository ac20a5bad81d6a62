/*
 * Shows a book's table of contents in a RecyclerView and builds that list from three sources: web
 * pages fetched with HtmlFetcher, EPUB spine references, and TXT files scanned on a background
 * thread for chapter-heading lines. The list and its load flags live in
 * ReadingCatalogFragmentModel. catalogItems backs the adapter, isLoaded blocks overlapping loads,
 * isInverted stops TXT parsing, and title records which book the list belongs to. Most public
 * methods first check isAdded, !isDetached and isViewReady, so calls on a fragment without a view
 * do nothing or return null. A Handler message hides the fast-scroll seek bar one second after
 * scrolling stops.
 */
package com.solnevia.browser.reading

import activitytrack.ErrorReporter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.databinding.FragmentReadingCatalogBinding
import com.solnevia.browser.parcelable.CatalogItem
import com.solnevia.browser.parcelable.CatalogProgress
import com.solnevia.browser.parcelable.ChapterItem
import com.solnevia.browser.widgets.BHLinearLayoutManager
import com.lzy.okgo.utils.HttpUtils
import com.tencent.mmkv.MMKV
import java.io.RandomAccessFile
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import java.util.Objects
import java.util.regex.Pattern
import org.jsoup.nodes.Document
import kotlin.math.max
import kotlin.properties.Delegates
import app.scrape.DocCallback
import app.scrape.HtmlFetcher
import app.scrape.LinkItem
import seekbar.SeekBarListener
import app.util3.UrlUtils
import app.util2.ColorUtils
import app.util2.DateUtils
import app.util2.FileUtil
import util.FirstBootCallback
import app.util2.TextUtils2
import nl.siegmann.epublib.domain.SpineReference
import nl.siegmann.epublib.domain.TOCReference

class ReadingCatalogFragment : BaseFragment<FragmentReadingCatalogBinding>(R.layout.fragment_reading_catalog) {

    // 目录适配器
    lateinit var adapter: CatalogAdapter
    /**
     * Last scroll state recorded by the scroll listener. Only IDLE and DRAGGING are stored, so
     * during SETTLING it keeps the previous value, and onScrolled moves the seek bar only while
     * this is DRAGGING.
     */
    private var scrollState = 0
    lateinit var linearLayoutManager: BHLinearLayoutManager

    // 获取父Activity引用
    private val readingActivity by lazy { activity as ReadingActivity }
    /**
     * Fragment-scoped view model. catalogItems, the load flags, book, title, pageCount, charset
     * and the open file are all kept here rather than in the fragment.
     */
    private val viewModel: ReadingCatalogFragmentModel by viewModels()
    /**
     * Delivers message what 1000, which hides the seek bar. It is bound to this fragment in
     * onViewCreated, and every pending message is removed in onDestroyView.
     */
    private val handler = FragmentHandler()
    /**
     * Assigned in initViews. applyChapterBackground reads it, so it must not run before initViews,
     * or the notNull delegate throws IllegalStateException.
     */
    private var emptyView: RelativeLayout by Delegates.notNull()

    /**
     * True only for a stored value of 1; the default of 2 counts as not dark.
     */
    override val isDarkMode get() = darkMode == 1
    override val darkMode get() = MMKV.defaultMMKV().getInt("reading_dark_mode", 2)

    override fun initViews() {
        // 初始化目录列表
        emptyView = layoutInflater.inflate(R.layout.layout_reading_catalog_empty_view, null) as RelativeLayout
        // The adapter is given the view model's own catalogItems list, so later add, addAll and
        // clear calls on that list show up after notifyDataSetChanged without handing over a new
        // list.
        adapter = CatalogAdapter(viewModel.catalogItems, isDarkMode)
        adapter.setEmptyView(emptyView)
        adapter.addChildClickViewIds(R.id.iv_catalog_go_content, R.id.ll_network_catalog_loading, R.id.iv_catalog_go_top)
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // Closes the catalog panel, then opens the tapped chapter. For FILE### items the
                // target string adds the item id and a trailing 0, e.g. url FILE###<path> with id
                // 1200 becomes FILE###<path>###1200###0. That id is the byte offset of the heading
                // line for TXT books and the spine index for EPUB books.
                R.id.iv_catalog_go_content -> {
                    val catalogItem = viewModel.catalogItems[position]
                    readingActivity.toggleCatalogPanel(false)
                    if(catalogItem.url.startsWith("FILE###")) {
                        readingActivity.jumpToChapter(catalogItem.url + "###" + catalogItem.id + "###0", catalogItem.bookUrl)
                    } else {
                        readingActivity.goToChapter(catalogItem.url, catalogItem.bookUrl)
                    }
                    return@setOnItemChildClickListener
                }
                // For FILE### items this passes bookUrl as the chapter to open. Web items go to
                // the nextPageUrl stored on the tapped item instead.
                R.id.iv_catalog_go_top -> {
                    val catalogItem = viewModel.catalogItems[position]
                    if(catalogItem.url.startsWith("FILE###")) {
                        readingActivity.goToChapter(catalogItem.bookUrl, catalogItem.bookUrl)
                    } else {
                        readingActivity.goToChapter(catalogItem.nextPageUrl, catalogItem.bookUrl)
                    }
                    return@setOnItemChildClickListener
                }
                // Tapping the loading row resets the last item's status to 0, then tries the next
                // catalog page again. After a failure, which shows as status 2, this acts as the
                // retry.
                R.id.ll_network_catalog_loading -> {
                    updateLoadingStatus(0)
                    loadNextPageIfNeeded()
                    return@setOnItemChildClickListener
                }
            }
        }

        // 初始化RecyclerView
        linearLayoutManager = BHLinearLayoutManager(requireContext())
        binding.rvCatalog.layoutManager = linearLayoutManager
        binding.rvCatalog.adapter = adapter
        // The scroll listener is attached 500 ms after setup and only if the view is still ready
        // at that moment, so scrolls before then neither move the seek bar nor trigger paging.
        binding.rvCatalog.postDelayed({
            if (isAdded && !isDetached && isViewReady) {
                binding.rvCatalog.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        when (newState) {
                            // When scrolling stops, the seek bar is hidden one second later.
                            // Starting a new drag cancels that pending hide and shows the bar
                            // again.
                            RecyclerView.SCROLL_STATE_IDLE -> {
                                scrollState = newState
                                handler.sendEmptyMessageDelayed(1000, 1000L)
                            }

                            RecyclerView.SCROLL_STATE_DRAGGING -> {
                                scrollState = newState
                                handler.removeMessages(1000)
                                binding.seekBar.visibility = View.VISIBLE
                            }
                        }
                        super.onScrollStateChanged(recyclerView, newState)
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)

                        // 检查滚动状态
                        if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            // 计算滚动位置百分比
                            val scrollRange = max(recyclerView.computeVerticalScrollRange(), 0)
                            val scrollOffset = recyclerView.computeVerticalScrollOffset()
                            val scrollExtent = recyclerView.computeVerticalScrollExtent()

                            // Fraction of the scrollable distance already covered. E.g. range
                            // 5000, extent 1000 and offset 1000 give 1000 / 4000 = 0.25.
                            val progress = (scrollOffset * 1.0 / (scrollRange - scrollExtent)).toFloat()
                            binding.seekBar.setPercent(progress)
                        }

                        // 检查是否需要加载下一页
                        if (recyclerView.layoutManager is LinearLayoutManager) {
                            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                            val lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
                            val lastVisibleItemView = layoutManager.findViewByPosition(lastVisiblePosition)
                            lastVisibleItemView?.let { view ->
                                if (view.bottom == layoutManager.height &&
                                    lastVisiblePosition == adapter.itemCount - 1) {
                                    binding.rvCatalog.post {
                                        loadNextPageIfNeeded()
                                    }
                                }
                            }
                        }
                    }
                })
            }
        }, 500L)

        // 进度条监听
        binding.seekBar.setOnChangeListener(object : SeekBarListener {
            // Progress here runs from 0 to 100. The list scrolls by the difference between the
            // target offset and the current one. E.g. range 5000 and extent 1000 give 4000;
            // progress 50 targets 2000, and from offset 1500 that means scrollBy 500. Any pending
            // hide is cancelled while the user drags the bar.
            override fun onProgressChanged(progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    val recyclerView = binding.rvCatalog
                    // 计算需要滚动的距离
                    val totalScrollRange = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent()
                    val currentScroll = (totalScrollRange * (progress / 100f) - recyclerView.computeVerticalScrollOffset()).toInt()

                    recyclerView.scrollBy(0, currentScroll)
                    handler.removeMessages(1000)
                }
            }

            override fun onProgressFinished(progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // On release, the list jumps to the item at the same fraction of the item
                    // count, e.g. progress 50 with 200 items targets position 100. The bar then
                    // hides again one second later.
                    val position = (adapter.itemCount * (progress / 100f)).toInt()
                    binding.rvCatalog.smoothScrollToPosition(position)
                    handler.sendEmptyMessageDelayed(1000, 1000L)
                }
            }
        })
    }

    override fun onDestroyView() {
        // 移除所有Handler消息
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun createBinding(view: View): FragmentReadingCatalogBinding {
        return FragmentReadingCatalogBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 绑定Handler和Fragment
        handler.bindFragment(this)
    }

    /** 获取当前书籍信息 */
    fun getBook(): Book? {
        if (isAdded && !isDetached && isViewReady) {
            return viewModel.book
        }
        return null
    }

    /** 设置加载视图可见性 */
    private fun setLoadingVisible2(isVisible: Boolean) {
        binding.loadingLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /** 刷新目录数据 */
    private fun refreshCatalog() {
        if (isAdded && !isDetached && isViewReady) {
            adapter.notifyDataSetChanged()
            setLoadingVisible2(false)
            viewModel.isLoaded = false
            // 目录加载完成后，通知Activity刷新章节列表
            readingActivity.refreshChapterList()
        }
    }

    /**
     * 更新加载状态
     * @param status 加载状态（0:正常, 1:加载中, 2:加载失败, 3:加载完成）
     */
    private fun updateLoadingStatus(status: Int) {
        if (isAdded && !isDetached && isViewReady && viewModel.catalogItems.isNotEmpty()) {
            viewModel.catalogItems.last().loadingStatus = status
            adapter.notifyDataSetChanged()
            binding.rvCatalog.smoothScrollBy(0, 200)
        }
    }

    /** 加载下一页 */
    private fun loadNextPageIfNeeded() {
        if (isAdded && !isDetached && isViewReady && viewModel.index == 0 && !viewModel.isReady && !viewModel.isLoaded && viewModel.catalogItems.isNotEmpty()) {
            val catalogItem = viewModel.catalogItems.last()
            if (catalogItem.nextPageUrl.isNotEmpty()) {
                updateLoadingStatus(1)
                loadCatalogPage(catalogItem.nextPageUrl)
            } else {
                updateLoadingStatus(3)
                viewModel.isReady = true
            }
        }
    }


    /** 加载目录页面数据 */
    private fun loadCatalogFromChapter(chapter: ChapterItem, bookUrl: String) {
        if (!bookUrl.startsWith("https://") && !bookUrl.startsWith("http://")) {
            return
        }

        viewModel.isLoaded = true

        HtmlFetcher.loadDoc(bookUrl, object : DocCallback {
            override fun onDocument(doc: Document) {
                // The book is created only once. The name is tried from the og:novel:book_name
                // meta tag, then og:title, then the first h1, then the page title, and each later
                // source is used only if the earlier ones gave an empty name.
                if (viewModel.book == null) {
                    var bookName = HtmlFetcher.selectContent(doc, "meta[property=og:novel:book_name]") ?: ""//书籍名称
                    if(bookName.isEmpty()) {
                        bookName = HtmlFetcher.selectContent(doc, "meta[property=og:title]") ?: ""//标题
                    }
                    if(bookName.isEmpty()) {
                        val bookTitles = HtmlFetcher.extractTexts(doc, "h1")//标题
                        if(bookTitles.isNotEmpty()) {
                            bookName = bookTitles[0].getText()
                        }
                    }
                    if(bookName.isEmpty()) {
                        val bookTitles = HtmlFetcher.extractTexts(doc, "title")//标题
                        if(bookTitles.isNotEmpty()) {
                            bookName = bookTitles[0].getText()
                        }
                    }
                    val coverUrl = HtmlFetcher.selectContent(doc, "meta[property=og:image]") ?: ""//封面地址
                    val novelAuthor = HtmlFetcher.selectContent(doc, "meta[property=og:novel:author]") ?: ""//小说作者
                    // With no name found, book stays null, and openChapter is not called for this
                    // page.
                    if(bookName.isNotEmpty()) {
                        val book = Book(0, bookUrl, bookName, coverUrl, novelAuthor, 0, accountName, chapter.url, chapter.title, DateUtils.getCurrentTime(), DateUtils.getCurrentTime())
                        viewModel.book = book
                        activity?.let {
                            (it as ReadingActivity).openChapter(chapter, book)
                        }
                    }
                }
                // 提取 scheme+host（用于补全相对路径）
                val schemeHost = UrlUtils.getSchemeAndHost(bookUrl)
                // 提取不包含scheme的部分，然后再处理
                val urlWithoutScheme = bookUrl.removePrefix(schemeHost)
                // baseUrl is bookUrl with the schemeHost prefix removed and everything from its
                // last slash dropped. E.g. a remainder of /b/12/list.html gives /b/12. It is saved
                // in viewModel.content, so loadCatalogPage filters later pages against the same
                // directory.
                val baseUrl = urlWithoutScheme.substringBeforeLast("/")
                viewModel.content = baseUrl
                // 提取链接
                val links = HtmlFetcher.extractLinks(doc)
                // 存储符合条件的子页面链接
                val subPageLinks = ArrayList<LinkItem>()
                var nextLink: LinkItem? = null
                // 遍历筛选满足条件的链接
                for (link in links) {
                    // 跳过首页/尾页/导航链接
                    if (link.getName().contains("首页") ||
                        link.getName().contains("尾页") ||
                        link.getName().contains("下一页") ||
                        link.getName().contains("上一页") ||
                        link.getName().contains("正序") ||
                        link.getName().contains("逆序") ||
                        link.getName().contains("倒序")) {
                        // Of the skipped navigation links, only a next-page link is kept. Its href
                        // is made absolute by prefixing schemeHost when needed. If a page has
                        // several, the last one wins.
                        if(link.getName().contains("下一页")) {
                            if (!link.getHref().startsWith(schemeHost)) {
                                link.setHref(schemeHost + link.getHref())
                            }
                            nextLink = link
                        }
                        continue
                    }

                    // 处理href以/结尾的情况
                    if (link.getHref().endsWith("/")) {
                        link.setHref(link.getHref().substringBeforeLast("/"))
                    }

                    // 仅保留规则内的子页面（https://域名/内容/子页面）
                    if (UrlUtils.isSubPageOf(link.getHref(), schemeHost, baseUrl)) {
                        if (!link.getHref().startsWith(schemeHost)) {
                            link.setHref(schemeHost + link.getHref())
                        }
                        subPageLinks.add(link)
                    }
                }

                // Status 3 means this page gave no chapter links, and 0 means it did. This is set
                // before the new items are appended.
                if(subPageLinks.isEmpty()) {
                    updateLoadingStatus(3)
                } else {
                    updateLoadingStatus(0)
                }

                // 处理符合条件的子页面链接
                for (link in subPageLinks) {
                    var exists = false
                    for (item in viewModel.catalogItems) {
                        if (item.url == link.getHref()) {
                            exists = true
                        }
                    }
                    // 添加尚不存在的条目
                    if (!exists) {
                        val catalogItem = CatalogItem(0,
                            title = link.getName(),
                            url = link.getHref(),
                            nextPageUrl = if (nextLink != null) nextLink.getHref() else "",
                            bookUrl = bookUrl,
                            sortIndex = viewModel.pageCount,
                            phone = "",
                            loadingStatus = 0
                        )
                        viewModel.catalogItems.add(catalogItem)
                        viewModel.pageCount++
                    }
                }
                adapter.notifyDataSetChanged()
                // isLoaded is cleared only after the items are in the list. Until then, the
                // end-of-list check cannot start a second fetch.
                viewModel.isLoaded = false
            }

            override fun onError(e: Exception) {
                Objects.toString(e)
                // Status 2 shows a failed load on the last item. Tapping its loading row retries
                // the load through loadNextPageIfNeeded.
                updateLoadingStatus(2)
                viewModel.isLoaded = false
            }
        })
    }

    /** 从HTML标题中提取文本 */
    private fun extractHtmlTitle(htmlString: String): String {
        val startTag = "<title>"
        val endTag = "</title>"
        // 使用封装的findHtmlTag方法提取title标签内容
        val titles = FirstBootCallback.findHtmlTag(startTag, endTag, htmlString)
        if(titles != null && titles.isNotEmpty()) {
            return titles[0]!!.replace(startTag, "").replace(endTag, "")
        }
        // 如果没有找到title标签，返回空字符串
        return ""
    }

    /** 加载目录页面数据 */
    private fun loadCatalogPage(catalogPageUrl: String) {
        if (!catalogPageUrl.startsWith("https://") && !catalogPageUrl.startsWith("http://")) {
            return
        }

        viewModel.isLoaded = true

        HtmlFetcher.loadDoc(catalogPageUrl, object : DocCallback {
            override fun onDocument(doc: Document) {
                // 提取 scheme+host（用于补全相对路径）
                val schemeHost = UrlUtils.getSchemeAndHost(catalogPageUrl)
                // The directory saved by loadCatalogFromChapter is reused when present, so links
                // on later pages are filtered against the first page's directory. Only when
                // nothing was saved does this page's own directory serve as the base.
                var baseUrl = viewModel.content
                if(baseUrl.isEmpty()) {
                    // 提取不包含scheme的部分，然后再处理
                    val urlWithoutScheme = catalogPageUrl.removePrefix(schemeHost)
                    baseUrl = urlWithoutScheme.substringBeforeLast("/")
                }
                // 提取链接
                val links = HtmlFetcher.extractLinks(doc)
                // 存储符合条件的子页面链接
                val subPageLinks = ArrayList<LinkItem>()
                var nextLink: LinkItem? = null
                // 遍历筛选满足条件的链接
                for (link in links) {
                    // 跳过首页/尾页/导航链接
                    if (link.getName().contains("首页") ||
                        link.getName().contains("尾页") ||
                        link.getName().contains("下一页") ||
                        link.getName().contains("上一页") ||
                        link.getName().contains("正序") ||
                        link.getName().contains("逆序") ||
                        link.getName().contains("倒序")) {
                        if(link.getName().contains("下一页")) {
                            if (!link.getHref().startsWith(schemeHost)) {
                                link.setHref(schemeHost + link.getHref())
                            }
                            nextLink = link
                        }
                        continue
                    }

                    // 处理href以/结尾的情况
                    if (link.getHref().endsWith("/")) {
                        link.setHref(link.getHref().substringBeforeLast("/"))
                    }

                    // 仅保留规则内的子页面（https://域名/内容/子页面）
                    if (UrlUtils.isSubPageOf(link.getHref(), schemeHost, baseUrl)) {
                        if (!link.getHref().startsWith(schemeHost)) {
                            link.setHref(schemeHost + link.getHref())
                        }
                        subPageLinks.add(link)
                    }
                }

                if(subPageLinks.isEmpty()) {
                    updateLoadingStatus(3)
                } else {
                    updateLoadingStatus(0)
                }

                // 处理符合条件的子页面链接
                for (link in subPageLinks) {
                    var exists = false
                    for (item in viewModel.catalogItems) {
                        if (item.url == link.getHref()) {
                            exists = true
                        }
                    }

                    // 添加尚不存在的条目
                    if (!exists) {
                        val catalogItem = CatalogItem(0,
                            title = link.getName(),
                            url = link.getHref(),
                            nextPageUrl = if (nextLink != null) nextLink.getHref() else "",
                            bookUrl = viewModel.title,
                            sortIndex = viewModel.pageCount,
                            phone = "",
                            loadingStatus = 0
                        )
                        viewModel.catalogItems.add(catalogItem)
                        viewModel.pageCount++
                    }
                }
                adapter.notifyDataSetChanged()
                viewModel.isLoaded = false
            }

            override fun onError(e: Exception) {
                Objects.toString(e)
                updateLoadingStatus(2)
                viewModel.isLoaded = false
            }
        })
    }

    /**
     * 从EPUB文件加载章节目录
     * @param currentId 当前ID
     * @param bookUrl 书籍URL
     * @param bookPath 书籍文件路径
     * @param epubSpineReferences EPUB书籍的元素集合
     * @param epubTOCReference EPUB书籍的元素目录
     */
    fun loadEpubChapters(
        currentId: Int,
        bookUrl: String,
        bookPath: String,
        epubSpineReferences: List<SpineReference>,
        epubTOCReference: List<TOCReference>
    ) {
        if (isAdded && !isDetached && isViewReady) {
            // 检查是否已经加载过相同的目录
            if (viewModel.title == bookUrl && viewModel.catalogItems.isNotEmpty()) {
                // 目录已经加载过，直接刷新章节列表
                readingActivity.refreshChapterList()
                return
            }

            // A load already in progress makes this call do nothing, even for a different book.
            if (viewModel.isLoaded) {
                return
            }

            viewModel.isLoaded = true
            setLoadingVisible2(true)
            viewModel.title = bookUrl
            // 清空旧目录
            viewModel.catalogItems.clear()
            // The cleared list is shown before parsing starts, so the old book's chapters do not
            // stay visible while this one is built.
            adapter.notifyDataSetChanged()

            // 解析EPUB章节
            for ((index, eref) in epubSpineReferences.withIndex()) {
                if (index > 1) {
                    val ref = eref.resource
                    if (ref != null) {
                        val content = ref.data
                        if (content != null) {
                            // 从章节HTML中提取标题
                            val bytesToString = TextUtils2.bytesToString(content)
                            val title = extractHtmlTitle(bytesToString!!)
                            var titleString: CharSequence = title
                            // Without a title tag, the last TOC entry whose resource href equals this
                            // reference's href supplies the title.
                            if (title.isEmpty()) {
                                // 标题为空时从目录中查找
                                for (toc in epubTOCReference) {
                                    if (toc.resource.href == ref.href) {
                                        titleString = toc.title
                                    }
                                }
                            }
                            val chapter = CatalogItem(
                                id = index.toLong(),
                                title = titleString.trim().toString(),
                                url = "FILE###" + bookPath,
                                nextPageUrl = "",
                                bookUrl = bookUrl,
                                sortIndex = index,
                                phone = accountName,
                                loadingStatus = 0)
                            viewModel.catalogItems.add(chapter)
                        }
                    }
                }
            }
            // The list is rebuilt in full before the adapter is notified, and isLoaded is cleared
            // once the spine has been walked.
            adapter.notifyDataSetChanged()
            setLoadingVisible2(false)
            viewModel.isLoaded = false
            // 目录加载完成后，通知Activity刷新章节列表
            readingActivity.refreshChapterList()
        }
    }

    /**
     * 加载文本书籍目录
     * @param bookUrl 书籍URL
     * @param bookPath 书籍文件路径
     * @param charset 字符集
     */
    fun loadTextBook(bookUrl: String, bookPath: String, charset: Charset) {
        if (isAdded && !isDetached && isViewReady) {
            // 检查是否已经加载过相同的目录
            if (viewModel.title == bookUrl && viewModel.catalogItems.isNotEmpty()) {
                // 目录已经加载过，直接刷新章节列表
                readingActivity.refreshChapterList()
                return
            }

            if (viewModel.isLoaded) {
                return
            }

            viewModel.isLoaded = true
            setLoadingVisible2(true)
            viewModel.title = bookUrl
            // 清空旧目录
            viewModel.catalogItems.clear()
            adapter.notifyDataSetChanged()
            viewModel.charset = charset
            // Any file left from an earlier book is closed before the new one replaces it in the
            // view model.
            viewModel.file?.close()
            viewModel.file = RandomAccessFile(bookPath, "r")
            val file = viewModel.file!!
            startParsing(file, viewModel.charset, bookUrl, bookPath, accountName)
        }
    }

    /** 检查目录是否已经加载完成 */
    fun isCatalogReady(): Boolean {
        return isAdded && !isDetached && isViewReady && !viewModel.isLoaded && viewModel.catalogItems.isNotEmpty()
    }

    /**
     * 应用主题
     * @param darkMode 是否为深色模式
     */
    fun applyTheme(darkMode: Boolean) {
        if (isAdded && !isDetached && isViewReady) {
            // 章节背景
            val mmkv = MMKV.defaultMMKV()
            val chapterBackground = mmkv.getInt("chapter_bg", 1)
            var bgColor = when (chapterBackground) {
                2 -> ResourcesCompat.getColor(resources, R.color.reading_c2_background, null)
                3 -> ResourcesCompat.getColor(resources, R.color.reading_c3_background, null)
                4 -> ResourcesCompat.getColor(resources, R.color.reading_c4_background, null)
                5 -> ResourcesCompat.getColor(resources, R.color.reading_c5_background, null)
                6 -> ResourcesCompat.getColor(resources, R.color.reading_c6_background, null)
                else -> ResourcesCompat.getColor(resources, R.color.reading_c1_background, null)
            }
            // 应用护眼模式
            val healthMode = MMKV.defaultMMKV().getInt("reading_health_mode", 0)
            if (healthMode == 1) {
                bgColor = ColorUtils.darkenColor(bgColor, chapterBackground == 6)
            }
            // 应用背景
            binding.catalogContainer.setBackgroundColor(bgColor)
            binding.loadingLayout.setBackgroundColor(bgColor)
            applyChapterBackground()
            binding.loadingIndicator.setIndicatorColor(ResourcesCompat.getColor(binding.loadingIndicator.resources, if (darkMode) R.color.teal_200_night else R.color.purple_500, null))
            val colors = if (darkMode) R.color.reading_seekbar_progress_night else R.color.reading_seekbar_progress
            binding.seekBar.setThumbColor(colors)
            adapter.darkMode = darkMode
            adapter.notifyDataSetChanged()
        }
    }

    /** 重置目录状态 */
    fun resetCatalog(bookUrl: String) {
        if (isAdded && !isDetached && isViewReady) {
            if(bookUrl.isNotEmpty() && viewModel.title == bookUrl) {
                return
            }
            viewModel.isInverted = true
            viewModel.isReady = false
            viewModel.book = null
            // 重置状态
            viewModel.title = ""
            viewModel.pageCount = 0
            viewModel.catalogItems.clear()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Same colour choice as applyTheme, applied only to the empty view. There is no view-ready
     * check here, so this relies on initViews having set emptyView. The empty text is teal for
     * background 6 and purple otherwise.
     */
    fun applyChapterBackground() {
        val mmkv = MMKV.defaultMMKV()
        // 章节背景
        val chapterBackground = mmkv.getInt("chapter_bg", 1)
        var bgColor = when (chapterBackground) {
            2 -> ResourcesCompat.getColor(resources, R.color.reading_c2_background, null)
            3 -> ResourcesCompat.getColor(resources, R.color.reading_c3_background, null)
            4 -> ResourcesCompat.getColor(resources, R.color.reading_c4_background, null)
            5 -> ResourcesCompat.getColor(resources, R.color.reading_c5_background, null)
            6 -> ResourcesCompat.getColor(resources, R.color.reading_c6_background, null)
            else -> ResourcesCompat.getColor(resources, R.color.reading_c1_background, null)
        }
        // 应用护眼模式
        val healthMode = MMKV.defaultMMKV().getInt("reading_health_mode", 0)
        if (healthMode == 1) {
            bgColor = ColorUtils.darkenColor(bgColor, chapterBackground == 6)
        }
        emptyView.setBackgroundColor(bgColor)
        emptyView.findViewById<TextView>(R.id.tv_reading_catalog_empty_view).setTextColor(if(chapterBackground == 6) ResourcesCompat.getColor(resources, R.color.teal_200_night, null) else ResourcesCompat.getColor(resources, R.color.purple_500, null))
    }

    /** 开始解析TXT文件 */
    fun startParsing(randomAccessFile: RandomAccessFile, charset: Charset, bookUrl: String, bookPath: String, phone: String) {
        // isInverted must be cleared before the thread starts, because the parse loop runs only
        // while it is false. A value left true by resetCatalog or beginLoading would end parsing
        // at once.
        viewModel.isInverted = false
        Thread { parseTextChapters(randomAccessFile, this, charset, bookPath, bookUrl, phone) }.start()
    }

    /**
     * 解析文本章节
     * @param randomAccessFile 随机访问文件对象
     * @param readingCatalogFragment 目录Fragment引用
     * @param charset 字符集
     * @param txtPath TXT文件路径
     * @param bookUrl 书籍URL
     * @param accountName 账户名称
     */
    private fun parseTextChapters(randomAccessFile: RandomAccessFile, readingCatalogFragment: ReadingCatalogFragment, charset: Charset, txtPath: String, bookUrl: String, accountName: String) {
        val chapters = ArrayList<CatalogItem>()
        try {
            // 章节匹配正则表达式
            val pattern = Pattern.compile("^(((.{0,20})第([零一二三四五六七八九十百千万0123456789]{1,9})[章节卷集部篇回])|([0-9]{1,5}、))(\\s*)(.*)")
            // sortIndex values start at 1 and rise by one per heading found.
            var position = 1
            randomAccessFile.seek(0)
            var isEof = false
            // The loop ends at end of file, or as soon as another thread sets isInverted. Only
            // headings found before that point are delivered.
            while (!readingCatalogFragment.viewModel.isInverted && !isEof) {
                // The file pointer before the read is the byte offset where this line starts. It
                // becomes the item's id, which findCatalogItem type 1 and the FILE### jump string
                // use.
                val lastPosition = randomAccessFile.filePointer
                val lineBytes = FileUtil.readLine(randomAccessFile)
                if (lineBytes == null) {
                    isEof = true
                } else if (lineBytes != "\r\n") {
                    // ISO_8859_1 maps each char from 0 to 255 back to the byte of the same value.
                    // When readLine stores one byte per char, this recovers the raw line, which is
                    // then decoded with the book's charset.
                    val bytes = lineBytes.toByteArray(charset = Charsets.ISO_8859_1)
                    // 用与之前保存一致的编码读取
                    val line = String(bytes, charset = charset).trim()
                    // 匹配章节标题
                    val matcher = pattern.matcher(line)
                    if (!matcher.matches()) {
                        continue
                    }
                    // 保存当前章节
                    val chapter = CatalogItem(lastPosition, url = "FILE###" + txtPath,
                        title = line.trim(),
                        nextPageUrl = "",
                        bookUrl = bookUrl,
                        sortIndex = position++,
                        phone = accountName,
                        loadingStatus = 0
                    )
                    // Items are gathered on the parsing thread and handed to the list and the
                    // adapter only once parsing ends, on the main thread.
                    chapters.add(chapter)
                }
            }
        } catch (e: Exception) {
            // Any exception ends parsing, but the finally block still delivers the headings
            // gathered so far.
            e.toString()
        } finally {
            // This closes the same RandomAccessFile that loadTextBook stored in viewModel.file.
            randomAccessFile.close()
            // 确保在主线程中更新UI
            HttpUtils.runOnUiThread {
                // Results are appended only if the list still belongs to this book. After
                // resetCatalog or a load for another book they are dropped, but refreshCatalog
                // still runs and clears isLoaded.
                if (readingCatalogFragment.viewModel.title == bookUrl) {
                    readingCatalogFragment.viewModel.catalogItems.addAll(chapters)
                }
                onFileParsed(readingCatalogFragment)
            }
        }
    }

    /**
     * 文件解析完成后的回调
     * @param readingCatalogFragment 目录Fragment引用
     */
    private fun onFileParsed(readingCatalogFragment: ReadingCatalogFragment?) {
        readingCatalogFragment?.let {
            // 刷新目录列表
            it.refreshCatalog()
        }
    }

    /** 设置当前阅读类型 */
    fun setReadingType(readingType: Int) {
        if (isAdded && !isDetached && isViewReady) {
            // 设置阅读类型
            viewModel.index = readingType
        }
    }

    /** 设置停止解析标志 */
    fun beginLoading() {
        if (isAdded && !isDetached && isViewReady) {
            viewModel.isInverted = true
        }
    }

    /** 处理Handler消息 */
    fun handleMessage(message: Message) {
        if (message.what == 1000 && isAdded && !isDetached && isViewReady) {
            binding.seekBar.visibility = View.INVISIBLE
        }
    }

    /**
     * 加载章节目录
     * @param chapter 章节项
     */
    fun loadChapterCatalog(chapter: ChapterItem) {
        if (isAdded && !isDetached && isViewReady && chapter.lines.isNotEmpty()) {
            if(chapter.bookUrl.isEmpty()) {
                return
            }

            // 检查目录是否已经加载
            if (!viewModel.isLoaded && viewModel.catalogItems.isEmpty()) {
                viewModel.title = chapter.bookUrl
                // 开始加载目录
                loadCatalogFromChapter(chapter, chapter.bookUrl)
            }
        }
    }

    /**
     * 查找下一章节
     * @param chapterUrl 当前章节URL
     * @param callback 回调接口
     */
    fun findNextChapter(chapterUrl: String, callback: ChapterCallback) {
        if (isAdded && !isDetached && isViewReady) {
            if (!chapterUrl.startsWith("https://") && !chapterUrl.startsWith("http://")) {
                callback.onNoNextChapter()
                return
            }

            if (viewModel.isPaging) {
                callback.onNoNextChapter()
                return
            }

            // 更新分页状态
            viewModel.isPaging = true

            HtmlFetcher.loadDoc(chapterUrl, object : DocCallback {
                override fun onDocument(document: Document) {
                    // 提取 scheme+host（用于补全相对路径）
                    val schemeHost = UrlUtils.getSchemeAndHost(chapterUrl)
                    // 提取链接
                    val links = HtmlFetcher.extractLinks(document)
                    // 存储指向下一章的链接
                    var subPageLinks = ArrayList<LinkItem>()

                    for (link in links) {
                        // 只保留下一页/下一章等导航链接
                        if (link.getName().contains("下一页") ||
                            link.getName().contains("下一章") ||
                            link.getName().contains("下一节") ||
                            link.getName().contains("下章") ||
                            link.getName().contains("下ー页") ||
                            link.getName().contains("下ー章") ||
                            link.getName().contains("下一小节") ||
                            link.getName().contains("后一页") ||
                            link.getName().contains("继续阅读") ||
                            link.getName().contains("后一章") ||
                            link.getName().contains("下一篇")) {
                            if (!link.getHref().startsWith(schemeHost)) {
                                link.setHref(schemeHost + link.getHref())
                            }
                            subPageLinks.add(link)
                        }
                    }

                    if(subPageLinks.isEmpty()) {
                        callback.onNoNextChapter()
                    } else {
                        callback.onNextChapterFound(chapterUrl, subPageLinks[0].getHref())
                    }
                    viewModel.isPaging = false
                }

                override fun onError(e: Exception) {
                    Objects.toString(e)
                    callback.onNoNextChapter()
                    viewModel.isPaging = false
                }
            })
        } else {
            // Every branch here calls one of the callback's methods, so callers get an answer even
            // without a view.
            callback.onNoNextChapter()
        }
    }

    /** 查找目录项 */
    fun findCatalogItem(type: Int, currentPos: Long, offset: Int): CatalogItem? {
        if (isAdded && !isDetached && isViewReady) {
            if (viewModel.catalogItems.isEmpty()) {
                return null
            }
            when (type) {
                // Finds the first item whose id is at or after currentPos. An equal id selects
                // that item, a larger id selects the one before it. E.g. ids 0, 500, 1200 with
                // currentPos 700 select the item at 500, and offset 1 then moves to 1200. A
                // currentPos past every id selects the last item.
                1 -> {
                    var containsLargerPos = false
                    var largestLowerPos = viewModel.catalogItems.lastIndex
                    var index = 0
                    for (catalogItem in viewModel.catalogItems) {
                        if (!containsLargerPos) {
                            if (currentPos < catalogItem.id) {
                                containsLargerPos = true
                                largestLowerPos = index - 1
                            } else if (currentPos == catalogItem.id) {
                                containsLargerPos = true
                                largestLowerPos = index
                            }
                        }
                        index++
                    }
                    if (containsLargerPos || currentPos > viewModel.catalogItems.last().id) {
                        val targetIndex = (largestLowerPos + offset).coerceAtLeast(0).coerceAtMost(viewModel.catalogItems.lastIndex)
                        return viewModel.catalogItems[targetIndex]
                    }
                }
                2 -> {
                    // Type 2 maps currentPos 2 to index 0. E.g. currentPos 5 with offset 1 gives
                    // index 4. Unlike type 1 this is not clamped: an index outside the list
                    // returns null.
                    val targetIndex = (currentPos.toInt() - 2 + offset)
                    if (targetIndex >= 0 && targetIndex < viewModel.catalogItems.size) {
                        return viewModel.catalogItems[targetIndex]
                    }
                }
            }
        }
        return null
    }

    /** 根据比例获取目录项 */
    fun getItemByProgress(progress: Int): CatalogItem? {
        if (isAdded && !isDetached && isViewReady) {
            if (viewModel.catalogItems.isEmpty()) {
                return null
            }
            // Progress is in thousandths and the maths is integer. E.g. 201 items (lastIndex 200)
            // with progress 250 give 200 * 250 / 1000 = 50. Negative or oversized progress is
            // clamped to the list.
            var value2 = viewModel.catalogItems.lastIndex * progress / 1000
            if (value2 < 0) {
                value2 = 0
            }
            if (value2 > viewModel.catalogItems.lastIndex) {
                value2 = viewModel.catalogItems.lastIndex
            }
            return viewModel.catalogItems[value2]
        }
        return null
    }

    /** 根据比例获取进度信息 */
    fun getProgressByRatio(progress: Int): CatalogProgress? {
        if (isAdded && !isDetached && isViewReady) {
            if (viewModel.catalogItems.isEmpty()) {
                return null
            }
            var position = viewModel.catalogItems.lastIndex * progress / 1000
            if (position < 0) {
                position = 0
            }
            if (position > viewModel.catalogItems.lastIndex) {
                position = viewModel.catalogItems.lastIndex
            }
            val title = viewModel.catalogItems[position].title
            // The first item always reads 0.0% and the last 100.0%. Any other item shows progress
            // divided by ten with one decimal, e.g. 537 gives 53.7%.
            var ratio1 = "100.0%"
            if (position == 0) {
                ratio1 = "0.0%"
            } else if (position != viewModel.catalogItems.lastIndex) {
                ratio1 = String.format("%.1f%%", progress * 0.1f)
            }
            return CatalogProgress(title, ratio1, progress)
        }
        return null
    }

    /** 获取进度信息 */
    fun getProgressInfo(type: Int, currentPos: Long, total: Long): CatalogProgress? {
        if (isAdded && !isDetached && isViewReady) {
            // No answer is given while a load is in progress, so callers never read a list that is
            // being rebuilt.
            if (viewModel.isLoaded) {
                return null
            }
            when (type) {
                1 -> {
                    if (viewModel.catalogItems.isEmpty()) {
                        // With no catalog, type 1 reports the raw position against the total, e.g.
                        // 700/5000, with progress 0.
                        return CatalogProgress("", "$currentPos/$total", 0)
                    }
                    var containsLargerPos = false
                    var largestLowerPos = viewModel.catalogItems.lastIndex
                    var index = 0
                    for (catalogItem in viewModel.catalogItems) {
                        if (!containsLargerPos) {
                            if (currentPos < catalogItem.id) {
                                containsLargerPos = true
                                largestLowerPos = index - 1
                            } else if (currentPos == catalogItem.id) {
                                containsLargerPos = true
                                largestLowerPos = index
                            }
                        }
                        index++
                    }
                    // A currentPos beyond every id counts as the last item.
                    if (containsLargerPos || currentPos > viewModel.catalogItems.last().id) {
                        // The label is 1-based and progress is in thousandths, e.g. the 3rd of 8
                        // items gives 3/8 and 1000 * 3 / 8 = 375.
                        val position = largestLowerPos.coerceAtLeast(0).coerceAtMost(viewModel.catalogItems.lastIndex)
                        val catalogItem = viewModel.catalogItems[position]
                        val currentPosition = position + 1
                        val progress = (1000 * currentPosition) / viewModel.catalogItems.size
                        return CatalogProgress(catalogItem.title, "$currentPosition/${viewModel.catalogItems.size}", progress)
                    }
                }
                2 -> {
                    if (viewModel.catalogItems.isEmpty()) {
                        return null
                    }
                    // Type 2 clamps currentPos - 2 into the list, so currentPos 2 or lower reports
                    // the first item as 1/size.
                    val position = (currentPos.toInt() - 2).coerceAtLeast(0).coerceAtMost(viewModel.catalogItems.lastIndex)
                    val catalogItem = viewModel.catalogItems[position]
                    val currentPosition = position + 1
                    val progress = (1000 * currentPosition) / viewModel.catalogItems.size
                    return CatalogProgress(catalogItem.title, "$currentPosition/${viewModel.catalogItems.size}", progress)
                }
            }
        }
        return null
    }

    // 通过弱引用持有Fragment的Handler
    inner class FragmentHandler : Handler() {
        private var fragmentRef: WeakReference<ReadingCatalogFragment>? = null

        fun bindFragment(fragment: ReadingCatalogFragment) {
            fragmentRef = WeakReference(fragment)
        }

        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef?.get()
            if (fragment != null && !fragment.isRemoving()) {
                fragment.handleMessage(msg)
            }
        }
    }

    companion object

    /** 章节回调接口 */
    interface ChapterCallback {
        // 找到下一章节
        fun onNextChapterFound(prev: String, url: String?)

        // 没有下一章节
        fun onNoNextChapter()
    }
}
