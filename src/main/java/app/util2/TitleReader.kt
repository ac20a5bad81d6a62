/*
 * Reads an EPUB file's title with epublib. Returns the given default when the book has no title or
 * when anything is thrown, errors included.
 */
package app.util2

import java.io.FileInputStream
import nl.siegmann.epublib.epub.EpubReader

class TitleReader {
  companion object {
    @Suppress("TooGenericExceptionCaught")
    fun readTitle(path: String, defaultTitle: String): String = try {
      val book = FileInputStream(path).use { EpubReader().readEpub(it) }
      book.title ?: defaultTitle
    } catch (e: Throwable) {
      defaultTitle
    }

    fun titleFromPath(path: String, fileName: String) = readTitle(path, fileName)
  }
}
