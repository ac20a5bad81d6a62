package app.sync

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import app.video.player.MediaSessionManager
import com.solnevia.browser.R

/**
 * The video players' media notification: the title and one play/pause action. The action sends
 * the in-app broadcast com.solnevia.browser.player.play_pause, on which the site player and the
 * floating player toggle; tapping the notification opens the app.
 */
object NotificationHelper {

    private const val CHANNEL_ID = "media_playback"
    private const val MEDIA_NOTIFICATION_ID = 10071
    const val ACTION_PLAY_PAUSE = "com.solnevia.browser.player.play_pause"

    fun getMediaNotificationId(): Int = MEDIA_NOTIFICATION_ID

    /** paused shows the play action, otherwise the pause action. */
    fun buildMediaNotification(context: Context, title: String, paused: Boolean): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager(context).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.notification_channel_media), NotificationManager.IMPORTANCE_LOW)
            )
        }
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val toggle = PendingIntent.getBroadcast(context, 0, Intent(ACTION_PLAY_PAUSE).setPackage(context.packageName), flags)
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?.let { PendingIntent.getActivity(context, 0, it, flags) }
        val style = MediaStyle().setShowActionsInCompactView(0)
        MediaSessionManager.getSessionToken()?.let { style.setMediaSession(it) }
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_logo)
            .setContentTitle(title)
            .setContentIntent(open)
            .setOnlyAlertOnce(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .addAction(
                if (paused) R.drawable.ic_player_play else R.drawable.ic_player_pause,
                context.getString(if (paused) R.string.notification_action_play else R.string.notification_action_pause),
                toggle
            )
            .setStyle(style)
            .build()
    }

    fun showMediaNotification(context: Context, title: String, paused: Boolean) {
        manager(context).notify(MEDIA_NOTIFICATION_ID, buildMediaNotification(context, title, paused))
    }

    fun cancelMediaNotification(context: Context) {
        manager(context).cancel(MEDIA_NOTIFICATION_ID)
    }

    private fun manager(context: Context) =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
