/*
 * Hashes a string's UTF-8 bytes with MD5 into lowercase hex; a failure prints a trace and yields
 * an empty string.
 */
package app.util3

import java.security.MessageDigest

fun String.md5(): String {
    return try {
        val messageDigest = MessageDigest.getInstance("MD5")
        val digest = messageDigest.digest(toByteArray())

        val sb = StringBuffer()
        for (byte in digest) {
            var i = (byte.toInt() and 0xff).toString(16)
            // Pads single digits, e.g. 10 becomes "0a".
            if (i.length < 2) i = "0$i"
            sb.append(i)
        }
        sb.toString()
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

object Md5Utils {
    fun md5(text: String) = text.md5()
}
