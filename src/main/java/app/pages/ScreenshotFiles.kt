/*
 * Gives the path of the screenshots folder under the app's cache directory.
 */
package app.pages

import com.solnevia.browser.AppContext
import java.io.File

class ScreenshotFiles {
    companion object ScreenshotFilesCompanion {

        /**
         * Computed once, on first use of the companion; the folder is not created here.
         */
        private val screenshotDir = "${AppContext.instance.cacheDir?.absolutePath}${File.separator}screens"

        fun getScreenshotDir(): String {
            return screenshotDir
        }
    }
}
