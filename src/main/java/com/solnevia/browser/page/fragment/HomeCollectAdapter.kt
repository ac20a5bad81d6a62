/*
 * Binds each bookmark entry into a grid cell whose layout depends on the entry's id and type. The
 * ids -1 and -2 become add-entry and add-folder tiles. Folders show a child count and either one
 * icon or a 3×3 thumbnail grid. Links show a cached site icon or a letter placeholder. The
 * search-engine entry is replaced at bind time by the engine stored in MMKV. The dark-mode and
 * edit-mode flags are read during each bind, so changing them only affects rows bound afterwards.
 */
package com.solnevia.browser.page.fragment

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.bookmark.DefaultBookmarks
import com.solnevia.browser.parcelable.CollectItem
import com.solnevia.browser.settings.search_engine.BaiduEngine
import com.tencent.mmkv.MMKV
import app.util2.DateUtils
import app.util2.ImageCache

/**
 * The dark-mode flag picks the background and text colours; the edit-mode flag, together with the
 * entry's id and type, decides whether the delete button shows. The list passed in becomes the
 * adapter's data.
 */
class HomeCollectAdapter(
    private var darkMode: Boolean,
    var editMode: Boolean,
    collectItemList: MutableList<CollectItem>
) : BaseQuickAdapter<CollectItem, BaseViewHolder>(R.layout.holder_collect_item, collectItemList) {

    // 九宫格各格的容器 View ID 列表
    private val checkIds = listOf(
        R.id.book_1, R.id.book_2, R.id.book_3,
        R.id.book_4, R.id.book_5, R.id.book_6,
        R.id.book_7, R.id.book_8, R.id.book_9,
    )
    // 九宫格的 ImageView View ID 列表
    private val imageIds = listOf(
        R.id.book_icon_1, R.id.book_icon_2, R.id.book_icon_3,
        R.id.book_icon_4, R.id.book_icon_5, R.id.book_icon_6,
        R.id.book_icon_7, R.id.book_icon_8, R.id.book_icon_9,
    )
    // 九宫格的 TextView View ID 列表
    private val textIds = listOf(
        R.id.char_1, R.id.char_2, R.id.char_3,
        R.id.char_4, R.id.char_5, R.id.char_6,
        R.id.char_7, R.id.char_8, R.id.char_9,
    )

    /**
     * 将收藏项数据绑定到 ViewHolder
     *
     * 根据项类型（文件夹/网址）和子节点情况，
     * 分别显示不同的视图组合（仅标题、单个图标、九宫格等）
     *
     * @param holder ViewHolder 实例
     * @param item 收藏项数据
     */
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: CollectItem) {
        // Assigned once in either branch. Every later step reads this value, except the
        // delete-button check at the end, which reads the original item.
        val collectItem: CollectItem
        // 搜索引擎收藏项特殊处理：替换为当前选中的搜索引擎信息
        if (item.id == DefaultBookmarks.searchEngineCollect.id) {
            // Reads the stored engine rank and uses BaiduEngine.rank when the key is missing.
            // Ranks 1 to 6 pick a specific engine entry; any other value falls back to the Baidu
            // entry.
            val collect = when(MMKV.defaultMMKV().getInt("search_engine", BaiduEngine.rank)) {
                1 -> DefaultBookmarks.bingCollect
                2 -> DefaultBookmarks.sogouCollect
                3 -> DefaultBookmarks.so360Collect
                4 -> DefaultBookmarks.shenmaCollect
                5 -> DefaultBookmarks.toutiaoCollect
                6 -> DefaultBookmarks.googleCollect
                else -> DefaultBookmarks.baiduSearchCollect
            }
            // Builds a fresh entry from the chosen engine. Host is copied from its domain, time is
            // the .time of what DateUtils.parseSecond returns for the engine's time text, and the
            // child list and count start empty.
            collectItem = CollectItem(
                id = collect.id,
                type = collect.type,
                display = collect.display,
                level = collect.level,
                father = collect.father,
                self = collect.self,
                title = collect.title,
                host = collect.domain,
                url = collect.url,
                time = DateUtils.parseSecond(collect.time).time,
                childHostList = ArrayList(),
                childCount = 0,
            )
        } else {
            collectItem = item
        }
        // 设置背景：深色/浅色模式下使用不同的背景 Drawable
        @Suppress("DEPRECATION") val uniInt: Int  = if (darkMode) R.drawable.bg_book_dark else R.drawable.bg_book
        val colorRes = if (darkMode) R.color.color_shark_dark else R.color.color_shark_light
        holder.setBackgroundResource(R.id.book_content, uniInt)
        holder.setTextColorRes(R.id.book_title, colorRes)
        holder.setTextColorRes(R.id.book_hosts, colorRes)
        // The title is set for every kind of entry, including the two create tiles.
        holder.setText(R.id.book_title, collectItem.ellipsizeTitle)
        // 根据 ID 分支处理不同类型的展示项
        when (collectItem.id) {
            -1 -> {
                // 加号建项：仅显示加号图标
                holder.setVisible(R.id.book_hosts, false)
                // Rows are recycled, so each branch sets the visibility of every part it relies
                // on. Here everything except the plus image is hidden.
                holder.setVisible(R.id.book_icons, false)
                holder.setVisible(R.id.book_icon, false)
                holder.setVisible(R.id.book_plus, true)
                holder.setVisible(R.id.book_char, false)
                // Restores the plus image if this reused view last showed the folder image.
                val plusView = holder.getView<ImageView>(R.id.book_plus)
                // The tag holds whatever the -2 branch saved. A saved Drawable is put back. A
                // saved Unit makes as? yield null, which clears the image. The tag is never reset,
                // so it keeps the first image saved.
                plusView.tag?.let { plusView.setImageDrawable(it as? Drawable) }
            }
            -2 -> {
                // 文件夹建项：显示加号位，并换成新建文件夹图标
                holder.setVisible(R.id.book_hosts, false)
                holder.setVisible(R.id.book_icons, false)
                holder.setVisible(R.id.book_icon, false)
                holder.setVisible(R.id.book_plus, true)
                holder.setVisible(R.id.book_char, false)
                val imageView = holder.getView<ImageView>(R.id.book_plus)
                // Saves the plus image only the first time this view becomes a folder tile. When
                // there is no drawable it stores Unit, so the tag is still non-null and the save
                // is not repeated.
                if (imageView.tag == null) imageView.tag = imageView.drawable ?: Unit
                imageView.setImageResource(R.drawable.ic_holder_add_folder)
            }
            else -> {
                // 普通收藏项：根据子节点数量显示不同视图
                holder.setVisible(R.id.book_plus, false)
                when (collectItem.type) {
                    0 -> {
                        // 文件夹类型
                        holder.setVisible(R.id.book_hosts, true)
                        // The text uses childCount, while the icon choice below uses the size of
                        // childHostList, so the two numbers can differ.
                        holder.setText(R.id.book_hosts, "${collectItem.childCount}个网站")
                        when (collectItem.childHostList.size) {
                            0 -> {
                                // 无子节点：显示文件夹图标
                                holder.setVisible(R.id.book_icons, false)
                                holder.setVisible(R.id.book_icon, true)
                                holder.setVisible(R.id.book_char, false)
                                holder.setImageResource(R.id.book_icon, R.drawable.ic_holder_folder)
                            }
                            1 -> {
                                // 仅 1 个子节点：显示该子项的图标
                                holder.setVisible(R.id.book_icons, false)
                                holder.setVisible(R.id.book_icon, true)
                                holder.setVisible(R.id.book_char, false)
                                // Looks up the cached bitmap by the single child's url and falls
                                // back to the folder icon when none is cached.
                                val bitmap = ImageCache.loadCachedBitmap(collectItem.childHostList[0].url)
                                if (bitmap != null) {
                                    holder.setImageBitmap(R.id.book_icon, bitmap)
                                } else {
                                    holder.setImageResource(R.id.book_icon, R.drawable.ic_holder_folder)
                                }
                            }
                            else -> {
                                // 多个子节点：使用 3×3 九宫格显示前 9 个子项图标
                                holder.setVisible(R.id.book_icons, true)
                                holder.setVisible(R.id.book_icon, false)
                                holder.setVisible(R.id.book_char, false)
                                // All nine cells are hidden first, so cells left over from a
                                // larger folder in a recycled view disappear; the loop then shows
                                // one cell per child.
                                holder.setVisible(R.id.book_1, false)
                                holder.setVisible(R.id.book_2, false)
                                holder.setVisible(R.id.book_3, false)
                                holder.setVisible(R.id.book_4, false)
                                holder.setVisible(R.id.book_5, false)
                                holder.setVisible(R.id.book_6, false)
                                holder.setVisible(R.id.book_7, false)
                                holder.setVisible(R.id.book_8, false)
                                holder.setVisible(R.id.book_9, false)
                                // Takes at most nine children. With 12 children, indices 0 to 8
                                // fill every cell; with 4 children, cells 1 to 4 show and cells 5
                                // to 9 stay hidden.
                                collectItem.childHostList.subList(0, collectItem.childHostList.size.coerceAtMost(9)).forEachIndexed { index, hostItem ->
                                    if (index in checkIds.indices) {
                                        holder.setVisible(checkIds[index], true)
                                        val bitmap = ImageCache.loadCachedBitmap(hostItem.url)
                                        if (bitmap != null) {
                                            holder.setVisible(textIds[index], false)
                                            holder.setImageBitmap(imageIds[index], bitmap)
                                        } else {
                                            // 无缓存图标时，显示文字占位
                                            holder.setVisible(textIds[index], true)
                                            // Without a cached icon, the cell shows a letter built
                                            // from the title and url over a placeholder image
                                            // chosen per url.
                                            holder.setText(textIds[index], ImageCache.initialLetter(hostItem.title, hostItem.url))
                                            holder.setImageResource(imageIds[index], ImageCache.getPlaceholderId(hostItem.url))
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        // 网址类型：隐藏统计数与九宫格，显示网站图标或文字占位
                        holder.setVisible(R.id.book_hosts, false)
                        holder.setVisible(R.id.book_icons, false)
                        holder.setVisible(R.id.book_icon, true)
                        // A link looks up its icon by its own url; the letter view is shown only
                        // when no bitmap is cached.
                        val bitmap = ImageCache.loadCachedBitmap(collectItem.url)
                        if (bitmap != null) {
                            holder.setVisible(R.id.book_char, false)
                            holder.setImageBitmap(R.id.book_icon, bitmap)
                        } else {
                            // 无缓存图标时，显示文字占位与占位背景
                            holder.setVisible(R.id.book_char, true)
                            holder.setText(R.id.book_char, ImageCache.initialLetter(collectItem.title, collectItem.url))
                            holder.setImageResource(R.id.book_icon, ImageCache.getPlaceholderId(collectItem.url))
                        }
                    }
                }
            }
        }
        // Uses the original item's id and type, not the substituted search-engine copy. Delete
        // therefore shows only in edit mode for ids above 100 with a type above 0, so folders
        // (type 0) and the create tiles never show it.
        holder.setVisible(R.id.book_delete, editMode && item.id > 100 && item.type > 0)
    }

    /** 切换深色模式 */
    fun setDarkMode(darkMode: Boolean) {
        // Only stores the flag. Rows already on screen keep their colours until convert runs again
        // for them.
        this.darkMode = darkMode
    }
}
