/*
 * Binds bookmark collect items into home grid cards, styling each for dark or light mode. A folder
 * item (type 0) shows its site count and a cover built from its child hosts; any other item shows
 * a single cover. Covers use a cached thumbnail when one exists, else a title text and an icon
 * resource. One special home collect entry is swapped for the entry of the currently stored search
 * engine before binding. The dark-mode and edit-mode flags are read on each bind.
 */
package com.solnevia.browser.page.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.bookmark.BookmarkCollects
import com.solnevia.browser.parcelable.CollectItem
import com.solnevia.browser.settings.search_engine.SearchEngineSettings
import app.util2.ImageCache as SiteThumbnails
import app.util2.toDate
import com.tencent.mmkv.MMKV

class PageHomeCollectAdapter(
    private var darkMode: Boolean,
    private var editMode: Boolean,
    collectItemList: MutableList<CollectItem>
) :
    BaseQuickAdapter<CollectItem, BaseViewHolder>(R.layout.item_home_collect, collectItemList) {

    override fun convert(holder: BaseViewHolder, item: CollectItem) {
        var itemToDisplay = item

        // The home collect entry is replaced by the entry for the engine stored under
        // search_engine in MMKV; stored values 1 to 7 pick that engine, and any other value, such
        // as 0, picks the default. The copy has an empty child host list and 0 in its last field.
        if (item.id == BookmarkCollects.homeCollect().id) {
            val engine = MMKV.defaultMMKV().getInt("search_engine", SearchEngineSettings.getDefaultSearchEngine())
            val base = when (engine) {
                1 -> BookmarkCollects.engine1()
                2 -> BookmarkCollects.engine2()
                3 -> BookmarkCollects.engine3()
                4 -> BookmarkCollects.engine4()
                5 -> BookmarkCollects.engine5()
                6 -> BookmarkCollects.engine6()
                7 -> BookmarkCollects.engine7()
                else -> BookmarkCollects.engineDefault()
            }
            itemToDisplay = CollectItem(
                base.id,
                base.type,
                base.level,
                base.father,
                base.self,
                base.title,
                base.domain,
                base.url,
                base.time.toDate().time,
                ArrayList(),
                0
            )
        }

        val textColor: Int =
            if (darkMode) R.color.text_medium_dark else R.color.text_medium_light
        val bgRes: Int = if (darkMode) R.drawable.bg_home_container_dark else
            R.drawable.bg_home_container_light
        //布局背景色
        holder.setBackgroundResource(R.id.layout_container, bgRes)
        //设置文本颜色以适应深色模式
        holder.setTextColorRes(R.id.tv_title, textColor)
        holder.setTextColorRes(R.id.tv_count, textColor)
        // Ellipsized title
        holder.setText(R.id.tv_title, itemToDisplay.getEllipsizeTitle())
        // The folder cover layout depends on the child host count: none shows the default internet
        // icon, one shows that site's thumbnail in the single image, and two or more fill the
        // grid.
        if (itemToDisplay.type == 0) {
            holder.setVisible(R.id.tv_count, true)
            holder.setText(R.id.tv_count, "${itemToDisplay.childCount}个网站")
            //显示收藏夹内的网站封面
            when (itemToDisplay.childHostList.size) {
                0 -> {
                    holder.setVisible(R.id.image_gird, false)
                    holder.setVisible(R.id.image_single, true)
                    holder.setVisible(R.id.tv_container, false)
                    holder.setImageResource(R.id.image_single, R.drawable.icon_internet)
                }
                1 -> {
                    holder.setVisible(R.id.image_gird, false)
                    holder.setVisible(R.id.image_single, true)
                    holder.setVisible(R.id.tv_container, false)
                    val bitmap = SiteThumbnails.bitmapFor(itemToDisplay.childHostList[0].url)
                    if (bitmap != null) {
                        holder.setImageBitmap(R.id.image_single, bitmap)
                    } else {
                        holder.setImageResource(R.id.image_single, R.drawable.icon_internet)
                    }
                }
                else -> {
                    holder.setVisible(R.id.image_gird, true)
                    holder.setVisible(R.id.image_single, false)
                    holder.setVisible(R.id.tv_container, false)
                    // The grid shows at most nine hosts; e.g. with 12 children, only the first 9
                    // are drawn.
                    val count = minOf(itemToDisplay.childHostList.size, 9)
                    val allHosts = itemToDisplay.childHostList.subList(0, count)
                    // Hide all cells first
                    holder.setVisible(checkViewIds[0], false); holder.setVisible(checkViewIds[1], false); holder.setVisible(checkViewIds[2], false)
                    holder.setVisible(checkViewIds[3], false); holder.setVisible(checkViewIds[4], false); holder.setVisible(checkViewIds[5], false)
                    holder.setVisible(checkViewIds[6], false); holder.setVisible(checkViewIds[7], false); holder.setVisible(checkViewIds[8], false)
                    // Apply host data
                    allHosts.forEachIndexed { index, collectHost ->
                      if (index in 0..checkViewIds.size - 1) {
                        // imagesIds, titlesIds and checkViewIds are parallel, so the same index
                        // addresses the cell, its image and its fallback title.
                        holder.setVisible(checkViewIds[index], true)
                        val thumb = SiteThumbnails.bitmapFor(collectHost.url)
                        // With a thumbnail the fallback title is hidden; without one, the title
                        // text and an icon resource derived from the url are shown instead.
                        if (thumb != null) {
                            holder.setVisible(titlesIds[index], false)
                            holder.setImageBitmap(imagesIds[index], thumb)
                        } else {
                            holder.setVisible(titlesIds[index], true)
                            holder.setText(titlesIds[index], SiteThumbnails.titleFor(collectHost.title, collectHost.url))
                            holder.setImageResource(imagesIds[index], SiteThumbnails.iconResFor(collectHost.url))
                        }
                      }
                    }
                }
            }
        } else {
            //非分类资源
            holder.setVisible(R.id.image_gird, false)
            holder.setVisible(R.id.tv_count, false)
            holder.setVisible(R.id.image_single, true)
            // A non-folder item uses the single image; tv_container serves as a text overlay only
            // when no thumbnail exists.
            val thumb = SiteThumbnails.bitmapFor(itemToDisplay.url)
            // 展示封面图片
            if (thumb != null) {
                holder.setVisible(R.id.tv_container, false)
                holder.setImageBitmap(R.id.image_single, thumb)
            } else {
                holder.setVisible(R.id.tv_container, true)
                holder.setText(R.id.tv_container, SiteThumbnails.titleFor(itemToDisplay.title, itemToDisplay.url))
                // 设置对应资源
                holder.setImageResource(R.id.image_single, SiteThumbnails.iconResFor(itemToDisplay.url))
            }

        }
        //编辑模式时显示删除按钮
        holder.setVisible(R.id.image_del, editMode)

    }

    val isEditMode: Boolean
        get() = editMode

    /**
     * Only stores the flag; rows already bound keep their old colors until they are rebound.
     */
    fun setDarkMode(darkMode: Boolean) {
        this.darkMode = darkMode
    }

    /**
     * Only stores the flag; delete buttons change on the next bind.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    /**
     * Nine view ids for each kind of grid cell view, ordered so that index i in each list belongs
     * to the same cell.
     */
    companion object {
        private val imagesIds = listOf<Int>(
            R.id.image_01,
            R.id.image_02,
            R.id.image_03,
            R.id.image_04,
            R.id.image_05,
            R.id.image_06,
            R.id.image_07,
            R.id.image_08,
            R.id.image_09
        )

        private val titlesIds = listOf<Int>(
            R.id.text_01,
            R.id.text_02,
            R.id.text_03,
            R.id.text_04,
            R.id.text_05,
            R.id.text_06,
            R.id.text_07,
            R.id.text_08,
            R.id.text_09
        )
        private val checkViewIds = listOf<Int>(
            R.id.check_01,
            R.id.check_02,
            R.id.check_03,
            R.id.check_04,
            R.id.check_05,
            R.id.check_06,
            R.id.check_07,
            R.id.check_08,
            R.id.check_09
        )
    }
}
