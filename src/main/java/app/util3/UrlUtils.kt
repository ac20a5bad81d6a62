/*
 * Parses, checks and rewrites URL strings with java.net URI and URL, Android's Uri and regular
 * expressions. Most extensions catch parse errors and return an empty string, null, false or the
 * unchanged input instead of throwing. rewriteUrl runs replaceHost first and then swaps the
 * scheme. The UrlUtils object forwards to the extensions under many names and adds helpers such as
 * md5 keys and favicon.
 */
package app.util3

import android.net.Uri
import java.net.URI
import java.net.URL
import java.util.regex.Pattern

// ==================== URL ====================

fun String.toAsciiUrl(): String {
    if (isEmpty()) return this
    return try {
        // toASCIIString percent-encodes non-ASCII characters; if URI rejects the string, the raw
        // text is stripped instead, which drops non-ASCII characters rather than encoding them.
        URI(this).toASCIIString().stripNonAscii()
    } catch (e: Exception) {
        stripNonAscii()
    }
}

private fun String.stripNonAscii(): String = buildString {
    for (c in this@stripNonAscii) {
        // Keeps space through 0x7e; the open range excludes DEL, and tabs, newlines and non-ASCII
        // characters are dropped.
        if (c in ' '..<0x7f.toChar()) append(c)
    }
}

fun String.getBaseUrl(): String {
    val index = lastIndexOf("/")
    return when {
        index == -1 -> this
        index < lastIndex -> substring(0, index + 1)
        else -> this
    }
}

fun String.getHost2(): String = try {
    // A malformed URL or unknown protocol makes URL throw, giving an empty host.
    URL(this).host
} catch (e: Exception) {
    ""
}

fun String.extractKeyName(): String? {
    if (isEmpty()) return null
    // Cheap rejects before splitting: no query or no #KEY# value gives null.
    if (!contains("?")) return null
    if (!contains("=#KEY#")) return null
    return try {
        substringAfter("?").split("&").filter { it.endsWith("=#KEY#") }
            .firstNotNullOfOrNull { it.substringBefore("=#KEY#") }
    } catch (_: Exception) {
        null
    }
}

fun String.getRootDomain(): String {
    val parts = split(".")
    return if (parts.size >= 2) {
        "${parts[parts.size - 2]}.${parts[parts.size - 1]}"
    } else {
        this
    }
}

fun String.getScheme2(): String = try {
    Uri.parse(this).scheme ?: ""
} catch (e: Exception) {
    ""
}

fun String.getSchemeAndHost(): String = try {
    URL(this).toURI().scheme + "://" + URL(this).host
} catch (e: Exception) {
    ""
}

fun String.getFileExtension(): String = if (contains(".")) {
    substringAfterLast(".")
} else {
    ""
}

fun String.isHttpUrl(): Boolean = startsWith("http://") || startsWith("https://")

/**
 * href是否是basePath下的子页面
 */
fun isSubPageOf(href: String, prefix: String, basePath: String): Boolean {
    if (basePath.isEmpty()) return false
    var urlTrimmed = href
    if (urlTrimmed.endsWith("/")) {
        urlTrimmed = urlTrimmed.substringBeforeLast("/")
    }
    val baseWithPrefix = prefix + basePath
    return urlTrimmed != baseWithPrefix &&
            urlTrimmed != basePath &&
            (urlTrimmed.startsWith(baseWithPrefix) || urlTrimmed.startsWith(basePath))
}

fun String.containsChinese(): Boolean = Pattern.compile("[\u4E00-\u9FA5]").matcher(this).find()

fun String.isIpAddress(): Boolean {
    if (length < 7 || length > 15 || "" == this) return false
    val regex =
        "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}"
    return Pattern.compile(regex).matcher(this).matches()
}

fun String.isPhoneNumber(): Boolean = Regex("^\\d{11}$").matches(this)

fun String.endsWithNewline(): Boolean = endsWith("\r\n") || endsWith("\n") || endsWith("\r")

