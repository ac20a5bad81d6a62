/*
 * Lets the user filter download records by a keyword typed against their file path, and open the
 * chosen one. reloadSearchData asks DownloadController for all downloads, and updateSearchResults
 * stores them in searchModel.searchResults. Each text change runs search, which rebuilds
 * searchModel.searchTasks from those results; the adapter reads that same list. A tap goes through
 * openTask, which checks type and status, then openFile, which dispatches by extension. For txt
 * and epub files a stored choice may send the file to the in-app reader through a chain of book,
 * chapter-history and chapter queries that ends in openReader.
 */
package com.solnevia.browser.download

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.base.ext.observeSingle
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.database.entity.Chapter
import com.solnevia.browser.database.entity.ChapterHistory
import com.solnevia.browser.databinding.FragmentDownloadSearchBinding
import com.solnevia.browser.download.adapter.DownloadSearchAdapter
import com.solnevia.browser.ui.popup.OpenTipView
import com.solnevia.browser.viewmodel.DataViewModel
import com.solnevia.browser.widgets.QuickEditText
import com.tencent.mmkv.MMKV
import com.solnevia.browser.download.DownloadController
import app.download.DownloadInfo2
import downloader.DownloadStatus
import java.io.File
import kotlin.properties.Delegates
import com.lxj.xpopup.XPopup
import com.solnevia.browser.download.DownloadTask2
import app.util2.DateUtils
import app.util2.TitleReader
import app.util3.KeyboardUtils
import app.util3.ToastUtils

