/*
 * Background WorkManager job that posts an UpdateStatusBarEvent on the default EventBus and
 * reports success every time it runs.
 */
package com.solnevia.browser.player

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.solnevia.browser.base.UpdateStatusBarEvent
import org.greenrobot.eventbus.EventBus

class PlayerWorker(context: Context,params: WorkerParameters): Worker(context,params) {
    override fun doWork(): Result {
        EventBus.getDefault().post(UpdateStatusBarEvent())
        return Result.success()
    }
}
