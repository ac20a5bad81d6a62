/*
 * Runs the browser's main screen: it inflates the view binding, answers the base activity's
 * callbacks for orientation, theme, system bars, permissions and handler messages, and opens the
 * other screens for results. Page fragments are reached through PageManager. Keyboard, popup and
 * playback state live in the model from getMainActivityModel. Every orientation request goes
 * through onOrientationChanged, which hands the turn to the current page, the LgbPlayer or the
 * SitePlayer. switchPopup changes the popup panel by status code, and onPermissionResult sends
 * each permission result by request code to the action that asked for it.
 */
package com.solnevia.browser

import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.ext.observeWith
import com.solnevia.browser.bookmark.BookmarkHistoryActivity
import com.solnevia.browser.databinding.ActivityMainBinding
import com.solnevia.browser.download.DownloadActivityNew
import com.solnevia.browser.download.DownloadService
import com.solnevia.browser.network.UpdateRequest
import com.solnevia.browser.page.multi.MultiPageFragment
import com.solnevia.browser.parcelable.Folder
import com.solnevia.browser.parcelable.PageSite
import com.solnevia.browser.player.LgbPlayer
import com.solnevia.browser.player.SitePlayer
import com.solnevia.browser.reading.ReadingActivity
import com.solnevia.browser.scan.ScanActivity
import com.solnevia.browser.search.SearchInputActivity
import com.solnevia.browser.settings.home.HomePosterSettingActivity
import com.solnevia.browser.ui.popup.ToastCenter
import com.tencent.mmkv.MMKV
import logging.Logger
import w3.ActivityCallbacks
import app.util3.DensityUtils
import z2.PageManager

/*
 * Members used here and declared in other parts of MainActivity:
 *
 * private fun bindClickListeners()
 * private fun refreshCurrentPage()
 * private fun startDownloadUrl()
 * private fun downloadCurrentPage()
 * private fun setFragmentVisible(show: Boolean)
 * private fun applyUiStyle()
 * private fun isSplashAllowed(): Boolean
 * private fun updateBookmarkIcon(darkIcons: Array<Int>, lightIcons: Array<Int>, texts: Array<Int>, bookmarks: List<Bookmark>)
 * private fun isMediaPlaying(): Boolean
 * private fun hasActiveMedia(): Boolean
 * private fun isInterstitialAllowed(): Boolean
 * private fun getMainActivityModel(): MainActivityModel
 * private fun animateMultiPage(show: Boolean)
 * private fun refreshCurrentPage2()
 * private fun startBookmarkToastAnimation()
 * private fun onToolboxSlideUpdate(it: ValueAnimator)
 * private fun onTranslateReverseUpdate(it: ValueAnimator)
 * private fun onToolboxContentSlideUpdate(it: ValueAnimator)
 * private fun bindClickListeners2()
 * private fun onPopupSlideUpdate(it: ValueAnimator)
 * private fun applyDarkMode(darkMode: Boolean)
 * private fun refreshButtonStates()
 * private fun initialize()
 * private fun initOthers()
 * private fun showFirstBootPopup()
 * private fun initPages()
 * fun resetPages()
 */
