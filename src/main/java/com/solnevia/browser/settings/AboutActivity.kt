/*
 * Shows the about screen: version text, links for blog, email, privacy and service terms, and an
 * update check. An update check goes from the check button through the view model's result
 * LiveData into handleUpdateResult. That method caches the new Version and asks DownloadController
 * for a download tagged with the MD5 of the file URL. With no such download, a popup offers the
 * update; confirming fills the model's downloadInfo and asks for storage permission, whose grant
 * under code 10010 comes back through dispatchPermissionResult to startDownload. A completed
 * download opens the install dialog instead, and one still running only shows a toast.
 */
package com.solnevia.browser.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import activitytrack.ErrorReporter
import activitytrack.VersionCache
import app.download.DownloadInfo2
import app.download.DownloadStatus
import app.util2.TextSpanBuilder
import app.util3.Md5Utils
import com.solnevia.browser.App
import com.solnevia.browser.AppContext
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityAboutBinding
import com.solnevia.browser.download.ApkInstaller
import com.solnevia.browser.download.DownloadController
import com.solnevia.browser.download.DownloadItem
import com.solnevia.browser.download.DownloadUtils
import com.solnevia.browser.network.UpdateCheckData
import com.solnevia.browser.network.UpdateRequest
import com.solnevia.browser.network.Version
import app.util3.ToastUtils as ToastCenter
import com.solnevia.browser.ui.popup.UpdateCallback
import com.solnevia.browser.ui.popup.UpdateView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

/**
 * 关于页面
 */
class AboutActivity : BaseActivity(), BaseActivity.PermissionCallback {
    private lateinit var binding: ActivityAboutBinding
    /**
     * Scoped to this activity, so the tap counter, the in-flight flag and the pending download
     * info survive configuration changes.
     */
    private val model : AboutActivityModel by viewModels()

    override fun getPageName(): String {
        return "about"
    }
    override fun dispatchPermissionResult(requestCode: Int, granted: Boolean) {
        // Only the code sent from the update popup's confirm is handled; any other request code is
        // ignored here.
        if (requestCode == 10010) {
            if (granted) {
                startDownload()
            } else {
                ToastCenter.show(this@AboutActivity, R.string.write_external_storage_refuse)
            }
        }
    }
    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityAboutBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        binding.toolbar.tvTitle.text = getString(R.string.info_about)
        binding.toolbar.btnBack.setOnClickListener { handleBackClick() }
        binding.logo.setOnClickListener { handleSecretTap() }
        binding.tvVersion.text = "5.1.6"
        setupUpdateButton()
        binding.blog.setOnClickListener { onBlogClick(it) }
        binding.email.setOnClickListener { onEmailClick(it) }

        val slogan = getString(R.string.version_slogan)
        val privacyText = getString(R.string.txt_privacy_policy)
        val serviceText = getString(R.string.txt_service_agreement)

