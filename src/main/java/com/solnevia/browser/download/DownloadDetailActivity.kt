/*
 * Shows one download's file name, size, folder and URL, looked up in the download manager by the
 * "tag" intent extra, and lets the user copy the link or open the folder. All setup runs in
 * setupToolbar. If the tag is empty or has no record, the fields stay as laid out and neither
 * button gets a listener. Opening the folder starts a content picker on the folder's URI, and a
 * successful result is only logged.
 */
package com.solnevia.browser.download

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.FileProvider
import com.solnevia.browser.App
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityDownloadDetailBinding
import com.solnevia.browser.ui.popup.ToastCenter
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import logging.Logger
import java.io.File

class DownloadDetailActivity : BaseActivity() {

    private lateinit var binding: ActivityDownloadDetailBinding
    private var tag = ""

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityDownloadDetailBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)

        binding.toolbarLayout.toolbar.setTitle(R.string.download_detail)
        binding.toolbarLayout.toolbar.setNavigationIcon(R.drawable.vd_nav_back)
        val activity = this
        binding.toolbarLayout.toolbar.setNavigationOnClickListener { onBackClick(activity) }

        // A missing extra becomes an empty string, which skips the lookup below.
        tag = intent?.getStringExtra("tag").orEmpty()
        if (tag.isNotEmpty()) {
            // With no record for this tag, return early and leave the fields and click listeners
            // unset.
            val progress: Progress = DownloadManager.getInstance().get(tag) ?: return

            binding.tvFileName.text = progress.fileName
            binding.tvFileSize.text = DownloadUtils.formatSize(progress.totalSize)
            binding.tvFolder.text = progress.folder
            binding.tvUrl.text = progress.url
            binding.openFolder.setOnClickListener { onOpenFolderClick(progress, activity) }
            binding.copyLink.setOnClickListener { onLinkClick(activity, progress) }
        }
    }

    private fun onBackClick(activity: DownloadDetailActivity) {
        activity.onBackPressed()
    }

    private fun onLinkClick(activity: DownloadDetailActivity, progress: Progress) {
        activity.setClipboardText("链接", progress.url)
    }

    private fun onOpenFolderClick(progress: Progress, activity: DownloadDetailActivity) {
        val file = File(progress.folder)
        // Both checks are needed: a path that exists but is a regular file also shows the
        // not-exist toast.
        if (file.exists() && file.isDirectory) {
            try {
                // From API 24 on, file URIs must be shared through the FileProvider
                val uri = if (Build.VERSION.SDK_INT >= 24) {
                    FileProvider.getUriForFile(
                        App.getContext(),
                        App.getContext().packageName + ".fileProvider",
                        file
                    )
                } else {
                    Uri.fromFile(file)
                }
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.setDataAndType(uri, "*/*")
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                // Clears any existing flags so the read-URI grant added next is the only one set.
                intent.flags = 0
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Request code 10000 is matched again in onActivityResult.
                activity.startActivityForResult(intent, 10000)
            } catch (e: Exception) {
                // getUriForFile throws when the folder is outside the provider's configured paths;
                // the error is logged, not shown to the user.
                Logger.log("打开文件夹异常 - $e")
            }
        } else {
            ToastCenter.show(activity, R.string.file_not_exist)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result for this request is logged, and the returned data is not used
        // otherwise.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            Logger.log(data.toString())
        }
    }

}