class MainActivity : BaseActivity(), BaseActivity.ActivityCallback, ActivityCallbacks.KeyboardListener {
    /**
     * Assigned in onCreateView; being lateinit, any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityMainBinding
    private lateinit var multiPageFragment: MultiPageFragment
    private lateinit var modelLazy: Lazy<MainActivityModel>
    private lateinit var downloadStore: Lazy<DownloadService>
    private lateinit var playPauseReceiverLazy: Lazy<PlayPauseReceiver>

    /**
     * Handles the play/pause broadcast by toggling the SitePlayer, and ignores every other action.
     */
    inner class PlayPauseReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            when (intent.action) {
                "com.solnevia.browser.player.play_pause" -> {
                    // The toggle runs only when a SitePlayer instance already exists, so a
                    // broadcast with no player does nothing.
                    if (SitePlayer.hasInstance())
                        SitePlayer.instance().togglePlayPause()
                }
            }
        }
    }

    /**
     * The model is marked not initialized before the click listeners are bound and the first-boot
     * popup is shown, so this state holds while that setup runs.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.getMainActivityModel().setInitialized(false)
        this.bindClickListeners2()
        this.bindClickListeners()
        this.showFirstBootPopup()
    }

    /**
     * The root of the inflated binding becomes the activity's content view.
     */
    override fun onCreateView(inflater: LayoutInflater): View {
        this.binding = ActivityMainBinding.inflate(inflater)
        val bufferedValue: RelativeLayout = this.binding.root
        return bufferedValue
    }

    /**
     * Landscape and portrait requests go through onOrientationChanged with 270 and 0, so they
     * follow the same media checks as sensor changes. With active media, 270 maps to
     * requestedOrientation 0 and hides the fragment.
     */
    override fun setLandscape() {
        this.onOrientationChanged(270)
    }

    override fun setPortrait() {
        this.onOrientationChanged(0)
    }

    /**
     * Dispatches handler messages by code: 1000 builds the pages, 1001 runs the remaining setup,
     * 2000 checks for an update and 3000 plays the bookmark toast animation.
     */
    override fun handleMessage(message: Message) {
        when (message.what) {
            1000 -> this.initPages()
            1001 -> this.initOthers()
            2000 -> {
                // The check time is saved before the request is sent, so it is recorded even if
                // the update check later fails.
                MMKV.k().putLong("check_version_time", System.currentTimeMillis())
                this.getMainActivityModel().checkUpdate(
                    UpdateRequest(
                        packageName = App.getContext().packageName,
                        versionCode = 1482,
                        variant = "release"
                    )
                )
            }

            3000 -> this.startBookmarkToastAnimation()
        }
    }

    /**
     * Keyboard callbacks are passed to the current page only when the visibility differs from the
     * model's stored state, so repeated reports of the same state are dropped.
     */
    override fun onKeyboardVisibilityChanged(isShow: Boolean, keyBoardHeight: Int) {
        if (isShow != this.getMainActivityModel().isKeyboardShown()) {
            this.getMainActivityModel().setKeyboardShown(isShow)
            PageManager.currentPage()?.onKeyboardChanged(isShow, keyBoardHeight)
        }
    }

    /**
     * Decides how the screen may rotate. Playing media freezes it. Without active media, only the
     * auto-orientation preference can unlock rotation. With active media, the sensor angle is
     * mapped to a requested orientation and then passed to the page or a fullscreen player.
     */
    override fun onOrientationChanged(orientation: Int) {
        super.onOrientationChanged(orientation)
        Logger.log("orientationChanged - $orientation")
        // While media is playing, the method returns before touching requestedOrientation, so the
        // current orientation stays fixed.
        if (this.isMediaPlaying()) {
            return
        }

        if (!this.hasActiveMedia()) {
            val bufferedValue =
                MMKV.k().getBoolean("enable_auto_orientation", false)
            // requestedOrientation is written only when it is not already 10, which avoids a
            // needless reassignment on every sensor change. With the preference off, nothing
            // changes.
            if (bufferedValue && this.requestedOrientation != 10) {
                this.requestedOrientation = 10
            }
            return
        }

        // Maps the angle to a requested orientation: 90 gives 8, 180 gives 9, 270 gives 0, and 0
        // or any other value gives 1.
        this.requestedOrientation = when (orientation) {
            90 -> 8
            180 -> 9
            270 -> 0
            else -> 1
        }

        // Only 90 and 270 count as horizontal, and the fragment is hidden in that case. For
        // example, 90 hides it and calls the superclass setLandscape.
        val isHorizontal = orientation == 90 || orientation == 270
        this.setFragmentVisible(!isHorizontal)
        // These call the superclass versions directly. Calling the overrides here would feed back
        // into onOrientationChanged and loop.
        if (isHorizontal) {
            super.setLandscape()
        } else {
            super.setPortrait()
        }
        // Page mode takes priority. The current page gets the angle and the players are skipped.
        // Otherwise only the first fullscreen player, LgbPlayer before SitePlayer, gets it.
        if (this.getMainActivityModel().isPageMode()) {
            PageManager.currentPage()?.applyOrientation(orientation)
            return
        }

        if (LgbPlayer.instance().isFullscreen()) {
            LgbPlayer.instance().applyOrientation(orientation)
            return
        }
        if (SitePlayer.instance().isFullscreen()) {
            SitePlayer.instance().applyOrientation(orientation)
        }
    }

    override fun getStatusBarTint(): Int {
        return if (this.isInterstitialAllowed()) 0 else 16777215
    }

    override fun getNavigationBarColor(): Int {
        return ResourcesCompat.getColor(this.resources, if (this.isSplashAllowed()) 2131099688 else 2131099687, null)
    }

    override fun getStatusBarColor(): Int {
        return ResourcesCompat.getColor(this.resources, if (this.isSplashAllowed()) 2131099688 else 2131099687, null)
    }

    /**
     * Clearing the translucent status flag and asking to draw system bar backgrounds is what lets
     * the statusBarColor assignment take effect.
     */
    override fun configureWindow() {
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        this.window.statusBarColor = this.getStatusBarTint()
        // The decor visibility flags are set only on API 23 and above. Which value is used depends
        // on isInterstitialAllowed, the same test that picks the status bar tint.
        if (Build.VERSION.SDK_INT >= 23) {
            if (this.isInterstitialAllowed()) {
                this.window.decorView.systemUiVisibility = 1280
            } else {
                this.window.decorView.systemUiVisibility = 9216
            }
        }
    }

    override fun updateSystemBars() {
        this.window.navigationBarColor = this.getNavigationBarColor()
        if (Build.VERSION.SDK_INT >= 26) {
            // The current flags are read first, so only flag 16 is added or removed and all other
            // visibility bits are kept. This runs only on API 26 and above.
            val bufferedInt = this.window.decorView.systemUiVisibility
            this.window.decorView.systemUiVisibility = if (!this.isSplashAllowed()) {
                DensityUtils.removeFlag(bufferedInt, 16)
            } else {
                DensityUtils.addFlag(bufferedInt, 16)
            }
        }
    }

    /**
     * Reapplies the theme in this order: initialize, then the main background, then the UI style,
     * then the dark mode colours.
     */
    override fun onThemeChanged(darkMode: Boolean) {
        super.onThemeChanged(darkMode)
        this.initialize()
        // When active media and immersive mode are both on, one background is used whatever the
        // dark mode. Otherwise the background is chosen by darkMode.
        this.binding.flMain.setBackgroundResource(
            if (this.hasActiveMedia() && this.isImmersiveMode())
                2131230998
            else
                if (darkMode) 2131230967 else 2131230999
        )
        this.applyUiStyle()
        this.applyDarkMode(darkMode)
    }

    /**
     * Each request code runs its own action when the permission is granted; every refusal shows
     * the same toast. For example, requestScanPermission asks with 10040, so a grant leads
     * straight to openScan.
     */
    override fun onPermissionResult(requestCode: Int, granted: Boolean) {
        super.onPermissionResult(requestCode, granted)
        when (requestCode) {
            10011 -> if (granted) {
                this.refreshCurrentPage()
            } else {
                ToastCenter.showToast(this, 2131886886)
            }

            10040 -> if (granted) {
                this.openScan()
            } else {
                ToastCenter.showToast(this, 2131886886)
            }

            10010 -> if (granted) {
                this.downloadCurrentPage()
            } else {
                ToastCenter.showToast(this, 2131886886)
            }

            10012 -> if (granted) {
                this.startDownloadUrl()
            } else {
                ToastCenter.showToast(this, 2131886886)
            }
        }
    }

    /**
     * The activity passes itself as the callback, so the result comes back through
     * onPermissionResult.
     */
    fun requestScanPermission() {
        this.requestPermission(10040, this)
    }

    fun openScan() {
        this.startActivityForResult(Intent(this, ScanActivity::class.java), 10001)
    }

    fun openDownloads() {
        DownloadActivityNew.Companion.open(this)
    }

    fun openHomePosterSettings() {
        this.startActivityForResult(
            Intent(this, HomePosterSettingActivity::class.java),
            11026
        )
    }

    /**
     * The index extra is always sent. The data and folder extras are added only when not null, so
     * the receiving screen must handle their absence.
     */
    fun openBookmarkHistory(index: Int, data: Parcelable?, folder: Folder?) {
        val bufferedIntent = Intent(this, BookmarkHistoryActivity::class.java)
        bufferedIntent.putExtra("index", index)
        if (data != null) {
            bufferedIntent.putExtra("data", data)
        }
        if (folder != null) {
            bufferedIntent.putExtra("folder", folder)
        }
        this.startActivityForResult(bufferedIntent, 12012)
    }

    /**
     * The search screen is started from the current page fragment, so the 10020 result is
     * delivered to that page rather than to this activity.
     */
    fun openSearch() {
        val bufferedIntent = Intent(this, SearchInputActivity::class.java)
        val bufferedPage = PageManager.currentPage()
        // Nothing opens when there is no current page or when it is not added or is detached,
        // because a fragment that is not attached cannot start activities.
        if (bufferedPage?.isAdded == true && !bufferedPage.isDetached) {
            bufferedPage.startActivityForResult(bufferedIntent, 10020)
        }
    }

    fun openReading(goChapter: Boolean, chapterUrl: String, bookUrl: String) {
        ReadingActivity.Companion.open(this, goChapter, chapterUrl, bookUrl)
    }

    /**
     * Creates a new page with createPage(0, true) and shows it at once.
     */
    fun openNewPage(search: Boolean) {
        val bufferedPage = PageManager.createPage(0, true)
        PageManager.showPage(this.supportFragmentManager, bufferedPage)
        if (search) {
            // With search set, refreshCurrentPage2 runs on the activity handler 500 ms later,
            // after showPage has returned.
            this.getHandler().postDelayed({
                this.refreshCurrentPage2()
            }, 500)
        }
    }

    fun setSearchVisible(show: Boolean) {
    }

    fun setPlaybackState(playing: Boolean) {
        this.getMainActivityModel().setPlaying(playing)
    }

    fun showPageUuids(uuids: List<String>) {
        PageManager.showPages(this.supportFragmentManager, uuids)
    }

    /**
     * An unknown uuid finds no page and changes nothing.
     */
    fun openPage(uuid: String) {
        val bufferedPage = PageManager.findPage(uuid)
        bufferedPage?.let {
            PageManager.showPage(this.supportFragmentManager, it)
        }
    }

    /**
     * Pauses the current page and hides every page, then resets them and animates the multi-page
     * view in.
     */
    fun resumeCurrentPage() {
        PageManager.currentPage()?.pause()
        PageManager.hideAll()
        this.resetPages()
        this.animateMultiPage(true)
    }

    /**
     * Runs the reverse of resumeCurrentPage: the multi-page view animates out and the current page
     * resumes.
     */
    fun exitFullscreen() {
        this.animateMultiPage(false)
        PageManager.currentPage()?.resume()
    }

    // Status 0 closes the popup, 1 shows the menu, 2 the toolbox and 3 the translate panel.
    fun switchPopup(status: Int, immediately: Boolean) {
        // Button states are refreshed for every call, including unknown status codes, which change
        // nothing else.
        this.refreshButtonStates()
        when (status) {
            // The immediate close sets status 0 and hides all three panels and the popup frame at
            // once. The animated close sets neither here; every frame is passed to
            // onToolboxSlideUpdate.
            0 -> if (immediately) {
                this.getMainActivityModel().setPopupStatus(0)
                this.binding.llTranslate.translateContent.visibility = View.GONE
                this.binding.llToolbox.toolboxContent.visibility = View.GONE
                this.binding.llPopup.popupContent.visibility = View.GONE
                this.binding.flPopup.visibility = View.GONE
            } else {
                // Each panel animator counts from 0 to 100 over 200 ms with ease-in-out, and each
                // status sends the frames to its own update method.
                val animator = ValueAnimator.ofInt(100)
                animator.duration = 200L
                animator.interpolator = AccelerateDecelerateInterpolator()
                animator.addUpdateListener { this.onToolboxSlideUpdate(it) }
                animator.start()
            }

            1 -> {
                this.getMainActivityModel().setPopupStatus(1)
                this.binding.flPopup.visibility = View.VISIBLE
                this.binding.llPopup.popupContent.visibility = View.VISIBLE
                this.binding.llToolbox.toolboxContent.visibility = View.GONE
                this.binding.llTranslate.translateContent.visibility = View.GONE
                // Only the menu shows the share entry and hides the back arrow. The toolbox and
                // translate panels do the reverse, so the back arrow can return to the menu.
                this.binding.tvShareApp.visibility = View.VISIBLE
                this.binding.ivBackPopup.visibility = View.GONE
                val animator = ValueAnimator.ofInt(100)
                animator.duration = 200L
                animator.interpolator = AccelerateDecelerateInterpolator()
                animator.addUpdateListener { this.onTranslateReverseUpdate(it) }
                animator.start()
            }

            2 -> {
                this.getMainActivityModel().setPopupStatus(2)
                this.binding.llPopup.popupContent.visibility = View.GONE
                this.binding.llToolbox.toolboxContent.visibility = View.VISIBLE
                this.binding.llTranslate.translateContent.visibility = View.GONE
                this.binding.tvShareApp.visibility = View.GONE
                this.binding.ivBackPopup.visibility = View.VISIBLE
                val animator = ValueAnimator.ofInt(100)
                animator.duration = 200L
                animator.interpolator = AccelerateDecelerateInterpolator()
                animator.addUpdateListener { this.onToolboxContentSlideUpdate(it) }
                animator.start()
            }

            3 -> {
                this.getMainActivityModel().setPopupStatus(3)
                this.binding.llPopup.popupContent.visibility = View.GONE
                this.binding.llToolbox.toolboxContent.visibility = View.GONE
                this.binding.llTranslate.translateContent.visibility = View.VISIBLE
                this.binding.tvShareApp.visibility = View.GONE
                this.binding.ivBackPopup.visibility = View.VISIBLE
                val animator = ValueAnimator.ofInt(100)
                animator.duration = 200L
                animator.interpolator = AccelerateDecelerateInterpolator()
                animator.addUpdateListener { this.onPopupSlideUpdate(it) }
                animator.start()
            }
        }
    }

    /**
     * Updates the bookmark icon in the site menu for the current page; with no current page it
     * returns without doing anything.
     */
    fun showSiteMenu() {
        val bufferedPage = PageManager.currentPage() ?: return
        val bufferedIcons = arrayOf(2131231580, 2131231582)
        val bufferedDarkIcons = arrayOf(2131231581, 2131231583)
        val bufferedTexts = arrayOf(2131886223, 2131886224)
        observeWith(
            this.getMainActivityModel().observeBookmarks(
                accountId = getAccountId(),
                url = (bufferedPage.site ?: PageSite(
                    builtin = false,
                    labelId = 0,
                    key = "home",
                    home = "home",
                    title = "home"
                )).url
            ),
            this,
        ) {
            // The array named bufferedDarkIcons goes in as the dark icons and bufferedIcons as the
            // light ones, indexed together with the texts.
            this.updateBookmarkIcon(bufferedDarkIcons, bufferedIcons, bufferedTexts, it)
        }
    }
}
