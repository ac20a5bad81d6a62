package app.util2

import java.io.FileInputStream
import nl.siegmann.epublib.epub.EpubReader

class TitleReader {
  companion object {
    @Suppress("TooGenericExceptionCaught")
    fun readTitle(path: String, defaultTitle: String): String = try {
      val book = EpubReader().readEpub(FileInputStream(path))
      book.title ?: defaultTitle
    } catch (e: Throwable) {
      defaultTitle
    }

    fun titleFromPath(path: String, fileName: String) = readTitle(path, fileName)
  }
}
