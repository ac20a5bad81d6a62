package com.solnevia.browser.download

import android.view.View
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.databinding.FragmentDownloadSettingBinding

/**
 * Shows the current download settings as read-only text.
 */
class DownloadSettingFragment : BaseFragment<FragmentDownloadSettingBinding>(R.layout.fragment_download_setting) {

    /**
     * Values are read from DownloadSettings only when initViews runs; a later settings change shows
     * only after another call.
     */
    private fun bindSettingTexts() {
        with(DownloadSettings) {
            binding.tvPath.text = pathText()
            binding.tvTaskCount.text = taskCountText()
            binding.tvThreadCount.text = threadCountText()
            binding.tvNetwork.text = networkText()
        }
    }
    override fun initViews() {
        bindSettingTexts()
    }
    override fun createBinding(view: View): FragmentDownloadSettingBinding {
        return FragmentDownloadSettingBinding.bind(view)
    }
}
