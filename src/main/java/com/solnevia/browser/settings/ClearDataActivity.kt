package com.solnevia.browser.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebStorage
import androidx.activity.viewModels
import androidx.core.view.isVisible
import app.sync.RecentFileStore
import app.util2.DateUtils
import com.lxj.xpopup.XPopup
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.ClearPageCacheEvent
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.databinding.ActivityClearDataBinding
import com.solnevia.browser.network.DChapterHistory
import com.solnevia.browser.network.DHistory
import com.solnevia.browser.ui.popup.ClearConfirmView
import app.util3.ToastUtils as ToastCenter
import com.solnevia.browser.viewmodel.DataViewModel
import org.greenrobot.eventbus.EventBus

class ClearDataActivity: BaseActivity() {

    lateinit var binding: ActivityClearDataBinding
    private val clearModel: ClearDataActivityModel by viewModels()
    private val dataViewModel: DataViewModel by viewModels()

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityClearDataBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        binding.toolbar.tvTitle.text = getString(R.string.clear_data)
        binding.toolbar.btnBack.setOnClickListener { onBackPressed() }

        // performClick toggles the checkbox through its own click handling, then the clear row is
        // shown or hidden to match.
        binding.rlHistory.setOnClickListener {
            binding.cbHistory.performClick()
            updateClearButtonState()
        }

        binding.rlBrowseHistory.setOnClickListener {
            binding.cbBrowseHistory.performClick()
            updateClearButtonState()
        }

        binding.rlWebStorage.setOnClickListener {
            binding.cbWebStorage.performClick()
            updateClearButtonState()
        }

        binding.rlCookies.setOnClickListener {
            binding.cbCookies.performClick()
            updateClearButtonState()
        }

        binding.rlAppCache.setOnClickListener {
            binding.cbAppCache.performClick()
            updateClearButtonState()
        }

        binding.rlSearchHistory.setOnClickListener {
            binding.cbSearchHistory.performClick()
            updateClearButtonState()
        }

        binding.rlChapterHistory.setOnClickListener {
            binding.cbChapterHistory.performClick()
            updateClearButtonState()
        }

