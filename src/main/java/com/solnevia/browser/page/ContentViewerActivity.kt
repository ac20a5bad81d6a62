/*
 * Shows a chapter's text for a URL passed in by the caller and lets the user copy it.
 * startActivity puts the title and URL extras on the intent. setupToolbar reads them into the view
 * model, wires the header to back navigation and the container to a popup menu, then loads the
 * chapter by URL for the current user. The loaded text goes to the text view and to
 * viewModel.content, and the menu's first option copies that cached text to the clipboard.
 */
package com.solnevia.browser.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.database.entity.Chapter
import com.solnevia.browser.databinding.ActivityContentViewerBinding
import com.solnevia.browser.ui.popup.ContentMoreView
import com.solnevia.browser.ui.popup.PositionListener as OptionSelectListener
import com.solnevia.browser.ui.popup.ToastCenter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

class ContentViewerActivity : BaseActivity() {
    /**
     * Assigned in createContentView, so it must not be read before the content view is created.
     */
    lateinit var binding: ActivityContentViewerBinding

    private val viewModel by viewModels<ContentViewerActivityModel>()

    companion object {
        // Launched for a result with request code 10000, which the caller's result handling has to
        // match.
        fun startActivity(activity: Activity, title: String, url: String) {
            val intent = Intent(activity, ContentViewerActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            activity.startActivityForResult(intent, 10000)
        }

        private fun showMoreMenu(
            popupBuilder: XPopup.Builder,
            activity: ContentViewerActivity,
            view: View
        ) {
            popupBuilder.popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(ContentMoreView(activity).setListener(object : OptionSelectListener {
                    override fun onItemSelected(index: Int) {
                        // Only index 0 has an action; any other index is ignored.
                        when (index) {
                            0 -> onContentMenuSelected(activity)
                        }
                    }
                }))
                .show()
        }

        // A null chapter shows a toast and leaves viewModel.content empty, which turns the copy
        // option into a no-op.
        private fun applyChapter(activity: ContentViewerActivity, chapter: Chapter?) {
            if (chapter == null) {
                ToastCenter.show(activity, R.string.toast_read_no_chapter)
                return
            }
            activity.binding.contentText.setText(chapter.content)
            activity.viewModel.content = chapter.content
        }

        fun onContentMenuSelected(activity: ContentViewerActivity) {
            activity.showContentDialog()
        }

        private fun onBackButtonClick(activity: ContentViewerActivity, view: View) {
            activity.onBackPressed()
        }
    }

    /**
     * Copies the cached text under the clipboard label; while content is empty, before loading
     * finishes or after a missing chapter, nothing is copied.
     */
    private fun showContentDialog() {
        if (viewModel.content.isNotEmpty()) {
            setClipboardText("内容", viewModel.content, R.string.toast_clipboard)
        }
    }

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityContentViewerBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        // 获取Intent中携带的数据
        intent?.apply {
            // Missing extras become empty strings, so the empty-URL check below catches a missing
            // URL.
            viewModel.title = getStringExtra("title") ?: ""
            viewModel.url = getStringExtra("url") ?: ""
        }
        // 头部事件
        binding.headerLayout.setOnClickListener {
            onBackButtonClick(this, it)
        }
        binding.titleText.setText(viewModel.title)
        // The builder is created once, anchored to the container, and reused every time the menu
        // opens.
        val popupBuilder = XPopup.Builder(this).atView(binding.container)
        binding.container.setOnClickListener {
            showMoreMenu(popupBuilder, this, it)
        }
        // 加载数据
        if (viewModel.url.isNotEmpty()) {
            // The chapter lookup is keyed by both the current user id and the URL, and its result
            // is passed to applyChapter.
            viewModel.getChapterByUrl(getCurrentUserId(), viewModel.url)
                .observeOnce(this) { applyChapter(this, it) }
        } else {
            ToastCenter.show(this, R.string.toast_read_no_chapter)
        }
    }
}
