/*
 * Plays a short predefined tick vibration through the vibrator service that init obtains once. On
 * API 31 and up it uses VibratorManager's default vibrator, and on API 29 and 30 the Vibrator
 * service. Below 29 nothing is obtained, so vibrate does nothing.
 */
package app.sync

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

object VibrationHelper {

    private var vibratorManager: VibratorManager? = null
    private var vibrator: Vibrator? = null

    fun init(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }

    /**
     * The null-safe calls make this a no-op if init was never called.
     */
    fun vibrate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            vibratorManager?.defaultVibrator?.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK))
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibrator?.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK))
        }
    }

}
