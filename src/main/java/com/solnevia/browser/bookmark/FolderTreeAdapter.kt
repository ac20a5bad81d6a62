/*
 * Binds one Folder per row, indenting it by depth and checking the row whose id equals selectedId.
 */
package com.solnevia.browser.bookmark

import android.widget.CheckBox
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.parcelable.Folder

class FolderTreeAdapter(folderList: MutableList<Folder>) :
    BaseQuickAdapter<Folder, BaseViewHolder>(R.layout.cell_folder_2, folderList) {

    /**
     * Starts at 0, so before setSelectedId is called a folder with id 0 shows as checked.
     */
    private var selectedId: Int = 0

    override fun convert(holder: BaseViewHolder, item: Folder) {
        holder.setText(R.id.title, item.title)

        holder.setImageResource(R.id.favicon, R.drawable.search_folder)

        val space = holder.getView<LinearLayout>(R.id.layout1)
        val padding =
            context.resources.getDimensionPixelOffset(R.dimen.global_margin_5)
        // The indent grows linearly with level: if global_margin_5 resolves to 10 px, a level-3
        // folder gets a 30 px spacer.
        val spaceWidth = item.level * padding
        space.layoutParams.width = spaceWidth
        space.layoutParams.height = padding

        val checkbox = holder.getView<CheckBox>(R.id.checkbox)

        checkbox.isChecked = selectedId == item.id
    }

    fun setSelectedId(selectedId: Int) {
        this.selectedId = selectedId
    }

}
