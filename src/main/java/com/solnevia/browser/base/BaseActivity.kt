package com.solnevia.browser.base

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import activitytrack.ActivityStack
import app.util2.Analytics
import com.solnevia.browser.App
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Base of the app's screens. onCreate sets the view from createContentView, then calls setupToolbar.
 * It keeps the screen on ActivityStack and registers it for the events it subscribes to, gives subclasses a main-thread handler that delivers to
 * handleMessage, a wait indicator, permission requests answered through a callback, the clipboard
 * and the dark-mode setting.
 */
abstract class BaseActivity : AppCompatActivity() {

    /** Main-thread handler; its messages go to handleMessage. */
    val handler: Handler = Handler(Looper.getMainLooper()) { msg ->
        handleMessage(msg)
        true
    }
    private val permissionCallbacks = HashMap<Int, PermissionCallback>()
    private var waitView: ProgressBar? = null
    private var keyboardListener: KeyboardStateListener? = null
    private var keyboardShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.push(this)
        // Screens with @Subscribe methods receive events while they exist.
        if (javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) } && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (!shouldShowToolbar()) supportActionBar?.hide()
        createContentView(layoutInflater)?.let { setContentView(it) }
        setupToolbar(savedInstanceState)
    }

    /** The screen's view, set as content; null when the subclass sets its own. */
    open fun createContentView(inflater: LayoutInflater): View? = null

    /** Runs once the content view is set. */
    open fun setupToolbar(savedInstanceState: Bundle?) {
    }

    open fun getPageName(): String? = javaClass.simpleName

    open fun shouldShowToolbar(): Boolean = true

    open fun isBackEnabled(): Boolean = true

    open fun handleMessage(msg: Message) {
    }

    @JvmName("handlerOf")
    fun getHandler(): Handler = handler

    /** 1 is dark; 2 (the default) is light, as the day/night switch sets it. */
    open fun isDarkMode(): Boolean = MMKV.defaultMMKV().getInt("dark_mode", 2) == 1

    fun isNightMode(): Boolean = isDarkMode()

    open fun onDarkModeChanged(isDarkMode: Boolean) {
    }

    override fun onResume() {
        super.onResume()
        Analytics.getInstance().startPage(getPageName() ?: "")
    }

    override fun onPause() {
        Analytics.getInstance().endPage(getPageName() ?: "")
        super.onPause()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        ActivityStack.remove(this)
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** Shows or hides a wait indicator over the content, after delay ms when showing. */
    fun showWait(show: Boolean, delay: Long = 0L) {
        if (!show) {
            handler.removeCallbacks(showWaitRunnable)
            waitView?.visibility = View.GONE
        } else if (delay > 0) {
            handler.postDelayed(showWaitRunnable, delay)
        } else {
            showWaitRunnable.run()
        }
    }

    private val showWaitRunnable = Runnable {
        val view = waitView ?: ProgressBar(this).also {
            waitView = it
            findViewById<FrameLayout>(android.R.id.content)
                .addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        view.visibility = View.VISIBLE
    }

    fun showWaitDefaults(show: Boolean) = showWait(show)

    fun showLoading(show: Boolean) = showWait(show)

    /** Copies text to the clipboard and shows toastRes, when given. */
    fun setClipboardText(label: String, text: String, toastRes: Int = 0) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
        if (toastRes != 0) Toast.makeText(this, toastRes, Toast.LENGTH_SHORT).show()
    }

    fun setClipboardTextDefaults(label: String, text: String) = setClipboardText(label, text)

    fun getUid(): String = App.currentUserId()

    fun currentUserId(): String = App.currentUserId()

    fun getCurrentUserId(): String = App.currentUserId()

    /** The server refused the session (401): the signed-in user is dropped. */
    fun logout() = runOnUiThread { App.setUser(null) }

    /** A server message (X-Notify header) shown in a dialog. */
    fun showNotifyDialog(msg: String) = runOnUiThread {
        androidx.appcompat.app.AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, null).show()
    }

    /** Asks for the permissions; the answer goes to callback with requestCode. */
    fun requestPermission(requestCode: Int, callback: PermissionCallback, vararg permissions: String) {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            callback.dispatchPermissionResult(requestCode, true)
            return
        }
        permissionCallbacks[requestCode] = callback
        ActivityCompat.requestPermissions(this, missing.toTypedArray(), requestCode)
    }

    fun requestPermission(requestCode: Int, callback: ActivityCallback) = requestPermission(requestCode, callback.asPermissionCallback())

    fun requestPermission(requestCode: Int, callback: PermissionCallback) =
        requestPermission(requestCode, callback, *storagePermissions())

    fun requestCameraPermission(requestCode: Int, callback: PermissionCallback) =
        requestPermission(requestCode, callback, Manifest.permission.CAMERA)

    fun requestImagesOrStoragePermission(requestCode: Int, callback: PermissionCallback) =
        requestPermission(requestCode, callback, *storagePermissions())

    fun showStoragePermissionDialog(requestCode: Int, callback: PermissionCallback) =
        requestImagesOrStoragePermission(requestCode, callback)

    private fun storagePermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        permissionCallbacks.remove(requestCode)?.dispatchPermissionResult(requestCode, granted)
    }

    /** Tells listener when the soft keyboard opens or closes, with its height. */
    fun registerKeyboardListener(listener: KeyboardStateListener) {
        keyboardListener = listener
        val content = findViewById<View>(android.R.id.content)
        content.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val visible = Rect()
            content.getWindowVisibleDisplayFrame(visible)
            val height = content.rootView.height - visible.bottom
            val shown = height > content.rootView.height / 4
            if (shown != keyboardShown) {
                keyboardShown = shown
                keyboardListener?.onKeyboardVisibilityChanged(shown, if (shown) height else 0)
            }
        })
    }

    // ---- video players (SitePlayer, LgbPlayer) ----

    private val overlayCallbacks = HashMap<Int, PermissionCallback>()

    /** Asks for POST_NOTIFICATIONS (Android 13+); older releases need no grant. */
    fun requestNotificationPermission(requestCode: Int, callback: PermissionCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermission(requestCode, callback, Manifest.permission.POST_NOTIFICATIONS)
        } else {
            callback.dispatchPermissionResult(requestCode, true)
        }
    }

    /** Opens the system's "draw over other apps" page unless granted; the answer comes back in onActivityResult. */
    fun requestOverlayPermission(requestCode: Int, callback: PermissionCallback) {
        if (android.provider.Settings.canDrawOverlays(this)) {
            callback.dispatchPermissionResult(requestCode, true)
            return
        }
        overlayCallbacks[requestCode] = callback
        startActivityForResult(android.content.Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            android.net.Uri.parse("package:$packageName")), requestCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        overlayCallbacks.remove(requestCode)?.dispatchPermissionResult(requestCode, android.provider.Settings.canDrawOverlays(this))
    }

    /** Player fullscreen: landscape, system bars hidden (shown again by a swipe). */
    fun enterPlayerFullscreen() {
        requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN)
        androidx.core.view.WindowCompat.getInsetsController(window, window.decorView).run {
            systemBarsBehavior = androidx.core.view.WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(androidx.core.view.WindowInsetsCompat.Type.systemBars())
        }
    }

    /** Back to portrait with the system bars shown. */
    @android.annotation.SuppressLint("SourceLockedOrientationActivity")
    fun exitPlayerFullscreen() {
        requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN)
        androidx.core.view.WindowCompat.getInsetsController(window, window.decorView).show(androidx.core.view.WindowInsetsCompat.Type.systemBars())
    }

    fun setKeepScreenOn(keepOn: Boolean) {
        if (keepOn) window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /** This window's brightness, 0..1; -1 follows the system setting. */
    fun getScreenBrightness(): Float = window.attributes.screenBrightness

    fun setScreenBrightness(brightness: Float) {
        window.attributes = window.attributes.also { it.screenBrightness = brightness }
    }

    /** Moves this window's brightness by delta (from the system level when it follows the system), kept in 0.01..1; returns the new level. */
    fun adjustScreenBrightness(delta: Float): Float {
        var current = getScreenBrightness()
        if (current < 0) current = android.provider.Settings.System.getInt(contentResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS, 128) / 255f
        val level = (current + delta).coerceIn(0.01f, 1f)
        setScreenBrightness(level)
        return level
    }

    /** Receives the answer to a permission request. */
    interface PermissionCallback {
        fun dispatchPermissionResult(requestCode: Int, granted: Boolean)
    }

    /** The same answer, under the name activities and listeners implement. */
    interface ActivityCallback {
        fun onPermissionResult(requestCode: Int, granted: Boolean)

        fun asPermissionCallback(): PermissionCallback = object : PermissionCallback {
            override fun dispatchPermissionResult(requestCode: Int, granted: Boolean) = onPermissionResult(requestCode, granted)
        }
    }

    interface KeyboardStateListener {
        fun onKeyboardVisibilityChanged(isShow: Boolean, keyBoardHeight: Int)
    }
}