        // performClear runs only from the confirm view's first listener. The second, for cancel,
        // does nothing.
        binding.rlClear.setOnClickListener {
            val popup = XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .offsetY(-resources.getDimension(R.dimen.xl).toInt())
                .asCustom(
                    ClearConfirmView(this, R.string.clear_data_dialog_content, R.string.clear_title_confirm)
                        .setListeners(
                            { performClear() },
                            { },
                        )
                )
            popup.show()
        }
    }

    /**
     * Immediate clears run first. Browse history, then chapter history, are uploaded page by page
     * before local deletion, and whichever chain runs last calls finishClearDelayed, so the wait
     * view closes once.
     */
    private fun performClear() {
        showWait(true)
        if (binding.cbHistory.isChecked) clearHistory() // 删除历史记录
        if (binding.cbWebStorage.isChecked) clearWebStorage() // 清除本地存储
        if (binding.cbCookies.isChecked) clearCookies() // 清除Cookie
        if (binding.cbAppCache.isChecked) clearAppCache() // 清除应用缓存
        if (binding.cbSearchHistory.isChecked) clearSearchHistory() // 清除搜索记录

        // 分页上传后再删除本地记录
        if (binding.cbBrowseHistory.isChecked) {
            clearHistoryFromStart()
        } else if (binding.cbChapterHistory.isChecked) {
            clearChapterHistoryFromStart()
        } else {
            finishClearDelayed()
        }
    }

    private fun clearHistory() {
        clearModel.deleteAllSearch()
    }

    /**
     * 清除本地存储
     */
    private fun clearWebStorage() {
        // 清除WebStorage中的数据
        WebStorage.getInstance().deleteAllData()
        EventBus.getDefault().post(ClearPageCacheEvent())
    }

    /**
     * 清除Cookies
     */
    private fun clearCookies() {
        // 清除所有Cookie
        CookieManager.getInstance().removeAllCookies(null)
    }

    /**
     * 清除应用缓存
     */
    private fun clearAppCache() {
        // 清除应用缓存
        RecentFileStore.clearRecentFiles()
    }

    private fun clearSearchHistory() {
        clearModel.deleteAllChapters(getCurrentUserId())
    }

    /**
     * 开始清除历史记录
     */
    private fun clearHistoryFromStart() {
        // Reset so the first load computes page 1, offset 0.
        clearModel.page = 0
        loadHistoryPage()
    }

    private fun loadHistoryPage() {
        // Pre-increment, so page 1 gives offset 0, and page 3 with pageSize 100 gives offset 200.
        val currentPage = ++clearModel.page
        val offset = (currentPage - 1) * clearModel.pageSize
        // observeOnce takes one result per page. The next page is requested only from inside this
        // callback, so pages load strictly one after another.
        clearModel.getHistoryPage(getCurrentUserId(), offset, clearModel.pageSize).observeOnce(this) { histories ->
            if (histories.isEmpty()) {
                clearHistoryAll()
            } else {
                val uploads = histories.map {
                    DHistory(it.type, it.title, it.url, 1,
                        DateUtils.getCurrentDate().toInt(), DateUtils.getCurrentTime())
                }
                dataViewModel.uploadHistories(uploads)
                // A full page may have more rows behind it, and a short page is the last one. A
                // total that is an exact multiple of pageSize ends with one empty page.
                if (histories.size >= clearModel.pageSize) {
                    loadHistoryPage()
                } else {
                    clearHistoryAll()
                }
            }
        }
    }

    /**
     * 清除所有历史记录
     */
    private fun clearHistoryAll() {
        // Reached only after every page has been passed to uploadHistories.
        clearModel.deleteAllHistory(getCurrentUserId())
        if (binding.cbChapterHistory.isChecked) {
            clearChapterHistoryFromStart()
        } else {
            finishClearDelayed()
        }
    }

    /**
     * 开始清除历史记录
     */
    private fun clearChapterHistoryFromStart() {
        clearModel.page = 0
        loadChapterHistoryPage()
    }

    private fun loadChapterHistoryPage() {
        val currentPage = ++clearModel.page
        val offset = (currentPage - 1) * clearModel.pageSize
        // Same paging as loadHistoryPage. Each page loads only after the previous result arrives.
        clearModel.getChapterHistoryPage(getCurrentUserId(), offset, clearModel.pageSize).observeOnce(this) { histories ->
            if (histories.isEmpty()) {
                clearChapterHistoryAll()
            } else {
                val uploads = histories.map {
                    DChapterHistory(it.title, it.url, it.bookUrl, 1,
                        DateUtils.getCurrentDate().toInt(), DateUtils.getCurrentTime())
                }
                dataViewModel.uploadChapterHistories(uploads)
                if (histories.size >= clearModel.pageSize) {
                    loadChapterHistoryPage()
                } else {
                    clearChapterHistoryAll()
                }
            }
        }
    }

    /**
     * 清除所有历史记录
     */
    private fun clearChapterHistoryAll() {
        clearModel.deleteAllChapterHistories(getCurrentUserId())
        finishClearDelayed()
    }

    /**
     * 结束
     */
    private fun finishClearDelayed() {
        // The wait view hides and the toast shows 1000 ms after the last clear step has started.
        handler.postDelayed({
            showWait(false)
            ToastCenter.show(this, R.string.clear_data_completed)
        }, 1000)
    }

    /**
     * 更新清除按钮状态
     */
    private fun updateClearButtonState() {
        val isChecked = binding.cbHistory.isChecked || binding.cbBrowseHistory.isChecked
                || binding.cbCookies.isChecked || binding.cbWebStorage.isChecked
                || binding.cbAppCache.isChecked || binding.cbSearchHistory.isChecked
                || binding.cbChapterHistory.isChecked
        // The clear row stays hidden while no checkbox is checked.
        binding.rlClear.isVisible = isChecked
    }
}
