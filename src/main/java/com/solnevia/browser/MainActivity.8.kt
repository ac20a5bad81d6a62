/*
 * Hosts the browser's main screen: it runs startup work such as the first-boot consent dialog,
 * page display, media player sizing and the device-reset token refresh, and it wires the pop-up
 * menu buttons. Persistent flags and counters live in the default MMKV store. Network calls go
 * through the activity-scoped view model, and each result observer is registered before its
 * request is sent. Page display and removal go to PageManager with this activity's fragment
 * manager. Menu actions either call activity methods directly or post events through
 * EventDispatcher, and the two players are given the same screen, notch and status-bar sizes in
 * initPlayer.
 */
package com.solnevia.browser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ShareCompat
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.EditAvatarEvent
import com.solnevia.browser.base.IncognitoModeEvent
import com.solnevia.browser.base.LoginEvent
import com.solnevia.browser.base.ReportEvent
import com.solnevia.browser.base.ShowAddToEvent
import com.solnevia.browser.base.ext.observeResult
import com.solnevia.browser.databinding.ActivityMainBinding
import com.solnevia.browser.network.FrequencyReportRequest
import com.solnevia.browser.network.ImpressionReportRequest
import com.solnevia.browser.network.ResetDeviceRequest
import com.solnevia.browser.page.fragment.PageFragment
import com.solnevia.browser.parcelable.PageSite
import com.solnevia.browser.parcelable.UserNew
import com.solnevia.browser.player.LgbPlayer
import com.solnevia.browser.player.SitePlayer
import com.solnevia.browser.settings.HtmlActivity
import com.solnevia.browser.ui.PerfectClickListener
import com.solnevia.browser.ui.popup.FirstBootPopupListener
import com.solnevia.browser.ui.popup.FirstBootPopupView
import com.tencent.mmkv.MMKV
import core.DeviceIdHolder
import core.HostRules
import dialog.DialogFactory
import org.greenrobot.eventbus.EventBus
import java.io.File
import kotlin.system.exitProcess
import notch.NotchScreenHelper
import pages.PageManager
import app.util3.ToastUtils as ToastHelper
import util.ActivityCallbacks
import app.util2.Analytics as AppLogger
import app.util2.DateTimeUtils

class MainActivity : BaseActivity(), BaseActivity.ActivityCallback, ActivityCallbacks.BookmarkSyncCallback {

    /**
     * Created through viewModels(), so the model is scoped to this activity and its state survives
     * configuration changes.
     */
    private val model: MainActivityModel by viewModels()

