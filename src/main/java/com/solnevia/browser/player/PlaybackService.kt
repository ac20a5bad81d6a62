/*
 * Runs a foreground service that keeps a media notification, carrying a title, visible during
 * playback. Callers use the companion's start and stop. Both of them start the service. stop sends
 * an action that makes onStartCommand show the notification once more and then stop the service.
 * The isRunning flag lets stop send its intent only after a start call.
 */
package com.solnevia.browser.player

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import logging.Logger
import app.sync.NotificationHelper

class PlaybackService : Service() {
    
    /**
     * If startForeground throws, the service logs the error and stops itself rather than carrying
     * on without a foreground notification.
     */
    private fun showForeground(title: String) {
        try {
            startForeground(
                NotificationHelper.getMediaNotificationId(),
                NotificationHelper.buildMediaNotification(this, title, false)
            )
        } catch (e: Exception) {
            Logger.log("PlaybackService - startForeground failed, stopSelf to avoid system kill: $e")
            stopSelf()
        }
    }
    
    override fun onCreate() {
        super.onCreate()
        showForeground("")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return if (intent?.action == STOP_ACTION) {
            // A service launched through startForegroundService must call startForeground. So the
            // notification is shown even on the stop path, right before stopSelf.
            showForeground("")
            stopSelf()
            START_NOT_STICKY
        } else {
            // A missing intent or title shows an empty title.
            val title = intent?.getStringExtra("title") ?: ""
            showForeground(title)
            // Not sticky, so the system does not recreate the service after killing it.
            START_NOT_STICKY
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private const val STOP_ACTION = "com.solnevia.browser.player.PlaybackService.STOP"
        
        /**
         * Marked volatile so that start and stop, called from different threads, see each other's
         * writes.
         */
        @Volatile
        private var isRunning = false

        fun start(context: Context, title: String) {
            try {
                // The flag is set before the start attempt and stays true even if starting throws.
                // In that case a later stop still sends its intent.
                isRunning = true
                val intent = Intent(context, PlaybackService::class.java).putExtra("title", title)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
            } catch (e: Exception) {
                Logger.log("PlaybackService - start failed: $e")
            }
        }
        
        fun stop(context: Context) {
            if (!isRunning) return
            isRunning = false
            try {
                val intent = Intent(context, PlaybackService::class.java).setAction(STOP_ACTION)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
            } catch (e: Exception) {
                Logger.log("PlaybackService - stop failed: $e")
            }
        }
    }
}
