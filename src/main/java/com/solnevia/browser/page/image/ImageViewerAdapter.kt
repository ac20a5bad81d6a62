/*
 * Binds each url to a thumbnail loaded with Glide, reading the list shared with the view model.
 * The selection dot is shown only on the row whose layout position equals the model's position.
 */
package com.solnevia.browser.page.image

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R

class ImageViewerAdapter(
    private val viewModel: ImageViewerActivityModel,
    urlList: MutableList<String>
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image_viewer, urlList) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val imageView = holder.getView<ImageView>(R.id.image_viewer_imageview)
        Glide.with(context).load(item).into(imageView)
        holder.setVisible(R.id.image_viewer_dot, holder.layoutPosition == viewModel.position)
    }
}