fun String.isValidUrl(): Boolean {
    val regex = ("^((https|http|ftp|rtsp|mms)?://)?"
            + "(([0-9a-z_!~*'().&=+$%-]+: )?[0-9a-z_!~*'().&=+$%-]+@)?" // ftp的user@
            + "(" + "([0-9]{1,3}\\.){3}[0-9]{1,3}" // IP形式的URL- 203.0.113.184
            + "|" // 允许IP和DOMAIN（域名）
            + "([0-9a-z_!~*'()-]+\\.)*" // 域名- www.
            + "(([0-9a-z][0-9a-z-]{0,61})?[0-9a-z]\\.|[\\u4E00-\\u9FA5]+\\.)" // 二级域名，允许中文
            + "([a-z]{2,6}|(中国|公司|网络))" // first level domain- .com or .museum
            + ")" + "(:[0-9]{1,4})?" // 端口- :80
            + "((/?)|" + "(/[0-9a-z_!~*'().;?:@&=+$,%#-]+)+/?)$")
    return Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(this).matches()
}

// ==================== URI ====================

fun String.isHttpScheme(): Boolean {
    return try {
        Uri.parse(this).scheme in listOf("http", "https")
    } catch (_: Exception) {
        false
    }
}

// ==================== 字符串截取 ====================

fun String.truncate(len: Int): String =
    if (isEmpty() || length <= len) this else substring(0, len)

/**
 * 将某个页面的URL的域名改写成跟另外一个域名一样
 */
fun rewriteUrl(url: String, origin: String, dest: String, destScheme: String): String {
    val replacedUrl = url.replaceHost(origin, dest)
    var schemaEnd = replacedUrl.indexOf("://")
    // Without "://" there is no scheme and replaceHost matched nothing, so only destScheme is
    // prepended if given.
    if (schemaEnd < 0) {
        if (destScheme.isNotEmpty()) {
            return destScheme + "://" + replacedUrl
        }
        return replacedUrl
    }
    val urlPrefix = replacedUrl.substring(0, schemaEnd)
    if (urlPrefix != destScheme && destScheme.isNotEmpty()) {
        schemaEnd += "://".length
        val noScheme = replacedUrl.substring(schemaEnd)
        return destScheme + "://" + noScheme
    }
    return replacedUrl
}

/**
 * 替换掉某个URL的域名
 */
fun String.replaceHost(oldHost: String, newHost: String): String {
    if (oldHost.isEmpty()) {
        return this
    }
    if (newHost.isEmpty()) {
        return this
    }
    var text = this
    try {
        // The lookarounds need "://" right before the host and /, :, ?, # or the end after it, so
        // "sub.old.com" or "old.com.cn" is left alone; only the first match changes.
        val pattern = "(?<=://)" + Regex.escape(oldHost) + "(?=[/:?#]|$)"
        text = pattern.toRegex().replaceFirst(text, Regex.escapeReplacement(newHost))
    } catch (e: Exception) {
    }
    return text
}

/**
 * 判断这两个URL是否是同样的
 */
fun String.isSameDocument(destUrl: String): Boolean {
    try {
        val uri = Uri.parse(this)
        val uri2 = Uri.parse(destUrl)
        var scheme = uri.scheme ?: ""
        var scheme2 = uri2.scheme ?: ""
        var host = uri.host ?: ""
        var host2 = uri2.host ?: ""
        var path = uri.path ?: ""
        var path2 = uri2.path ?: ""
        // Throwing jumps to the catch and so to plain string equality.
        if (scheme.isEmpty() || host.isEmpty() || path.isEmpty()) {
            throw RuntimeException("")
        }
        if (!path.endsWith(".html") || !path2.endsWith(".html")) {
            throw RuntimeException("")
        }
        if (scheme == scheme2 && host == host2 && path == path2) {
            return true
        }
    } catch (e: Exception) {
    }
    return this == destUrl
}

/**
 * 截取到endIndex，endIndex超出长度时返回原字符串
 */
fun String.substringUntil(endIndex: Int): String {
    if (endIndex > length) {
        return this
    }
    return substring(0, endIndex)
}

/**
 * 去掉所有空白字符
 */
fun String.removeWhitespace(): String {
    if (isEmpty()) {
        return ""
    }
    return Regex("\\s").replace(this, "")
}

