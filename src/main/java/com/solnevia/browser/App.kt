package com.solnevia.browser

import android.app.Application
import android.content.Context
import android.os.Build
import app.cache.BootTracker
import app.cache.CrashReporter
import app.sync.PosterManager
import com.solnevia.browser.parcelable.User
import com.solnevia.browser.parcelable.UserNew
import com.tencent.mmkv.MMKV

/**
 * The Application. Its companion is the static facade the code reaches it through: the context, the
 * logged-in user (kept in MMKV under "current_user_new"), sync times and the update-dialog state.
 * Callers use several names for the same member; each name below serves one of them.
 */
class App : Application() {

    /** Script set by App.setScript, injected by JsInjector into pages. */
    var pendingJs: String = ""

    override fun onCreate() {
        super.onCreate()
        app = this
        BootTracker.start(this)
        BootTracker.markStage("APP_INIT_START")
        MMKV.initialize(this)
        CrashReporter.install(this)
        CrashReporter.startBackgroundInit()
        App.user = MMKV.defaultMMKV().decodeParcelable(KEY_USER, UserNew::class.java)
        PosterManager.loadFromStorage()
        lastWallClockMs = System.currentTimeMillis()
        ready = true
        BootTracker.markStage("APP_INIT_OK")
    }

    fun saveUser(user: UserNew?) = setUser(user)

    companion object {
        private const val KEY_USER = "current_user_new"
        private lateinit var app: App
        private var ready = false
        private var updateDialogShowing = false

        val instance: App get() = app

        @JvmName("instanceOf")
        fun getInstance(): App = app

        val context: Context get() = app.applicationContext

        @JvmName("contextOf")
        fun getContext(): Context = app.applicationContext

        fun appContext(): Context = app.applicationContext

        /** AppContext wraps this context. */
        fun initConnectionMonitor(): Context = app.applicationContext

        /** The logged-in user, or null for a guest. */
        var user: UserNew? = null

        @JvmName("userOf")
        fun getUser(): UserNew? = user

        @JvmName("changeUser")
        fun setUser(user: UserNew?) {
            this.user = user
            if (user == null) MMKV.defaultMMKV().remove(KEY_USER) else MMKV.defaultMMKV().encode(KEY_USER, user)
        }

        fun saveUser(user: User) = setUser(UserNew(user.id, user.phone, "", user.name, user.avatar, user.gender, user.birth, user.token, user.nonce))

        val currentUser: UserNew? get() = user

        fun currentUser(): UserNew? = user

        @JvmName("currentUserOf")
        fun getCurrentUser(): UserNew? = user

        fun getLoginInfo(): UserNew? = user

        fun getAccount(): UserNew? = user

        /** The key fragments store rows under (BaseFragment.accountName): the same as [currentUserId]. */
        fun getAccountName(): String = userId

        fun getPhone(): String = user?.phone ?: ""

        /** The user's id as the sync keys use it; "" for a guest, the phone the guest rows are stored under. */
        val userId: String get() = user?.id?.toString() ?: ""

        fun currentUserId(): String = userId

        fun getUserKey(): String = userId

        fun setSyncTime(uid: String, time: Long) {
            MMKV.defaultMMKV().putLong("sync_time_$uid", time)
        }

        fun setReaderSyncTime(uid: String, time: Long) {
            MMKV.defaultMMKV().putLong("reader_sync_time_$uid", time)
        }

        /** The last bookmark sync of the current user, 0 when none. */
        val syncTime: Long get() = MMKV.defaultMMKV().getLong("sync_time_$userId", 0L)

        fun setLastSyncTime(uid: String, time: Long) = setSyncTime(uid, time)

        fun getLastSyncTime(): Long = syncTime

        fun setLoginTime(uid: String, time: Long) {
            MMKV.defaultMMKV().putLong("login_time_$uid", time)
        }

        fun setLastActive(uid: String, time: Long) {
            MMKV.defaultMMKV().putLong("last_active_$uid", time)
        }

        fun expireTime(): Long = MMKV.defaultMMKV().getLong("expire_time_$userId", 0L)

        val channel: String = "official"

        @JvmName("channelOf")
        fun getChannel(): String = channel

        /** Set while the update dialog is up, so a second check shows none. */
        var isUpdating = false

        fun setShowing(showing: Boolean) {
            updateDialogShowing = showing
        }

        fun getShowing(): Boolean = updateDialogShowing

        fun setUpdateDialogShowing(showing: Boolean) = setShowing(showing)

        fun setScript(script: String) {
            app.pendingJs = script
        }

        /** Wall-clock time of the start, set in onCreate. */
        var lastWallClockMs: Long? = null

        fun isReady(): Boolean = ready

        fun isNotHuawei(): Boolean = !Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true)

        fun getRegion(): String = MMKV.defaultMMKV().getString("region", "") ?: ""

        fun getBuildTime(): Long = app.packageManager.getPackageInfo(app.packageName, 0).lastUpdateTime

        /** The app id sent with an avatar upload. */
        fun initFileStorage(): String = app.packageName
    }
}
