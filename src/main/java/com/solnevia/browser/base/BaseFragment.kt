/*
 * Base for view-binding fragments: it builds the binding once the view exists, calls initViews for
 * subclasses, and drops the binding when the view is destroyed. It reports page start and end to
 * Analytics on resume and pause under getPageName, filters activity launches through
 * shouldLaunchIntent, and passes permission results to one registered listener. Subclasses may
 * read binding only between onViewCreated and onDestroyView.
 */
package com.solnevia.browser.base

import app.util2.Analytics
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.solnevia.browser.App
import com.tencent.mmkv.MMKV

abstract class BaseFragment<T : ViewBinding>(layoutId: Int) : Fragment(layoutId) {
    
    private var _binding: T? = null
    private var viewReady = false
    private var lastLaunchTarget = ""
    private var lastLaunchTime = 0L
    /**
     * Throws NullPointerException when read before onViewCreated or after onDestroyView.
     */
    val binding: T get() = _binding!!
    /**
     * Only one listener is held; setPermissionListener replaces any earlier one.
     */
    private var permissionListener: PermissionResultListener? = null

    /**
     * Reads dark_mode from the default MMKV store on every access, giving 2 when unset; isDarkMode
     * treats only 1 as dark.
     */
    open val darkMode get() = MMKV.defaultMMKV().getInt("dark_mode", 2)
    open fun getPageName(): String {
        return ""
    }

    /**
     * Null when the fragment is not added, is detached, or its activity is not a BaseActivity.
     */
    val baseActivity: BaseActivity?
        get() = (if (!isAdded || isDetached) null else activity) as? BaseActivity

    val accountName: String get() = App.getAccountName()
    protected val isViewReady: Boolean get() = viewReady
    open val isDarkMode: Boolean
        get() = darkMode == 1

    /**
     * True only while added, attached and between view creation and view destruction.
     */
    fun isViewAttached(): Boolean = isAdded && !isDetached && viewReady
    fun isLoggedIn(): Boolean = App.getAccount() != null

    fun setPermissionListener(callback: PermissionResultListener) {
        permissionListener = callback
    }

    /**
     * Does nothing when the host activity is absent or is not a BaseActivity.
     */
    protected fun setLoadingVisible(show: Boolean) {
        (activity as? BaseActivity)?.showWait(show)
    }

    /**
     * Case-sensitive suffix check, so a name ending in .EPUB returns false.
     */
    fun isEpubFile(fileName: String): Boolean {
        return fileName.endsWith(".epub")
    }

    // Blocks launching the same target again within 500 ms.
    fun shouldLaunchIntent(intent: Intent): Boolean {
        // Intents with neither a component nor an action always pass and leave the stored target
        // and time unchanged.
        val targetName = when {
            intent.component != null -> intent.component!!.className
            intent.action != null -> intent.action!!
            else -> return true
        }
        val now = SystemClock.uptimeMillis()
        // Example: X at 1000 ms passes and is stored; X at 1400 is refused because 1000 is not
        // below 900; a different target passes at any time.
        val canLaunch = targetName != lastLaunchTarget || lastLaunchTime < (now - 500)
        // Target and time are recorded even when refused, so after the refusal at 1400, X at 1600
        // is refused too and X at 2000 passes.
        lastLaunchTarget = targetName
        lastLaunchTime = SystemClock.uptimeMillis()
        return canLaunch
    }
    
    /**
     * Binding and viewReady are set before initViews, so subclasses can use binding inside
     * initViews.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = createBinding(view)
        viewReady = true
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding keeps the destroyed view hierarchy from staying reachable through a
        // fragment that outlives its view.
        _binding = null
        viewReady = false
    }

    override fun onResume() {
        super.onResume()
        Analytics.getInstance().startPage(getPageName())
    }

    override fun onPause() {
        // startPage and endPage both use getPageName, so the name should not change between resume
        // and pause.
        Analytics.getInstance().endPage(getPageName())
        super.onPause()
    }
    
    @SuppressLint("RestrictedApi")
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        if (intent == null) {
            super.startActivityForResult(intent, requestCode, options)
        } else {
            if (shouldLaunchIntent(intent)) {
                super.startActivityForResult(intent, requestCode, options)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result decides the outcome; an empty array counts as denied, and
        // with no listener set the result is ignored.
        val hasPermission = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        if (hasPermission) {
            permissionListener?.onPermissionResult(requestCode, true)
        } else {
            permissionListener?.onPermissionResult(requestCode, false)
        }
    }
    
    /**
     * Called from onViewCreated with the already inflated view, so implementations bind to it
     * rather than inflate.
     */
    abstract fun createBinding(view: View): T
    
    abstract fun initViews()
    
    /**
     * Receives the request code and whether the first requested permission was granted.
     */
    fun interface PermissionResultListener {
        fun onPermissionResult(requestCode: Int, granted: Boolean)
    }
}
