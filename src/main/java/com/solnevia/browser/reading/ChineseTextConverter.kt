/*
 * Converts text character by character through a table read once from the t2s_chars.json asset.
 * convertText loads the table into the shared charMap on first use. translateChars then walks the
 * input by code point, swaps each code point found in the table for its mapped string and copies
 * the rest unchanged.
 */
package com.solnevia.browser.reading

import android.content.Context
import org.json.JSONObject

/**
 * 中文繁简转换工具
 */
object ChineseTextConverter {

    @Volatile
    private var charMap: Map<Int, String>? = null

    private fun loadCharMap(context: Context) {
        if (charMap != null) return
        synchronized(this) {
            if (charMap != null) return
            val map = HashMap<Int, String>(4096)
            try {
                val json = context.applicationContext.assets
                    .open("t2s_chars.json")
                    .bufferedReader()
                    .use { it.readText() }
                val obj = JSONObject(json)
                val keys = obj.keys()
                while (keys.hasNext()) {
                    val trad = keys.next()
                    if (trad.isNotEmpty()) {
                        val simp = obj.getString(trad)
                        // Only the first code point of each key is used. A longer key lands on
                        // that code point, and a later key sharing it overwrites the earlier
                        // entry.
                        map[trad.codePointAt(0)] = simp
                    }
                }
            } catch (e: Exception) {
                // 加载失败时保留已读取的映射
            }
            // This is set even after a failed read, so a partial or empty table is kept and the
            // asset is not read again; convertText returns the input unchanged while the table is
            // empty.
            charMap = map
        }
    }

    fun translateChars(m: Map<Int, String>, text: String): String {
        val sb = StringBuilder(text.length)
        var i = 0
        while (i < text.length) {
            val cp = text.codePointAt(i)
            val r = m[cp]
            if (r != null) sb.append(r) else sb.appendCodePoint(cp)
            // Advances by 2 for a supplementary code point stored as a surrogate pair and by 1
            // otherwise, so a pair is looked up as one key.
            i += Character.charCount(cp)
        }
        return sb.toString()
    }

    fun convertText(context: Context, text: String): String {
        if (text.isEmpty()) return text
        loadCharMap(context)
        val m = charMap ?: return text
        if (m.isEmpty()) return text
        return translateChars(m, text)
    }
}
