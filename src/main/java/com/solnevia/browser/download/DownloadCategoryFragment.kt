package com.solnevia.browser.download

import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.base.DownloadProgressEvent
import com.solnevia.browser.databinding.FragmentDownloadCategoryBinding
import com.solnevia.browser.download.adapter.DownloadCommonAdapter
import com.solnevia.browser.download.adapter.DownloadImageAdapter
import com.solnevia.browser.download.adapter.DownloadTaskAdapter
import com.solnevia.browser.download.adapter.DownloadVideoAdapter
import com.solnevia.browser.ui.popup.DeleteConfirmListener
import com.solnevia.browser.ui.popup.ExtractConfirmView
import com.lxj.xpopup.XPopup
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Status
import java.io.File

/**
 * One category page of the download screen (argument "index", see DownloadActivityNew's tabs):
 * 0 lists every download with its progress, pause/resume and cancel; the others list the completed
 * downloads of their file groups (DownloadUtils.getFileCategory); 7 ("Extracted") opens the extracted
 * files. A tap opens a completed file (an archive is offered for extraction, a video plays in the
 * floating player), a long press starts select mode.
 */
class DownloadCategoryFragment : BaseFragment<FragmentDownloadCategoryBinding>(R.layout.fragment_download_category) {

    private val model: DownloadCategoryFragmentModel by viewModels()
    private lateinit var adapter: BaseQuickAdapter<DownloadTask2, BaseViewHolder>
    private val index get() = arguments?.getInt("index", 0) ?: 0

    override fun createBinding(view: View): FragmentDownloadCategoryBinding = FragmentDownloadCategoryBinding.bind(view)

    override fun initViews() {
        adapter = when (index) {
            0 -> DownloadTaskAdapter(model.downloads).also { it.adapterViewModel = model }
            1 -> DownloadVideoAdapter(model.downloads).also { it.adapterViewModel = model }
            3 -> DownloadImageAdapter(3, 0, model.downloads).also { it.adapterViewModel = model }
            else -> DownloadCommonAdapter(model.downloads).also { it.adapterViewModel = model }
        }
        binding.recyclerView.layoutManager =
            if (index == 3) GridLayoutManager(context, 3) else LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> onItemClick(model.downloads[position]) }
        adapter.setOnItemLongClickListener { _, _, position ->
            model.loaded = true
            onItemClick(model.downloads[position])
            true
        }
        if (index == 7) {
            // The "Extracted" page lists no downloads: a tap on it opens the extracted files.
            adapter.setEmptyView(layoutInflater.inflate(R.layout.view_list_empty, null).apply {
                setOnClickListener { (activity as? DownloadActivityNew)?.openExtractedFiles() }
            })
        }
        if (index == 0) {
            adapter.addChildClickViewIds(R.id.llProgress2, R.id.btn_cancel)
            adapter.setOnItemChildClickListener { _, view, position ->
                val item = model.downloads[position].info
                if (view.id == R.id.btn_cancel) DownloadController.getInstance().delete(item.id)
                else when (item.status) {
                    Status.DOWNLOADING, Status.QUEUED -> DownloadController.getInstance().cancel(item.id)
                    Status.PAUSED, Status.ADDED -> DownloadController.getInstance().resume(item.id)
                    Status.FAILED -> DownloadController.getInstance().retryAll()
                    else -> Unit
                }
                loadDownloads()
            }
        }
        loadDownloads()
    }

    private fun onItemClick(task: DownloadTask2) {
        val tag = task.info.tag ?: ""
        if (model.loaded) {
            if (!model.names.remove(tag)) model.names.add(tag)
            adapter.notifyDataSetChanged()
        } else if (task.info.status == Status.COMPLETED) {
            val host = activity as? DownloadActivityNew
            val file = File(task.info.file)
            if (host != null && DownloadUtils.getFileCategory(file.name) == 6) {
                // An archive is extracted on confirmation (the screen asks for a password if needed).
                XPopup.Builder(host).asCustom(ExtractConfirmView(host, file.name, object : DeleteConfirmListener {
                    override fun onConfirm(alsoDeleteFile: Boolean) = host.promptExtractPassword(file.path)
                })).show()
            } else if (host != null && DownloadUtils.getFileCategory(file.name) == 1) {
                // A video plays in the floating player (DownloadActivityNew.openTask).
                host.openTask(task)
            } else {
                FileOpener.open(requireContext(), task.info.file)
            }
        }
    }

    /** The file groups listed on this page. */
    private fun groups(): List<Int> = when (index) {
        1 -> listOf(1)
        2 -> listOf(3)
        3 -> listOf(0)
        4 -> listOf(2, 4)
        5 -> listOf(5)
        6 -> listOf(6)
        8 -> listOf(7)
        else -> emptyList()
    }

    fun loadDownloads() {
        if (!isViewAttached()) return
        val controller = DownloadController.getInstance()
        if (index == 0) {
            controller.getAllDownloads { show(it) }
            return
        }
        val found = mutableListOf<Download>()
        val pending = groups().toMutableList()
        if (pending.isEmpty()) show(found)
        for (group in groups()) {
            controller.getCompletedByGroup(group) {
                found.addAll(it)
                pending.remove(group)
                if (pending.isEmpty()) show(found.sortedByDescending { d -> d.created })
            }
        }
    }

    fun reload() = loadDownloads()

    private fun show(downloads: List<Download>) {
        if (!isViewAttached()) return
        model.downloads.clear()
        downloads.mapTo(model.downloads) { DownloadTask2(DownloadItem.create(it), File(it.file).name) }
        model.count = model.downloads.size
        model.loaded = model.loaded && model.downloads.isNotEmpty()
        adapter.notifyDataSetChanged()
    }

    /** Updates the row of the download in [event], or reloads when it is not listed yet. */
    fun handleProgress(event: DownloadProgressEvent) {
        if (!isViewAttached()) return
        val download = event.download
        val position = model.downloads.indexOfFirst { it.info.id == download.id }
        if (position < 0 || model.downloads[position].info.status != download.status) {
            loadDownloads()
            return
        }
        val row = DownloadTask2(download, model.downloads[position].title)
        model.downloads[position] = row
        adapter.notifyItemChanged(position, row)
    }

    /** Redraws the row of the download with [tag] once its thumbnail was written. */
    fun onThumbnailReady(tag: String) {
        if (!isViewAttached()) return
        val position = model.downloads.indexOfFirst { it.info.tag == tag }
        if (position >= 0) adapter.notifyItemChanged(position)
    }

    fun exitSelectMode() {
        if (!isViewAttached()) return
        model.loaded = false
        model.names.clear()
        adapter.notifyDataSetChanged()
    }

    /** Leaves select mode; true when the back press was used for that. */
    fun handleBackPressed(): Boolean {
        if (!model.loaded) return false
        exitSelectMode()
        return true
    }
}
