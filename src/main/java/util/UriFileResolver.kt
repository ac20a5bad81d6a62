package util

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * Resolves a book handed in by a VIEW intent: whether its name has a suffix the reader opens, and
 * a file path for it (a file: uri's own path, otherwise a copy in the app's files dir).
 */
object UriFileResolver {
    private fun displayName(context: Context, uri: Uri): String? {
        if (uri.scheme == "file") return uri.lastPathSegment
        return try {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            } ?: uri.lastPathSegment
        } catch (e: Exception) {
            uri.lastPathSegment
        }
    }

    fun hasSupportedSuffix(uri: Uri?, context: Context, suffixes: List<String>): Boolean {
        val name = uri?.let { displayName(context, it) }?.lowercase() ?: return false
        return suffixes.any { name.endsWith(it.lowercase()) }
    }

    fun getPath(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if (uri.scheme == "file" || uri.scheme == null) return uri.path
        val name = displayName(context, uri) ?: return null
        return try {
            val target = File(context.filesDir, File(name).name)
            context.contentResolver.openInputStream(uri)?.use { input ->
                target.outputStream().use { input.copyTo(it) }
            } ?: return null
            target.path
        } catch (e: Exception) {
            null
        }
    }
}
