/*
 * Shows the download settings screen, with labels for the image, audio, video and base download
 * directories read from DownloadDirectories. createContentView inflates the binding first, and
 * setupToolbar and onResume rely on it. Both of those call refreshLabels, so the labels are read
 * again each time the screen comes back. When permission request 10010 is granted, the code reads
 * the label text that matches the view model's selectedMode; when it is denied, a toast is shown.
 */
package com.solnevia.browser.download

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityDownloadSettingBinding
import com.solnevia.browser.ui.popup.ToastCenter

class DownloadSettingActivity : BaseActivity(), BaseActivity.PermissionCallback {

    /**
     * 视图绑定类，用于访问布局中的视图
     */
    lateinit var binding: ActivityDownloadSettingBinding

    /**
     * 创建内容视图
     * @param inflater 布局填充器
     * @return 根视图
     */
    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityDownloadSettingBinding.inflate(inflater)
        return binding.root
    }

    /**
     * 是否显示工具栏
     * @return 始终返回 true，显示工具栏
     */
    override fun shouldShowToolbar(): Boolean {
        return true
    }

    /**
     * 设置工具栏
     * @param savedInstanceState 保存的实例状态
     */
    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        binding.toolbarBinding.titleText.text = getString(R.string.download)
        binding.toolbarBinding.btnBack.setOnClickListener { onBackPressed() }
        refreshLabels()
    }

    /**
     * ViewModel 实例
     */
    private val viewModel: DownloadSettingActivityModel by viewModels()

    /**
     * The label order does not follow the field names: firstText shows the image dir, secondText
     * the base dir, thirdText the audio dir and fourthText the video dir.
     */
    private fun refreshLabels() {
        binding.firstText.text = DownloadDirectories.getImageDir()
        binding.thirdText.text = DownloadDirectories.getAudioDir()
        binding.fourthText.text = DownloadDirectories.getVideoDir()
        binding.secondText.text = DownloadDirectories.getBaseDir()
    }

    // 读取当前选中项对应的路径文本
    private fun checkSelectedItem() {
        // Modes 1 to 4 pick the image, audio, video and base labels in that order. Any other value
        // matches no branch and does nothing.
        when (viewModel.selectedMode) {
            1 -> {
                val path = binding.firstText.text.toString()
            }
            2 -> {
                val path = binding.thirdText.text.toString()
            }
            3 -> {
                val path = binding.fourthText.text.toString()
            }
            4 -> {
                val path = binding.secondText.text.toString()
            }
        }
    }

    override fun dispatchPermissionResult(requestCode: Int, granted: Boolean) {
        // Results for any other request code are ignored here.
        if (requestCode == 10010) {
            if (granted) {
                checkSelectedItem()
            } else {
                ToastCenter.showByResId(this, R.string.permission_required)
            }
        }
    }

    /**
     * 活动结果回调函数
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回的数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // Reading the labels again on resume means directory changes made while this screen was
        // hidden show up on return.
        refreshLabels()
    }
}
