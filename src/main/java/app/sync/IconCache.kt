package app.sync

import com.solnevia.browser.App
import java.io.File

/**
 * Where site icons are kept: the "icons" folder under the app cache, the one the icon download
 * writes to.
 */
object IconCache {
    val iconDir: String
        get() = App.context.cacheDir.absolutePath + File.separator + "icons"
}
