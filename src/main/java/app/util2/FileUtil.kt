package app.util2

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile

/**
 * Text-file line reading for the reader, and copying picked files into app storage.
 *
 * Lines keep their terminator ("\n", "\r" or "\r\n"). Lines read from a [RandomAccessFile] hold
 * one char per file byte (ISO_8859_1), so callers can get the bytes back and decode them with the
 * book's own charset.
 */
object FileUtil {
    private const val CR = '\r'.code
    private const val LF = '\n'.code

    /**
     * The line of [text] that starts at [pos], or null when [pos] is at or past the end.
     */
    fun readLineAt(text: String, pos: Int): String? {
        if (pos < 0 || pos >= text.length) return null
        var end = pos
        while (end < text.length && text[end] != '\n' && text[end] != '\r') end++
        if (end < text.length) {
            // "\r\n" stays one terminator.
            end += if (text[end] == '\r' && end + 1 < text.length && text[end + 1] == '\n') 2 else 1
        }
        return text.substring(pos, end)
    }

    /**
     * Reads the line at the file pointer, leaving the pointer after it; null at the end of the
     * file.
     */
    fun readLine(file: RandomAccessFile): String? {
        val out = ByteArrayOutputStream()
        var b = file.read()
        if (b == -1) return null
        while (b != -1) {
            out.write(b)
            if (b == LF) break
            if (b == CR) {
                val next = file.read()
                if (next == LF) {
                    out.write(next)
                } else if (next != -1) {
                    file.seek(file.filePointer - 1)
                }
                break
            }
            b = file.read()
        }
        return String(out.toByteArray(), Charsets.ISO_8859_1)
    }

    /**
     * Reads the line that ends at the file pointer, leaving the pointer at its start; null at the
     * start of the file.
     */
    fun readPreviousLine(file: RandomAccessFile): String? {
        val end = file.filePointer
        if (end <= 0) return null
        var start = end
        // The line's own terminator is part of it.
        if (byteAt(file, start - 1) == LF) start--
        if (start > 0 && byteAt(file, start - 1) == CR) start--
        while (start > 0) {
            val b = byteAt(file, start - 1)
            if (b == LF || b == CR) break
            start--
        }
        val bytes = ByteArray((end - start).toInt())
        file.seek(start)
        file.readFully(bytes)
        file.seek(start)
        return String(bytes, Charsets.ISO_8859_1)
    }

    /**
     * Whether [offset] is the start of a line: the start of the file or right after a line break.
     */
    fun isLineStart(file: RandomAccessFile, offset: Long): Boolean {
        if (offset <= 0) return true
        val b = byteAt(file, offset - 1)
        return b == LF || b == CR
    }

    private fun byteAt(file: RandomAccessFile, pos: Long): Int {
        file.seek(pos)
        return file.read()
    }

    /**
     * Copies a book picked by the user into the app's "books" folder, under its display name.
     * Returns the copy, or null when the picked file cannot be read.
     */
    fun importBookFile(uri: Uri, context: Context): File? =
        copyUri(uri, context, File(context.filesDir, "books"))

    /**
     * Copies the file at [uri] into the app's files folder, under its display name. Returns the
     * copy, or null when the file cannot be read.
     */
    fun copyUriToFilesDir(uri: Uri, context: Context): File? = copyUri(uri, context, context.filesDir)

    private fun copyUri(uri: Uri, context: Context, dir: File): File? = try {
        if (!dir.exists()) dir.mkdirs()
        val dest = File(dir, displayName(uri, context))
        val input = context.contentResolver.openInputStream(uri)
        if (input == null) {
            null
        } else {
            input.use { src -> dest.outputStream().use { src.copyTo(it) } }
            dest
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    private fun displayName(uri: Uri, context: Context): String {
        val name = try {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { if (it.moveToFirst()) it.getString(0) else null }
        } catch (e: Exception) {
            null
        }
        // Path separators would escape the target folder.
        return (name ?: uri.lastPathSegment ?: "file_${System.currentTimeMillis()}")
            .substringAfterLast('/')
    }
}