class DownloadSearchFragment : BaseFragment<FragmentDownloadSearchBinding>(
    R.layout.fragment_download_search
) {
    /**
     * The cast only succeeds when the host activity is a DownloadActivityNew.
     */
    private val activityLazy = lazy { activity as DownloadActivityNew }
    private val searchModelLazy = viewModels<DownloadSearchFragmentModel>()
    private val dataModelLazy = viewModels<DataViewModel>()

    /**
     * Assigned in initAdapter; reading it before initViews has run throws, as Delegates.notNull
     * requires.
     */
    private var searchAdapter by Delegates.notNull<DownloadSearchAdapter>()

    private val downloadActivity by activityLazy
    private val searchModel by searchModelLazy
    private val dataViewModel by dataModelLazy


    override fun createBinding(view: View): FragmentDownloadSearchBinding {
        return FragmentDownloadSearchBinding.bind(view)
    }

    override fun initViews() {
        binding.filterLayout.setOnClickListener(this::onBackClick)
        binding.rlClearText.setOnClickListener(this::onClearClick)

        binding.searchInput.showSoftInputOnFocus = true
        // Each edit toggles the clear button and reruns search with the whole current text, so
        // emptying the box also empties the list.
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                val content = editable.toString()
                binding.rlClearText.visibility = if (content.isEmpty()) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
                search(content)
            }

        })
        binding.searchInput
            .setKeyEventListener(object : QuickEditText.KeyEventListener {
                override fun onKey(keyCode: Int) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        handleBackKey()
                    }
                }

            })

        initAdapter()
    }

    private inline fun initAdapter() {
        // The adapter shares the very list that search mutates, so changes appear only after
        // notifyDataSetChanged.
        searchAdapter = DownloadSearchAdapter(searchModel.searchTasks)
        searchAdapter.setEmptyView(layoutInflater.inflate(R.layout.view_list_empty, null))
        searchAdapter.setOnItemClickListener(this::onItemClick)
        // A docItemFirst click opens the same task as a row click.
        searchAdapter.addChildClickViewIds(R.id.docItemFirst)
        searchAdapter.setOnItemChildClickListener(this::onItemChildClick)

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = searchAdapter

        searchAdapter.notifyDataSetChanged()
    }

    /**
     * 搜索源数据
     */
    fun reloadSearchData() {
        // Skips the work when the view is not ready or the fragment is detached, so binding and
        // adapter are never touched then.
        if (isAdded && !isDetached && isViewReady) {
            // The callback only replaces searchResults; the displayed list is cleared below, so
            // nothing shows until the next keyword change runs search against the refreshed
            // results.
            DownloadController.getInstance().getAllDownloads(::updateSearchResults)

            searchModel.searchTasks.clear()
            searchAdapter.notifyDataSetChanged()
        }
    }

    private inline fun onItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        openTask(searchModel.searchTasks[position])
    }

    private inline fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        if (v.id == R.id.docItemFirst) {
            openTask(searchModel.searchTasks[position])
        }
    }

    /**
     * 打开下载项：
     * 1. 目录不处理
     * 2. 未下载完成，toast提示
     * 3. m3u8 文件根据 extra2 提示或打开
     */
    private fun openTask(task: DownloadTask2) {
        // Tasks of type 1 are ignored without any feedback.
        if (task.type == 1) {
            return
        }
        val file = task.dInfo.file
        // Either the "extra1" marker or a ".m3u8" path suffix is enough to treat the task as m3u8.
        val isM3u8File =
            "m3u8" == task.dInfo.extras.getString("extra1", "")
                    || file.endsWith(".m3u8")

        when (task.dInfo.status) {
            DownloadStatus.COMPLETED -> {
                if (isM3u8File) {
                    val initResult = task
                        .dInfo.extras.getString("extra2", "")
                    // "1" or "2" shows a tip and stops; any other value, including an absent key,
                    // opens the file.
                    when (initResult) {
                        "1" -> {
                            ToastUtils.showToastResource(this, R.string.download_m3u8_person)
                            return
                        }
                        "2" -> {
                            ToastUtils.showToastResource(this, R.string.download_m3u8_tip)
                            return
                        }
                        else -> {
                            openFile(task)
                        }
                    }
                } else {
                    openFile(task)
                }
            }
            else -> {
                // Any status other than COMPLETED only shows the incomplete toast.
                ToastUtils.showToastResource(this, R.string.download_incomplete)
            }
        }
    }

    /**
     * When no stored book exists, one is created and the reader starts at the beginning of the
     * file. Any exception is printed and the file is handed to the external opener.
     */
    private fun onBookQueried(task: DownloadTask2, book: Book?) {
        try {
            if (book == null) {
                val title =
                    if (isEpubFile(task.title)) {
                        TitleReader.readTitle(task.dInfo.file, task.title)
                    } else {
                        task.title
                    }
                // Insertion is not awaited: the reader is opened straight after at chapter
                // "FILE###<path>###0###0", e.g. "FILE###/sdcard/a.txt###0###0".
                val book = Book(
                    0, task.dInfo.url, title, "", "", 2,
                    accountName, task.dInfo.file, "", DateUtils.getCurrentTime(), DateUtils.getCurrentTime()
                )
                dataViewModel.insertBook(book)
                openReader("FILE###${book.path}###0###0", book.url)
            } else {
                // An existing book resumes from its chapter history if there is one, otherwise
                // from its chapter.
                dataViewModel.getChapterHistoryByBookUrl(accountName, book.url).observeSingle(
                    this
                ) { chapterHistory -> onHistoryQueried(chapterHistory, book) }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            downloadActivity.openFileExternally(File(task.dInfo.file))
        }
    }

    private inline fun onHistoryQueried(chapterHistory: ChapterHistory?, book: Book) {
        if (chapterHistory == null) {
            book.title
            dataViewModel.getChapterByBookUrl(accountName, book.url).observeSingle(
                this
            ) { chapter -> onChapterQueried(chapter, book) }
        } else {
            // Resumes at the last-read chapter.
            openReader(chapterHistory.url, chapterHistory.bookUrl)
        }

    }

    private fun onChapterQueried(chapter: Chapter?, book: Book) {
        if (chapter == null) {
            book.title
            // With neither history nor chapter, the reader starts at the file start, in the same
            // format used for a new book.
            openReader("FILE###${book.path}###0###0", book.url)
        } else {
            openReader(chapter.url, chapter.bookUrl)

        }
    }

    private fun openFile(task: DownloadTask2) {
        KeyboardUtils.hideKeyboard(binding.searchInput)
        val file = File(task.dInfo.file)
        // A missing file only shows a toast.
        if (file.exists()) {
            val extension = file.extension

            // Matching is case-sensitive: "a.EPUB" has extension "EPUB", falls to else and goes to
            // the external opener.
            when (extension) {
                "mht" -> {
                    downloadActivity.returnFilePath(file.path)
                }
                "apk" -> {
                    downloadActivity.openFile(file.path)
                }
                "txt", "epub" -> {
                    // "open_tip_choice" is 0 until a dialog button writes 1 (external opener) or 2
                    // (in-app reader).
                    val first = MMKV.defaultMMKV().getBoolean("open_tip_first", true)
                    val choice = MMKV.defaultMMKV().getInt("open_tip_choice", 0)

                    // 首次打开或尚未选择打开方式时弹出提示
                    if (first || choice == 0) {
                        // The first-time flag is cleared as soon as the dialog shows, but the
                        // choice stays 0 until a button is pressed, so the dialog keeps appearing
                        // until one is picked.
                        MMKV.defaultMMKV().putBoolean("open_tip_first", false)
                        // Back presses and outside touches do not dismiss this dialog.
                        XPopup.Builder(downloadActivity)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .offsetY(-resources.getDimension(R.dimen.padding_32).toInt())
                            .asCustom(
                                OpenTipView(downloadActivity)
                                    .setListeners(
                                        {
                                            MMKV.defaultMMKV().putInt("open_tip_choice", 2)
                                            openTaskBook(task)
                                        },
                                        {
                                            MMKV.defaultMMKV().putInt("open_tip_choice", 1)
                                            downloadActivity.openFileExternally(file)
                                        }
                                    )
                            )
                            .show()
                    } else {
                        // Any stored choice other than 1 goes to the in-app reader.
                        if (choice == 1) {
                            downloadActivity.openFileExternally(file)
                        } else {
                            openTaskBook(task)
                        }
                    }
                }
                "mp4", "mkv", "mov", "3gp", "m3u8" -> {
                    // Video and m3u8 files are passed on to the activity as the whole task, not
                    // just the path.
                    downloadActivity.openTask(task)
                }
                else -> {
                    downloadActivity.openFileExternally(file)
                }
            }
        } else {
            ToastUtils.showToastResource(this, R.string.download_file_not_exist)
        }
    }

    private inline fun openTaskBook(task: DownloadTask2) {
        // The looked-up book, which may be null, decides whether a new book is created.
        dataViewModel.getBookByUrl(accountName, task.dInfo.url).observeSingle(
            this
        ) { book -> onBookQueried(task, book) }
    }

    /**
     * 按文件路径匹配关键字
     */
    private fun search(keyword: String) {
        if (!(isAdded && !isDetached && isViewReady)) {
            return
        }
        when {
            keyword.isEmpty() -> {
                searchModel.searchTasks.clear()
                searchAdapter.notifyDataSetChanged()
            }
            else -> {
                // The list is rebuilt from scratch on each change. Matching is a case-sensitive
                // substring test on the full path, so "Down" matches "/sdcard/Download/a.mp4" but
                // "down" does not, and a directory name matches every file under it.
                searchModel.searchTasks.clear()
                for (r in searchModel.searchResults) {
                    if (r.file.contains(keyword)) {
                        val file = File(r.file)
                        // Each match gets a new DownloadTask2 titled with the bare file name, e.g.
                        // "a.mp4".
                        searchModel.searchTasks.add(
                            DownloadTask2(
                                DownloadItem.from(r),
                                title = file.name
                            )
                        )
                    }
                }
                searchAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Callers ignore the returned true.
     */
    private fun handleBackKey(): Boolean {
        KeyboardUtils.hideKeyboard(binding.searchInput)
        downloadActivity.onBackPressed()
        return true
    }

    /**
     * Leaves this fragment first, then asks the activity to jump to the chapter.
     */
    private fun openReader(chapterUrl: String, bookUrl: String) {
        downloadActivity.onBackPressed()
        downloadActivity.returnJumpChapter(chapterUrl, bookUrl)
    }

    private inline fun onBackClick(v: View) {
        handleBackKey()
    }

    private inline fun onClearClick(v: View) {
        // The empty text fires afterTextChanged, which hides this button and clears the list.
        binding.searchInput.setText("")
    }

    /**
     * 更新搜索到的内容.
     */
    private fun updateSearchResults(downloadTasks: List<DownloadInfo2>) {
        // Replaces the whole source list but does not refresh what is displayed.
        searchModel.searchResults.clear()
        searchModel.searchResults.addAll(downloadTasks)
    }
}
