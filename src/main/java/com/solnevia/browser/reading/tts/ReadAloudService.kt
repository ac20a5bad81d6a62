package com.solnevia.browser.reading.tts

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.solnevia.browser.R

/**
 * Foreground service of read-aloud: a notification with the book title and one play/pause action,
 * which sends the in-app broadcast com.solnevia.browser.voice.play_pause the reading screen
 * toggles on.
 */
class ReadAloudService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val title = intent?.getStringExtra(EXTRA_TITLE) ?: ""
        val paused = intent?.getBooleanExtra(EXTRA_PAUSED, false) ?: false
        startForeground(NOTIFICATION_ID, build(this, title, paused))
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_PAUSED = "paused"
        const val ACTION_PLAY_PAUSE = "com.solnevia.browser.voice.play_pause"
        private const val CHANNEL_ID = "read_aloud"
        private const val NOTIFICATION_ID = 10072

        fun build(context: Context, title: String, paused: Boolean): Notification {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW))
            }
            val toggle = PendingIntent.getBroadcast(
                context, 1, Intent(ACTION_PLAY_PAUSE).setPackage(context.packageName),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            return NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_logo)
                .setContentTitle(title)
                .setOnlyAlertOnce(true)
                .addAction(
                    if (paused) R.drawable.ic_player_play else R.drawable.ic_player_pause,
                    context.getString(if (paused) R.string.notification_action_play else R.string.notification_action_pause),
                    toggle
                )
                .build()
        }
    }
}