    /**
     * Must be assigned before initPlayer, bindClickListeners3 or updateBottomBarVisibility run;
     * reading a lateinit property before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityMainBinding

    private fun loadAdFrequency() {
        observeResult(model.frequencyResult, this) { result ->
            val response = result.getOrNull()
        }
        // A missing key yields 0, and that value is sent unchanged in the request.
        val defaultFrequency = MMKV.defaultMMKV().getInt("ad_frequency_default", 0)
        model.requestFrequencyReport(
            FrequencyReportRequest(
                defaultFrequency
            )
        )
    }

    private fun checkStorageSpace() {
        // The threshold is 100 × 1024 × 1024 = 104,857,600 bytes of free space on the data
        // partition; anything below that shows the warning toast.
        if (File(Environment.getDataDirectory().path).freeSpace < 100L * 1024L * 1024L) {
            ToastHelper.showToast(this, R.string.message_warn_memory)
        }
    }

    private fun showFirstBootPopup() {
        // The counter goes up on every call, and the increment happens before the first-boot
        // check, so the launch that shows the consent dialog is counted too.
        val bootTimes = MMKV.defaultMMKV().getInt("app_boot_count", 0) + 1
        MMKV.defaultMMKV().putInt("app_boot_count", bootTimes)
        // After the user has agreed once, the flag is false and startup goes straight to
        // initUserAndReceivers without the dialog.
        if (!MMKV.defaultMMKV().getBoolean("app_first_boot", true)) {
            initUserAndReceivers()
            return
        }
        val popup = FirstBootPopupView(this, object : FirstBootPopupListener {
            override fun onAgree() {
                // The flag is written before runPostInit, so the dialog is not shown again on
                // later launches even if the rest of startup fails.
                MMKV.defaultMMKV().putBoolean("app_first_boot", false)
                runPostInit()
            }

            override fun onPrivacyClick() {
                HtmlActivity.launcher.start(this@MainActivity, getString(R.string.first_popup_privacy), "https://www.browser.example/privacy_protection")
            }

            override fun onProtocolClick() {
                HtmlActivity.launcher.start(this@MainActivity, getString(R.string.first_popup_protocol), "https://www.browser.example/user_agreement")
            }

            override fun onCancel() {
                // Declining ends the whole process with status 0 rather than just closing the
                // dialog.
                exitProcess(0)
            }
        })

        // The dialog cannot be cancelled or dismissed by touching outside it, so the user has to
        // choose agree or cancel.
        DialogFactory.DialogBuilder(this)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setContentView(popup)
            .show()
    }

    private fun initPages() {
        AppLogger.tracker.logger.logEvent("INIT - pages")
        // The ready callback ignores its Int argument and always shows whatever PageManager
        // reports as the current page.
        PageManager.whenReady { _: Int ->
            val page = PageManager.getCurrentPage()
            PageManager.showPage(supportFragmentManager, page)
            // Message 1001 is queued only after the page has been shown, and it is delivered 100
            // ms later.
            mHandler.sendEmptyMessageDelayed(1001, 100)
        }
    }

    private fun reportImpression(channel: Int, code: String, type: Int) {
        val statDate = DateTimeUtils.toDayStamp(DateTimeUtils.nowMillis())
        val currentTime = DateTimeUtils.getCurrentTime()
        // The request takes type before code, which is the reverse of this method's parameter
        // order, so the arguments are reordered here.
        model.sendImpression(
            ImpressionReportRequest(
                statDate,
                channel,
                type,
                code,
                currentTime
            )
        )
    }

    private fun flushIfAllowed() {
        // When offline the flush is skipped entirely and is not retried here.
        if (!isOnline) return
        HostRules.SyncManager.flush()
    }

    private fun initPlayer() {
        AppLogger.tracker.logger.logEvent("INIT - player")
        LgbPlayer.player.prepare()
        SitePlayer.attach(this, binding.playerContainer)
        SitePlayer.player.setup()

        // On API 30 and above the size comes from the current window bounds; older releases use
        // displayMetrics. The two sources can differ, and both players always get the same pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds = windowManager.currentWindowMetrics.bounds
            SitePlayer.screenWidth = bounds.width()
            SitePlayer.screenHeight = bounds.height()
            LgbPlayer.screenWidth = bounds.width()
            LgbPlayer.screenHeight = bounds.height()
        } else {
            SitePlayer.screenWidth = resources.displayMetrics.widthPixels
            SitePlayer.screenHeight = resources.displayMetrics.heightPixels
            LgbPlayer.screenWidth = resources.displayMetrics.widthPixels
            LgbPlayer.screenHeight = resources.displayMetrics.heightPixels
        }

        // Only the first notch rectangle's height is used. Without a notch the players'
        // notchHeight values are left as they were.
        NotchScreenHelper.getInstance().requestNotchInfo(this) { info ->
            if (info.hasNotch && info.notchRects.isNotEmpty()) {
                val notch = info.notchRects[0]
                LgbPlayer.notchHeight = notch.height()
                SitePlayer.notchHeight = notch.height()
            }
        }

        // The status bar height is copied directly, while the notch height is set only inside the
        // callback above.
        LgbPlayer.statusBarHeight = statusBarHeight
        SitePlayer.statusBarHeight = statusBarHeight
    }

    private fun resetDevice(user: UserNew) {
        // The token is replaced only if the response echoes this user's id and the current device
        // id and carries a non-empty token. initStartupAds runs whether or not that check passes,
        // including when the call failed.
        observeResult(model.resetResult, this) { result ->
            val response = result.getOrNull()
            if (response != null && response.userId == user.id && response.deviceId == DeviceIdHolder.instance.deviceId && response.token.isNotEmpty()) {
                user.token = response.token
                App.instance.saveUser(user)
                // The updated user is stored twice, through App and under "current_user_new", and
                // "device_id_reset_done" is set only on this success path.
                MMKV.defaultMMKV().encode("current_user_new", user)
                MMKV.defaultMMKV().putBoolean("device_id_reset_done", true)
            }
            initStartupAds()
        }
        model.requestResetDevice(ResetDeviceRequest(user.id, user.phone))
    }

    private fun refreshData() {
        model.loadData()
    }

    private fun stopHostRules() {
        HostRules.SyncManager.stop()
    }

    inner class PlayPauseReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent makes the safe call yield null, so it is ignored like any other
            // action; the toggle happens only when SitePlayer is attached.
            if (intent?.action == "com.solnevia.browser.player.play_pause") {
                if (SitePlayer.isAttached()) {
                    SitePlayer.player.togglePlayPause()
                }
            }
        }
    }


    private fun bindClickListeners3() {
        binding.closeButton.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                setPopupState(0)
            }
        })

        binding.previousButton.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Moves one index back from the model's current index, e.g. 3 becomes 2, and
                // passes it to setPopupMode.
                setPopupMode(model.getCurrentIndex() - 1)
            }
        })

        // share.
        binding.shareApp.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                setPopupState(0)

                val builder: ShareCompat.IntentBuilder = ShareCompat.IntentBuilder(this@MainActivity)
                builder.setText("https://www.browser.example/m.html?from=share")
                builder.setType("text/plain")
                builder.setChooserTitle(R.string.menu_share)
                builder.startChooser()
            }
        })

        binding.popupMask.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                setPopupState(0)
            }
        })

        binding.menu.loginArea.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Login is offered only when no user is stored, and the avatar editor only when
                // one is.
                if (App.instance.getUser() != null) return
                setPopupState(0, true)
                EventBus.getDefault().post(LoginEvent())
            }
        })

        // edit avatar.
        binding.menu.avatar.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (App.instance.getUser() == null) return
                setPopupState(0, true)
                EventBus.getDefault().post(EditAvatarEvent())
            }
        })

        binding.menu.sync.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                invokeSync()
            }
        })

        binding.menu.addTo.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                val current: PageFragment? = PageManager.getCurrentFragment()
                // If there is no current fragment or it refuses, the pop-up is left as it is and
                // no event is posted.
                if (current != null && current.canAddToFavorites()) {
                    setPopupState(0, true)
                    EventBus.getDefault().post(ShowAddToEvent())
                }
            }
        })

        binding.menu.folder.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                setPopupState(0, true)
                openFolder(1)
            }
        })

        binding.menu.history.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                setPopupState(0, true)
                openChapterWithDefaults()
            }
        })

        binding.menu.downloads.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                setPopupState(0, true)
                openDownloads()
            }
        })

        // share.
        binding.menu.sharePage.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                val current: PageFragment? = PageManager.getCurrentFragment()
                // The pop-up closes as soon as the fragment allows sharing, even if getSite then
                // returns null and nothing is shared.
                if (current != null && current.canShare()) {
                    setPopupState(0, true)
                    val site: PageSite? = current.getSite()
                    if (site != null) {
                        val builder: ShareCompat.IntentBuilder = ShareCompat.IntentBuilder(this@MainActivity)
                        builder.setText(site.url)
                        builder.setType("text/plain")
                        builder.setChooserTitle(R.string.menu_share)
                        builder.startChooser()
                    }
                }
            }
        })

        binding.menu.extend.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                val current: PageFragment? = PageManager.getCurrentFragment()
                if (current != null && current.canShowMenu()) {
                    // Unlike the other menu actions, this switches the pop-up to state 2 instead
                    // of state 0.
                    setPopupState(2)
                }
            }
        })

        // daynight.
        binding.menu.dayNight.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Cycles through modes 1 and 2: darkMode 1 gives 2 (light), 2 gives 3 and wraps to
                // 1 (dark), and 0 gives 1 (dark).
                var mode = darkMode + 1
                if (mode > 2) mode = 1

                MMKV.defaultMMKV().putInt("dark_mode", mode)
                setPopupState(0, true)

                // Android 10+ theme handle.
                if (Build.VERSION.SDK_INT >= 29) {
                    if (mode == 1) setTheme(R.style.Theme_Dark) else setTheme(R.style.Theme_Light)
                }

                if (mode == 1) {
                    AppLogger.tracker.logger.logEventWithParams("function_darkmode", mutableMapOf("dark" to "yes"))
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                } else {
                    AppLogger.tracker.logger.logEventWithParams("function_darkmode", mutableMapOf("dark" to "no"))
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                }
            }
        })

        // incognito.
        binding.menu.incognito.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                setPopupState(0, true)
                EventBus.getDefault().post(IncognitoModeEvent(true))
            }
        })

        binding.menu.settings.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                setPopupState(0, true)
                openSettings()
            }
        })

        // report.
        binding.menu.report.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                setPopupState(0, true)
                // The report event is posted 100 ms after the pop-up state change rather than
                // right away.
                mHandler.postDelayed({
                    EventBus.getDefault().post(ReportEvent())
                }, 100)
            }
        })

        // Runs once after all listeners are bound, so the menu's user area and button states match
        // the current data.
        updateUserInfo()

        refreshButtonStates()
    }

    private fun updateBottomBarVisibility() {
        if (model.isBottomBarVisible()) {
            binding.bottomBar.translationY = 0f
            resetPages()
        } else {
            // Moving the bar down by its own height in pixels puts it just out of view; 1f *
            // converts the Int height to the Float that translationY needs.
            binding.bottomBar.translationY = 1f * binding.bottomBar.height
        }
    }

    override fun pageName(): String {
        return "main"
    }

    override fun onBackPressed2() {
        // While media is active the back press is consumed here and never reaches the base
        // handling.
        if (hasActiveMedia()) return
        super.onBackPressed2()
    }

    override fun setupWindowFlags() {
        // In incognito the base class flags are not applied at all; only FLAG_SECURE is added.
        if (PageManager.isIncognito()) {
            // Prevent screenshots and screen recording.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            super.setupWindowFlags()
        }
    }

    fun clearPages() {
        PageManager.clearPages(supportFragmentManager)
    }

    fun removePage(uuid: String) {
        PageManager.removePage(supportFragmentManager, uuid)
    }

    companion object
}
