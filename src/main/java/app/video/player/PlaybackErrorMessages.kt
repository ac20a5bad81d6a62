package app.video.player

import android.content.Context
import androidx.media3.common.PlaybackException
import com.solnevia.browser.R

fun getErrorMessage(context: Context, error: PlaybackException): String {
    return context.getString(
        when (error.errorCode) {
            // Matched first, so these IO codes get the network message even though they fall
            // inside the IO range below.
            PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> R.string.player_error_network
            in PlaybackException.ERROR_CODE_IO_UNSPECIFIED..PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE -> R.string.player_error_file
            in PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED..PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED -> R.string.player_error_format
            else -> R.string.player_error_unknown
        }
    )
}
