/*
 * Backs an editable chapter list in which each row shows a title and subtitle in light or dark
 * colors, plus a checkbox. A private selection list decides which boxes are ticked. The toggle,
 * select-all and clear calls change that list and then rebind every row, and convert reads it
 * again on each bind so recycled rows show the right state. Callers read the picks through
 * getSelectedChapters.
 */
package com.solnevia.browser.reading.bookshelf

import androidx.core.content.res.ResourcesCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.database.entity.Chapter
import com.solnevia.browser.databinding.ItemChapterEditBinding

import com.chad.library.adapter.base.module.LoadMoreModule

class EditBookmarksAdapter(
    bookmarks: MutableList<Chapter>,
    private var darkMode: Boolean
) : BaseQuickAdapter<Chapter, BaseViewHolder>(R.layout.item_chapter_edit, bookmarks), LoadMoreModule {
    /**
     * This is the same list object passed to the base adapter, and both isAllSelected and
     * toggleSelectAll measure against it.
     */
    private var chapters: List<Chapter> = bookmarks
    private val selectedChapters = ArrayList<Chapter>()

    // 判断是否全选
    fun isAllSelected(): Boolean {
        // Only the counts are compared: 3 chapters with 3 picks gives true, and an empty list is
        // never all selected.
        return chapters.isNotEmpty() && selectedChapters.size == chapters.size
    }

    // 切换选中状态
    fun toggleSelection(position: Int, chapter: Chapter) {
        // Membership uses Chapter equality, so tapping an equal item a second time removes it.
        if (selectedChapters.contains(chapter)) {
            selectedChapters.remove(chapter)
        } else {
            selectedChapters.add(chapter)
        }
        notifyDataSetChanged() // 刷新列表显示
    }

    // 全选/全不选切换
    fun toggleSelectAll() {
        // With nothing to select, the method returns without rebinding the rows.
        if(chapters.isEmpty()){
            return
        }
        val isAllSelected = isAllSelected()
        if (isAllSelected) {
            // 当前是全选状态，切换为全不选
            selectedChapters.clear()
        } else if (!isAllSelected) {
            // 当前未全选，切换为全选
            selectedChapters.clear()
            // Clearing first keeps earlier picks from being doubled: with 5 chapters and 2 picked,
            // the result is exactly 5 picks, and the next call empties the list.
            selectedChapters.addAll(chapters)
        }
        notifyDataSetChanged()
    }

    fun clearSelection() {
        selectedChapters.clear()
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, chapter: Chapter) {
        val binding = ItemChapterEditBinding.bind(holder.itemView)

        // 加载颜色资源
        val primary = ResourcesCompat.getColor(
            context.resources,
            if (darkMode) R.color.colorPrimary else R.color.colorPrimaryLight,
            null
        )


        val secondary = ResourcesCompat.getColor(
            context.resources,
            if (darkMode) R.color.colorSecondary else R.color.colorSecondaryLight,
            null
        )

        // 应用颜色
        binding.titleText.setTextColor(primary)
        binding.subtitleText.setTextColor(secondary)
        // 文件条目：标题以 "###" 分隔为主标题和副标题
        if (chapter.url.startsWith("FILE###")) {
            // Only file entries split their title. "Name###Path" shows Name over Path, while a
            // title with no separator or with several separators falls back to the raw title and
            // url.
            val contentArr = chapter.title.split("###")
            if (contentArr.size == 2) {
                binding.titleText.setText(contentArr[0])
                binding.subtitleText.setText(contentArr[1])
            } else {
                binding.titleText.setText(chapter.title)
                binding.subtitleText.setText(chapter.url)
            }
        } else {
            binding.titleText.setText(chapter.title)
            binding.subtitleText.setText(chapter.url)
        }

        binding.contentContainer.setBackgroundResource(if (darkMode) R.drawable.card_dark else R.drawable.card)
        binding.checkContainer.setBackgroundResource(if (darkMode) R.drawable.bookmark_check_dark else R.drawable.bookmark_check)
        binding.chapterIcon.setImageResource(if (darkMode) R.drawable.ic_bookmarks_dark else R.drawable.ic_bookmarks_light)

        // 选中状态处理
        binding.chapterCheckBox.isChecked = selectedChapters.contains(chapter)

    }

    /**
     * Returns the live selection list rather than a copy, so later toggles change what the caller
     * holds.
     */
    fun getSelectedChapters(): List<Chapter> {
        return selectedChapters
    }

    /**
     * Only stores the flag: rows already drawn keep their old colors until rebound, unlike
     * setDarkModeAndRefresh, which rebinds them.
     */
    fun setDarkMode(darkMode: Boolean) {
        this.darkMode = darkMode
    }

    /**
     * 切换模式并刷新数据
     * @param newDarkMode 是否为深色模式
     */
    fun setDarkModeAndRefresh(newDarkMode: Boolean) {
        this.darkMode = newDarkMode
        notifyDataSetChanged()
    }
}
