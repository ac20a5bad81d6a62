/*
 * Shows either a settings panel or a single-task detail panel in one fragment, and fills statistic
 * fields when DownloadStats.refresh calls back while the view is still attached. showTask binds a
 * task's size, file name and URL, and showSettings switches back to settings. On each resume the
 * panel is reset from the "type" argument.
 */
package com.solnevia.browser.download

import android.view.View
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.databinding.FragmentDownloadDetailBinding
import com.solnevia.browser.download.DownloadTask2

class DownloadDetailFragment : BaseFragment<FragmentDownloadDetailBinding>(R.layout.fragment_download_detail) {

    override fun createBinding(view: View): FragmentDownloadDetailBinding = FragmentDownloadDetailBinding.bind(view)

    override fun initViews() {
        binding.llSetting.setOnClickListener { onSettingClicked(it) }
        binding.llDetail.setOnClickListener { onDetailClicked(it) }
        DownloadStats.refresh { if (isViewAttached()) bindStats() }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so a task panel opened by showTask goes back to the
        // argument's mode, which is 0 (settings) when "type" is absent.
        arguments?.let { showMode(it.getInt("type", 0)) }
    }

    fun hideAll() {
        // Binding is touched only while the fragment is added and its view exists; otherwise the
        // call does nothing.
        if (!isAdded || isDetached || !isViewReady) return
        binding.llSetting.visibility = View.GONE
        binding.llDetail.visibility = View.GONE
    }

    fun showTask(task: DownloadTask2) {
        if (!isAdded || isDetached || !isViewReady) return
        showMode(1)
        bindTask(task)
    }

    fun showSettings() {
        if (!isAdded || isDetached || !isViewReady) return
        showMode(0)
    }

    private fun bindStats() {
        val stats = DownloadStats.holder
        binding.secondText.text = stats.totalCount
        binding.ninthText.text = stats.completedCount
        binding.twelfthText.text = stats.totalSize
        binding.fifthText.text = stats.failedCount
    }

    private fun bindTask(task: DownloadTask2) {
        binding.thirdText.text = task.title
        binding.eighthText.text = DownloadUtils.formatSize(task.info.total)
        // Only the last path segment is shown, so "/sdcard/Download/a.apk" displays "a.apk".
        binding.sixthText.text = java.io.File(task.info.file).name
        binding.tenthText.text = task.info.url
        binding.firstText.setOnClickListener {
            baseActivity?.setClipboardText("链接", task.info.url)
        }
    }

    // 0 shows the settings panel, 1 shows the task detail panel
    private fun showMode(type: Int) {
        // Any value other than 0 or 1 leaves both panels as they were.
        when (type) {
            0 -> {
                binding.llSetting.visibility = View.VISIBLE
                binding.llDetail.visibility = View.GONE
            }
            1 -> {
                binding.llSetting.visibility = View.GONE
                binding.llDetail.visibility = View.VISIBLE
            }
            else -> {}
        }
    }

    private fun onSettingClicked(view: View) = Unit

    private fun onDetailClicked(view: View) = Unit

    companion object
}
