/*
 * Downloads pages on a new thread, posts the result to a callback through HttpUtils.runOnUiThread,
 * and pulls links, tag texts and a content attribute out of Jsoup documents. loadDoc and loadText
 * first check the URL with UrlUtils.isHttpScheme. A rejected URL gets a "wrong url" error posted
 * without starting a thread. Otherwise fetchDoc parses the page with Jsoup, or fetchText decodes
 * the raw text from OkHttp. Private helpers then pass the outcome to the callback, which may be
 * null, in which case the result is dropped.
 */
package app.scrape

import app.util3.UrlUtils
import com.solnevia.browser.settings.user_agent.SystemUserAgent
import com.lzy.okgo.utils.HttpUtils
import org.jsoup.Jsoup
import java.nio.charset.Charset
import org.jsoup.nodes.Document
import okhttp3.OkHttpClient
import okhttp3.Request

class HtmlFetcher {

    companion object FetcherCompanion {
        /**
         * 处理返回的超文本数据，获取全部<a>标签的信息
         *
         * @param document 已获得超文本信息实体
         */
        fun extractLinks(document: Document): List<LinkItem> {
            val items: MutableList<LinkItem> = arrayListOf()

            val links = document.getElementsByTag("a")
            for (link in links) {
                val href = link.attr("href")
                // Anchors with a missing or empty href are skipped. An anchor that has an href but
                // no text still yields an item, with an empty name.
                if (href.isNotEmpty()) {
                    val name = link.text()
                    items.add(LinkItem(name, href))
                }
            }
            return items
        }

        /**
         * 从一个指定的网址中获取超文本数据返回
         *
         * @param url 指定的url
         * @param callback 结果回调接口，用于处理获得的超文本数据
         */
        fun loadDoc(url: String, callback: DocCallback?) {
            if (!UrlUtils.isHttpScheme(url)) {
                // The error is posted rather than called directly, so the callback runs on the UI
                // thread, just as it does for network results.
                HttpUtils.runOnUiThread { reportWrongUrlDoc(callback) }
                return
            }

            // Each call starts its own thread, and nothing pools, limits or cancels these threads.
            Thread({ fetchDoc(url, callback) }).start()
        }

        private fun reportWrongUrlDoc(callback: DocCallback?) {
            callback?.onError(Exception("wrong url"))
        }

        private fun fetchDoc(url: String, callback: DocCallback?) {
            try {
                val info = Jsoup.connect(url)
                info.userAgent(SystemUserAgent.ua)
                // Without this, Jsoup throws for responses that are neither HTML nor XML.
                info.ignoreContentType(true)
                val res = info.execute()
                // The charset comes from the response header. When it is null, Jsoup.parse detects
                // it from the content. The url serves as the base URI for resolving relative
                // links.
                val html = res.charset()
                val document = Jsoup.parse(res.bodyStream(), html, url)
                if (document == null) {
                    HttpUtils.runOnUiThread { reportDocFailed(callback) }
                    return
                }

                HttpUtils.runOnUiThread { deliverDoc(callback, document) }
            } catch (e: Exception) {
                HttpUtils.runOnUiThread { deliverDocError(callback, e) }
            }
        }

        private fun reportDocFailed(callback: DocCallback?) {
            callback?.onError(Exception("doc failed"))
        }

        private fun deliverDoc(callback: DocCallback?, document: Document) {
            callback?.onDocument(document)
        }

        private fun deliverDocError(callback: DocCallback?, e: Exception) {
            callback?.onError(e)
        }

        /**
         * 从一个指定的网址中获取文本字符串返回
         *
         * @param url 指定的url
         * @param callback 结果回调接口，用于处理获得的文本字符串
         */
        fun loadText(url: String, callback: StringCallback?) {
            if (!UrlUtils.isHttpScheme(url)) {
                HttpUtils.runOnUiThread { reportWrongUrlText(callback) }
                return
            }

            Thread({ fetchText(url, callback) }).start()
        }

        private fun reportWrongUrlText(callback: StringCallback?) {
            callback?.onError(Exception("wrong url"))
        }

        private fun fetchText(url: String, callback: StringCallback?) {
            try {
                val client = OkHttpClient()
                val request: Request = Request.Builder()
                        .url(com.solnevia.browser.network.ServerOverride.url(url))
                        .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/63.0.3239.132 Safari/537.36")
                        .addHeader("Cookie", "COOKIE_PLACEHOLDER")
                        .get()
                        .build()
                val call = client.newCall(request)
                // OkHttp does not throw for HTTP error statuses, so an error page body is
                // delivered through onSuccess. When body is null, neither callback method runs.
                val body = call.execute().body
                if (body != null) {
                    // A Content-Type of "text/html; charset=gbk" decodes as GBK. A header without
                    // a charset parameter, or no header at all, falls back to UTF-8.
                    val charset = body.contentType()?.charset() ?: Charset.forName("utf-8")
                    val bytes = body.bytes()
                    val html = String(bytes, charset)
                    HttpUtils.runOnUiThread { deliverText(callback, html) }
                }
            } catch (e: Exception) {
                HttpUtils.runOnUiThread { deliverTextError(callback, e) }
            }
        }

        private fun deliverText(callback: StringCallback?, html: String) {
            callback?.onSuccess(html)
        }

        private fun deliverTextError(callback: StringCallback?, e: Exception) {
            callback?.onError(e)
        }

        /**
         * 选择指定网页的content信息
         *
         * @param doc 指定的超文本
         * @param cssQuery CSS选择器
         */
        fun selectContent(doc: Document, cssQuery: String): String? {
            val res = doc.select(cssQuery)
            var content: String? = null
            if (res != null && res.isNotEmpty()) {
                // Only the first match counts. For "meta[name=description]", the result is that
                // tag's content value, an empty string if the tag lacks the attribute, and null
                // when nothing matches.
                content = res[0].attr("content")
            }
            return content
        }

        /**
         * 获取某一类标签的内容
         *
         * @param doc 超文本实体
         * @param name 标签名
         */
        fun extractTexts(doc: Document, name: String): List<TextItem> {
            val items: MutableList<TextItem> = arrayListOf()

            val links = doc.getElementsByTag(name)
            for (link in links) {
                val txt = link.text()
                // text() includes descendant text with whitespace trimmed, so empty or blank
                // elements are skipped. Each item stores the requested tag name.
                if (txt.isNotEmpty()) {
                    items.add(TextItem(name, txt))
                }
            }
            return items
        }
    }
}
