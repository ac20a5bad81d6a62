package adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import kotlin.LazyThreadSafetyMode

/**
 * Base class for Binder.
 *
 * [Context] 通过 [attachContext] 注入；注入之前调用 [getContext] 会抛出 [IllegalStateException]。
 */
abstract class BaseBinderAdapter<T, VH : BaseViewHolder> {

    /**
     * Item view indexes, created lazily.
     */
    val itemIndexes : ArrayList<Int> by lazy(mode = LazyThreadSafetyMode.NONE) {
        // NONE skips locking, so two threads reaching this on first access at the same time could
        // each build a list. Use these lists from one thread.
        ArrayList<Int>()
    }

    /**
     * Item header indexes, created lazily.
     */
    val headerIndexes : ArrayList<Int> by lazy(mode = LazyThreadSafetyMode.NONE) {
        ArrayList<Int>()
    }

    /**
     * 创建 ViewHolder
     *
     */
    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH

    /**
     * 填充 Item 数据
     *
     * @param holder 缓存 Item 数据与视图映射
     * @param data 基于 [BaseViewHolder] 映射的 Item 数据
     */
    abstract fun convert(holder: VH, data: T)

    /**
     * 带 payloads 填充 Item 数据
     *
     */
    open fun convertPayloads(holder: VH, data: T, payloads: List<Any>) {}

    open fun onViewDetachedFromWindow(holder: VH) {}

    open fun onViewAttachedToWindow(holder: VH) {}

    open fun onFailedToRecycleView(holder: VH): Boolean = false

    /**
     * ItemView点击回调接口
     *
     */
    open fun onItemClick(adapter: VH, view: View, item: T, position: Int){

    }

    /**
     * ItemView 长按点击回调接口
     *
     */
    open fun onItemLongClick(adapter: VH, view: View, item: T, position: Int): Boolean {
        return false
    }

    /**
     * ItemChildView点击回调接口
     *
     */
    open fun onItemChildClick(adapter: VH, view: View, item: T, position: Int) {

    }

    /**
     * ItemChildView 长按点击回调接口
     *
     */
    open fun onItemChildLongClick(
        adapter: VH,
        view: View,
        item: T,
        position: Int
    ): Boolean {
        return false
    }

    /**
     * Set only by attachContext. Read it through getContext, which checks whether it has been set.
     */
    private lateinit var context: Context

    /**
     * Attach a [Context] instance.
     *
     */
    fun attachContext(context: Context) {
        // A later call replaces the Context stored earlier.
        this.context = context
    }

    /**
     * 获取Context。未注入时抛出 [IllegalStateException]。
     *
     */
    fun getContext(): Context {
        // error() throws IllegalStateException with this message, so callers never receive an
        // unset Context.
        return if (!this::context.isInitialized) error(
            "This $this has not been attached to BaseBinderAdapter yet.\n" +
                "                    You should not call the method before onCreateViewHolder()."
        )
        else this.context

    }
}
