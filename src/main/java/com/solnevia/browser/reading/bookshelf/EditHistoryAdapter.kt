/*
 * Backs an editable history list using the same row layout and bookmark icon as the chapter
 * editor. A private selection list drives the checkboxes. Toggle, select-all and clear change it
 * and then rebind all rows, and convert rereads it on every bind so recycled rows stay correct.
 * The dark-mode setters choose the colors and backgrounds used on the next bind.
 */
package com.solnevia.browser.reading.bookshelf

import androidx.core.content.res.ResourcesCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.database.entity.ChapterHistory
import com.solnevia.browser.databinding.ItemChapterEditBinding

import com.chad.library.adapter.base.module.LoadMoreModule

class EditHistoryAdapter(
    histories: MutableList<ChapterHistory>,
    private var darkMode: Boolean
) : BaseQuickAdapter<ChapterHistory, BaseViewHolder>(R.layout.item_chapter_edit, histories), LoadMoreModule {
    /**
     * This is the same list object given to the base adapter, and selection totals are measured
     * against it.
     */
    private var histories: List<ChapterHistory> = histories
    private val selectedHistories = ArrayList<ChapterHistory>()

    // 判断是否全选
    fun isAllSelected(): Boolean {
        // Only the sizes are compared: 2 entries with 2 picks gives true, and an empty history is
        // never all selected.
        return histories.isNotEmpty() && selectedHistories.size == histories.size
    }

    // 切换选中状态
    fun toggleSelection(position: Int, history: ChapterHistory) {
        // ChapterHistory equality decides membership, so a second tap on an equal entry removes
        // it.
        if (selectedHistories.contains(history)) {
            selectedHistories.remove(history)
        } else {
            selectedHistories.add(history)
        }
        notifyDataSetChanged() // 刷新列表显示
    }

    // 全选/全不选切换
    fun toggleSelectAll() {
        // Returns early without rebinding when the history is empty.
        if(histories.isEmpty()){
            return
        }
        val isAllSelected = isAllSelected()
        if (isAllSelected) {
            // 当前是全选状态，切换为全不选
            selectedHistories.clear()
        } else if (!isAllSelected) {
            // 当前未全选，切换为全选
            selectedHistories.clear()
            // Clearing before adding keeps picks from being doubled: 4 entries with 3 picked end
            // with exactly 4, and calling again empties the list.
            selectedHistories.addAll(histories)
        }
        notifyDataSetChanged()
    }

    fun clearSelection() {
        selectedHistories.clear()
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, history: ChapterHistory) {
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
        if (history.url.startsWith("FILE###")) {
            // File entries must split into exactly two parts: "Doc###Folder" shows Doc over
            // Folder, and any other count shows the raw title and url.
            val contentArr = history.title.split("###")
            if (contentArr.size == 2) {
                binding.titleText.setText(contentArr[0])
                binding.subtitleText.setText(contentArr[1])
            } else {
                binding.titleText.setText(history.title)
                binding.subtitleText.setText(history.url)
            }
        } else {
            binding.titleText.setText(history.title)
            binding.subtitleText.setText(history.url)
        }

        binding.contentContainer.setBackgroundResource(if (darkMode) R.drawable.card_dark else R.drawable.card)
        binding.checkContainer.setBackgroundResource(if (darkMode) R.drawable.bookmark_check_dark else R.drawable.bookmark_check)
        binding.chapterIcon.setImageResource(if (darkMode) R.drawable.ic_bookmarks_dark else R.drawable.ic_bookmarks_light)

        // 选中状态处理
        binding.chapterCheckBox.isChecked = selectedHistories.contains(history)

    }

    /**
     * Hands out the live selection list, so later toggles change it for the caller.
     */
    fun getSelectedHistories(): List<ChapterHistory> {
        return selectedHistories
    }

    /**
     * Stores the flag without rebinding, so visible rows keep their old theme until refreshed.
     */
    fun setDarkMode(darkMode: Boolean) {
        this.darkMode = darkMode
    }

    /**
     * 切换模式并刷新数据
     * @param newDarkMode 是否为深色模式
     */
    fun setDarkModeAndRefresh(newDarkMode: Boolean) {
        // Rebinds every row so the new theme applies at once.
        this.darkMode = newDarkMode
        notifyDataSetChanged()
    }
}