        // Both links live in the one slogan string; each phrase gets a click span only if the
        // localized text contains it, so a translation without a phrase just shows plain text.
        val spannable = TextSpanBuilder(this, slogan)
        if (spannable.contains(privacyText)) {
            spannable.markFirst(privacyText)
                .applyClick(this, binding.tvPrivacy) { openPrivacyPolicy() }
        }
        if (spannable.contains(serviceText)) {
            spannable.markFirst(serviceText)
                .applyClick(this, binding.tvPrivacy) { openUserAgreement() }
        }
        binding.tvPrivacy.text = spannable
        binding.beian.setOnClickListener { onBeianClick(it) }
    }
    private fun startDownload() {
        // Returns without starting when downloadInfo has no URL, that is when the popup's confirm
        // never filled it.
        if (model.downloadInfo.url.isEmpty()) {
            return
        }
        DownloadController.getInstance().startDownload(model.downloadInfo)
    }
    private fun setupUpdateButton() {
        // When this check returns false, the button is hidden and unclickable and the result
        // observer is never registered, so no update check can run from this screen.
        if (!App.isNotHuawei()) {
            binding.checkUpdate.isClickable = false
            binding.checkUpdate.visibility = View.GONE
            return
        }

        binding.checkUpdate.visibility = View.VISIBLE
        binding.checkUpdate.setOnClickListener { checkForUpdate() }
        // Because result is a switchMap, nothing is fetched until requestUpdate sets a request.
        model.result.observe(this, ::handleUpdateResult)
    }
    private fun checkForUpdate() {
        ToastCenter.show(this, R.string.checking_update)
        // The model drops this call while an earlier check is pending, so repeated taps each show
        // the toast but send one request.
        model.requestUpdate(
            UpdateRequest(
                packageName,
                1507,
                "release"
            )
        )
    }
    private fun handleUpdateResult(result: Result<UpdateCheckData>) {
        // Cleared first on every outcome; without it, requestUpdate would ignore all later taps.
        model.requesting = false

        if (result.isSuccess) {
            val versionItem = result.getOrNull()?.version

            // Only a server code above the built-in 1507 counts as newer: 1508 proceeds, while
            // 1507 or a missing version clears the cached version and reports the app as current.
            if (versionItem != null && versionItem.versionCode > 1507) {
                val currentContext = this@AboutActivity

                ErrorReporter.track(currentContext)
                versionItem.toString()
                VersionCache.setVersion(
                    Version(
                        versionItem.versionCode,
                        versionItem.versionName,
                        versionItem.versionDetail,
                        versionItem.forceUpdate,
                        versionItem.fileName,
                        versionItem.fileSize,
                        versionItem.fileMd5,
                        versionItem.fileUrl
                    )
                )
                // Looking the download up by the MD5 of its URL lets a repeated check find the
                // earlier download instead of offering a new one.
                val tag = Md5Utils.md5(versionItem.fileUrl)

                DownloadController.getInstance().getByTag(tag) { downloadInfo ->
                    handleDownloadResult(currentContext, versionItem, downloadInfo)
                }
            } else {
                VersionCache.clearVersion()
                ToastCenter.show(this@AboutActivity, R.string.is_the_latest_version)
            }
        } else {
            ToastCenter.show(this@AboutActivity, R.string.check_update_failed)
        }
    }
    private fun handleDownloadResult(activity: AboutActivity,version: Version,downloadInfo: DownloadInfo2?) {
        if (downloadInfo == null) {
            // The shared showing flag keeps a second popup from stacking while one is open; both
            // buttons clear it.
            if (!App.getShowing()) {
                App.setShowing(true)
                // Back press and outside touch are disabled, so the popup closes only through
                // confirm or cancel, the two paths that reset the flag.
                XPopup.Builder(activity)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .asCustom(UpdateView(false,activity,version.versionName,version.versionDetail,object : UpdateCallback {
                        override fun onConfirm() {
                            App.setShowing(false)
                            // 开始下载
                            model.downloadInfo.new(
                                version.fileUrl,
                                "",
                                "",
                                version.fileName,
                                DownloadUtils.formatSize(version.fileSize),
                                AppContext.instance.packageName,
                                version.versionName,
                                version.versionDetail
                            )
                            // The download starts only after permission; the answer returns as
                            // code 10010 to dispatchPermissionResult, which reads the downloadInfo
                            // filled just above.
                            activity.requestImagesOrStoragePermission(10010,activity)
                        }
                        override fun onCancel() {
                            App.setShowing(false)
                        }
                    })).show()
            }
        } else {
            val status = downloadInfo.status
            // Any status other than completed means the file is still in progress, so no second
            // download is started.
            if (status == DownloadStatus.COMPLETED) {
                activity.showUpdateIfDownloaded(DownloadItem.from(downloadInfo))
            } else {
                ToastCenter.show(activity, R.string.downloading_please_wait)
            }
        }
    }
    /** A finished update download: the update dialog offers to install the downloaded APK. */
    private fun showUpdateIfDownloaded(item: DownloadItem) {
        // Reads the Version that handleUpdateResult cached before the download lookup.
        val version = VersionCache.getVersion()
        XPopup.Builder(this)
            .asCustom(UpdateView(true, this, version.versionName, version.versionDetail, object : UpdateCallback {
                override fun onConfirm() = ApkInstaller.install(this@AboutActivity, item.file)
                override fun onCancel() {}
            })).show()
    }
    private fun handleBackClick() {
        onBackPressed()
    }
    // Eight taps, each within a second of the last, show the channel
    private fun handleSecretTap() {
        val currentTime = System.currentTimeMillis()

        // For example, taps at 0 ms, 800 ms and 2000 ms give counts 1, 2 and then 1 again, because
        // the last gap exceeds 1000 ms.
        if (currentTime - model.lastClickTime > 1000) {
            model.clickCount = 1
        } else {
            model.clickCount++
        }
        model.lastClickTime = currentTime

        if (model.clickCount >= 8) {
            model.clickCount = 0
            // Resetting the time as well makes the next tap start a fresh run at count 1.
            model.lastClickTime = 0L
            ToastCenter.show(this@AboutActivity, App.getChannel())
        }
    }
    // 博客介绍
    private fun onBlogClick(view: View?) {
        val data = Intent()
        data.putExtra("url", "https://blog.browser.example")
        // The page is not opened here; the URL goes back to the calling activity as the url extra
        // with result code 20000, and this screen closes.
        setResult(20000, data)
        finish()
    }
    private fun onEmailClick(view: View?) {
        // Any exception in building or launching the mail intent is swallowed, so a failure leaves
        // the tap with no visible effect.
        try {
            val emailAddress = getString(R.string.email_address)
            val mailTo = Uri.parse("mailto:$emailAddress")
            val intent = Intent(Intent.ACTION_SENDTO, mailTo)
            // The address is passed both in the mailto URI and as CC; subject and body are left
            // empty for the user to fill.
            intent.putExtra(Intent.EXTRA_CC, arrayOf<String>(emailAddress))
            intent.putExtra(Intent.EXTRA_SUBJECT, "")
            intent.putExtra(Intent.EXTRA_TEXT, "")
            startActivity(Intent.createChooser(intent, "请选择"))
        } catch (ignored: Exception) {
        }
    }
    private fun openPrivacyPolicy() {
        HtmlActivity.start(this@AboutActivity,
            getString(R.string.title_privacy_policy),"https://www.browser.example/privacy_protection")
    }
    private fun openUserAgreement() {
        HtmlActivity.start(this@AboutActivity,
            getString(R.string.title_service_agreement),"https://www.browser.example/user_agreement")
    }
    private fun onBeianClick(view: View?) {
        val data = Intent()
        // Same hand-back as the blog link: the caller receives the URL and this screen finishes.
        data.putExtra("url", "https://beian.miit.gov.cn/")
        setResult(20000, data)
        finish()
    }
}
