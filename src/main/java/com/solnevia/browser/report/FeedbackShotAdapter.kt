/*
 * Binds each item path to one grid cell. A path that decodes to a bitmap shows that image with a
 * delete button, while an empty or undecodable path shows only the add button. Images are decoded
 * from file again on every bind.
 */
package com.solnevia.browser.report

import android.graphics.BitmapFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R

class FeedbackShotAdapter(paths: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_feedback_shot, paths) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val bitmap = BitmapFactory.decodeFile(item)
        if (bitmap != null) {
            holder.setVisible(R.id.iv_add_shot_btn, false)
            holder.setVisible(R.id.iv_delete_shot_btn, true)
            holder.setVisible(R.id.iv_shot_view, true)
            holder.setImageBitmap(R.id.iv_shot_view, bitmap)
        } else {
            holder.setVisible(R.id.iv_add_shot_btn, true)
            holder.setVisible(R.id.iv_delete_shot_btn, false)
            holder.setVisible(R.id.iv_shot_view, false)
        }
    }
}
