/*
 * Base adapter for the page grids, with drag and swipe support. isDark and isEditing are mutable
 * so the fragment can change them before redrawing, and checkedPages is read when each item is
 * bound.
 */
package com.solnevia.browser.page.multi

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.parcelable.Page
import com.chad.library.adapter.base.module.DraggableModule

abstract class BaseMultiPageAdapter(
    var isDark: Boolean,
    var isEditing: Boolean,
    val itemWidth: Int,
    pages: MutableList<Page>,
    val checkedPages: MutableList<Page>,
    @LayoutRes layoutResId: Int
) : BaseQuickAdapter<Page, BaseViewHolder>(layoutResId, pages), DraggableModule
