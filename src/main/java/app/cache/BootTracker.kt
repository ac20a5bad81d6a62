/*
 * Tracks how far each cold start gets, so that a start which never reached READY can be detected
 * on the next launch. start must run first: it loads the SharedPreferences, compares the stored
 * last stage with READY, and records ATTACH for the current launch. It also updates a persisted
 * count of consecutive unfinished starts. markStage then moves the stored stage forward as startup
 * progresses. The result is exposed once through takePendingIncomplete and, as a count, through
 * getConsecutiveFailCount.
 */
package app.cache

import android.content.Context
import android.content.SharedPreferences

/**
 * 冷启动阶段进度追踪
 * 目的：
 * 检测"启动未完成"崩溃
 */
object BootTracker {

    /**
     * Stays null until start runs, so markStage calls made before then are ignored.
     */
    private var prefs: SharedPreferences? = null
    /**
     * The order of this list defines progress; markStage compares positions in it, not names.
     */
    private val stages = listOf(
        "ATTACH",
        "APP_INIT_START",
        "DB_OPEN_OK",
        "APP_INIT_OK",
        "MAIN_CREATE",
        "READY"
    )

    /**
     * 上次未完成的启动信息；由 [takePendingIncomplete] 取出后清空
     */
    @kotlin.jvm.Volatile
    private var pending: BootIncomplete? = null

    /**
     * Snapshot of the unfinished launch: its last recorded stage, the stored and current version
     * values, and the failure count including that launch.
     */
    data class BootIncomplete(
        val lastStage: String,
        val fromVersion: Int,
        val toVersion: Int,
        val consecutiveFail: Int
    )

    fun start(context: Context) {
        prefs = context.getSharedPreferences("boot_tracker", Context.MODE_PRIVATE)
        /**
         * These reads happen before the editor overwrites the keys, so they still describe the
         * previous launch.
         */
        val lastStage = prefs?.getString("last_stage", null)
        val lastVersion = prefs?.getInt("last_version_code", 1507) ?: 1507
        val consecutiveFail = prefs?.getInt("consecutive_fail", 0) ?: 0

        // 本次启动从 ATTACH 阶段开始记录
        val editor = prefs?.edit()
            ?.putString("last_stage", "ATTACH")
            ?.putInt("last_version_code", 1507)

        /**
         * A null stage means nothing was ever recorded, so it is not counted as a failure.
         * Example: stored DB_OPEN_OK with consecutive_fail 2 gives a pending record with
         * consecutiveFail 3, and 3 is persisted.
         */
        if (lastStage != null && lastStage != "READY") {
            // 发现未完成的启动
            pending = BootIncomplete(
                lastStage = lastStage,
                fromVersion = lastVersion,
                toVersion = 1507,
                consecutiveFail = (consecutiveFail + 1)
            )
            editor?.putInt("consecutive_fail", consecutiveFail + 1)
            consecutiveFail + 1 // 连续失败次数加一
        } else {
            // 上次启动已完成，沿用已记录的次数
            consecutiveFail
        }.let { failCount ->
            failCountRef = failCount
        }
        /**
         * commit writes synchronously, so ATTACH is on disk before the rest of startup can crash.
         */
        editor?.commit()
    }

    /**
     * 连续未完成启动的次数
     */
    @kotlin.jvm.Volatile
    private var failCountRef: Int = 0

    /**
     * One-shot: the first call returns the record and clears it, so later calls return null.
     */
    fun takePendingIncomplete(): BootIncomplete? {
        val p = pending
        pending = null
        return p
    }

    /**
     * Reflects the value computed in start; reaching READY resets only the stored count, not this
     * field.
     */
    fun getConsecutiveFailCount(): Int = failCountRef

    fun markStage(stage: String) {
        val p = prefs ?: return
        val currentStage = p.getString("last_stage", null)
        // The stage only moves forward. A stage missing from the list has index -1, and a null
        // stored stage also gives -1, so unknown stages are never written and repeated or earlier
        // stages are ignored.
        if (stages.indexOf(stage) > stages.indexOf(currentStage)) {
            val editor = p.edit()
                .putString("last_stage", stage)
                .putInt("last_version_code", 1507)
            // Reaching READY is the only place the persisted failure streak returns to 0.
            if (stage == "READY") {
                editor.putInt("consecutive_fail", 0)
            }
            editor.commit()
        }
    }


}