/**
 * The URL without scheme and host: path and query, e.g. "https://a.com/x?y=1" gives "/x?y=1".
 * Input that is not a URL is returned as is.
 */
val String.keyWithoutHost: String
    get() = try {
        URL(this).file
    } catch (e: Exception) {
        this
    }

/**
 * The helpers above, called with the string first (`UrlUtils.getHost2(url)`), plus the other names
 * callers use for them.
 */
object UrlUtils {
    /**
     * Each member here forwards to one extension, so several names share one implementation and
     * change together.
     */
    fun toAsciiUrl(url: String) = url.toAsciiUrl()

    fun getBaseUrl(url: String) = url.getBaseUrl()

    fun getBase(url: String) = url.getBaseUrl()

    fun getHost2(url: String) = url.getHost2()

    fun getHost(url: String) = url.getHost2()

    fun host(url: String) = url.getHost2()

    fun domain(url: String) = url.getHost2()

    fun domainOf(url: String) = url.getHost2()

    fun getDomain(url: String) = url.getHost2()

    /**
     * The host that host-change rewrites compare with their origin.
     */
    fun getRootWebsite(url: String) = url.getHost2()

    fun extractKeyName(url: String) = url.extractKeyName()

    fun getRootDomain(host: String) = host.getRootDomain()

    fun getScheme2(url: String) = url.getScheme2()

    fun getScheme(url: String) = url.getScheme2()

    fun getSchemeAndHost(url: String) = url.getSchemeAndHost()

    fun getFileExtension(fileName: String) = fileName.getFileExtension()

    fun getExtension(fileName: String) = fileName.getFileExtension()

    fun isSubPageOf(href: String, prefix: String, basePath: String) =
        app.util3.isSubPageOf(href, prefix, basePath)

    fun containsChinese(text: String) = text.containsChinese()

    fun isPhoneNumber(text: String) = text.isPhoneNumber()

    fun endsWithNewline(text: String) = text.endsWithNewline()

    fun isValidUrl(text: String) = text.isValidUrl()

    fun isUrl(text: String) = text.isValidUrl()

    /**
     * Input that is not a URL is taken as search keywords.
     */
    fun isKeyword(text: String) = !text.isValidUrl()

    fun isHttpScheme(url: String) = url.isHttpScheme()

    /**
     * Only http and https URLs can be handed to the downloader.
     */
    fun isDownloadable(url: String) = url.isHttpScheme()

    /**
     * Hosts that are not domain names (empty, localhost or a bare IP address) are not reported
     * when a page moves to them.
     */
    fun isIgnoredHost(host: String) = host.isEmpty() || host == "localhost" || host.isIpAddress()

    fun truncate(text: String, len: Int) = text.truncate(len)

    fun limitLength(text: String, len: Int) = text.truncate(len)

    fun rewriteUrl(url: String, origin: String, dest: String, destScheme: String) =
        app.util3.rewriteUrl(url, origin, dest, destScheme)

    fun urlRewrite(url: String, origin: String, dest: String, destScheme: String) =
        app.util3.rewriteUrl(url, origin, dest, destScheme)

    fun replaceHost(url: String, oldHost: String, newHost: String) = url.replaceHost(oldHost, newHost)

    fun removeWhitespace(text: String) = text.removeWhitespace()

    /**
     * The storage key of a URL (download tag, screenshot file name, bookmark self): its md5.
     */
    fun keyOf(url: String) = url.md5()

    fun keyFor(url: String) = url.md5()

    fun fromUrl(url: String) = url.md5()

    fun selfId(url: String) = url.md5()

    /**
     * The URL without surrounding whitespace or a trailing slash, so "a.com/x/" and " a.com/x"
     * compare equal.
     */
    fun normalize(url: String) = url.trim().removeSuffix("/")

    /**
     * The site's icon at its root, e.g. "https://a.com/x.html" gives "https://a.com/favicon.ico";
     * empty when the URL has no scheme and host.
     */
    fun favicon(url: String): String {
        val schemeAndHost = url.getSchemeAndHost()
        return if (schemeAndHost.isEmpty()) "" else "$schemeAndHost/favicon.ico"
    }
}
