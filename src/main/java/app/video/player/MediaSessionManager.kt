/*
 * Keeps at most one media session, bound to one ExoPlayer at a time. attachSession replaces any
 * session built for a different player, getSessionToken exposes the current one as a compat token,
 * and detachSession releases it only for the player that owns it. Failures are logged or turned
 * into null rather than thrown.
 */
package app.video.player

import android.content.Context
import android.support.v4.media.session.MediaSessionCompat
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import logging.Logger

@OptIn(UnstableApi::class)
object MediaSessionManager {

    private var mediaSession: MediaSession? = null

    fun attachSession(context: Context, player: ExoPlayer) {
        // Attaching the same player again keeps the existing session instead of rebuilding it.
        if (mediaSession?.player == player) return

        try {
            mediaSession?.release()
        } catch (e: Exception) {
            Logger.log("PlayerSessionManager - release old failed: $e")
        }
        mediaSession = null

        try {
            // If building throws, the field stays null, so getSessionToken returns null until a
            // later attach succeeds.
            mediaSession =
                MediaSession.Builder(context.applicationContext, player)
                    .setId("sample_player")
                    .build()
        }catch (e:Exception) {
            Logger.log("PlayerSessionManager - attach failed: $e")
        }
    }
    fun getSessionToken(): MediaSessionCompat.Token? {
        return try {
            mediaSession?.let { session ->
                MediaSessionCompat.Token.fromToken(session.platformToken)
            }
        } catch (ignored: Exception) {
            null
        }
    }

    fun detachSession(player: ExoPlayer) {
        // A player that no longer owns the session cannot release the one attached for a newer
        // player.
        if (mediaSession?.player != player) return
        try {
            mediaSession?.release()
        } catch (e: Exception) {
            Logger.log("PlayerSessionManager - detach failed: $e")
        }
        mediaSession = null
    }

}
