/*
 * Gives page JavaScript a set of entry points, one per annotated method, and hands each call
 * straight to an optional listener. Each exposed method forwards its arguments unchanged to the
 * matching listener method, so the bridge adds no state or checks of its own. When the listener is
 * null, every call from the page is silently dropped.
 */
package app.pages

import android.content.Context
import android.webkit.JavascriptInterface

class WebViewJsBridge(private val context: Context, private val listener: WebViewEventListener?) {

    @JavascriptInterface
    fun articleClicked(url: String) {
        listener?.onArticleClicked(url)
    }

    @JavascriptInterface
    fun articleFound(title: String, prev: String, next: String, catalog: String, isBookPage: Boolean) {
        listener?.onArticleFound(title, prev, next, catalog, isBookPage)
    }

    @JavascriptInterface
    fun call(func: String, ack: String, args: Array<out Any>) {
        listener?.call(func, ack, args)
    }

    @JavascriptInterface
    fun detectResult(msg: String) {
        listener?.onDetectResult(msg)
    }

    @JavascriptInterface
    fun floatAdFound(count: Int) {
        listener?.onFloatAdFound(count)
    }

    @JavascriptInterface
    fun focusToInputs() {
        listener?.onFocusToInputs()
    }

    @JavascriptInterface
    fun foundTouchIcons(src: String, info: String) {
        listener?.onTouchIconsFound(src, info)
    }

    @JavascriptInterface
    fun fullScreenAdFound(count: Int) {
        listener?.onFullScreenAdFound(count)
    }

    /**
     * Not annotated, so page script cannot call it; it is reachable only from app code.
     */
    fun getContext(): Context {
        return context
    }

    /**
     * Exposes the same listener the forwarding methods use, again only to app code.
     */
    fun getWebViewInjectListener(): WebViewEventListener? {
        return listener
    }

    @JavascriptInterface
    fun imageFound(image: String) {
        listener?.onImageFound(image)
    }

    /**
     * Forwards to onPushState2; the JavaScript-facing name differs from the listener method name,
     * so renaming either side must keep this pairing.
     */
    @JavascriptInterface
    fun onPushState(url: String, originUrl: String) {
        listener?.onPushState2(url, originUrl)
    }

    @JavascriptInterface
    fun onReplaceState(url: String, originUrl: String) {
        // Forwards to onReplaceState2, with the same name pairing as the push-state call.
        listener?.onReplaceState2(url, originUrl)
    }

    @JavascriptInterface
    fun scrollBottom() {
        listener?.onScrollBottom()
    }

    @JavascriptInterface
    fun scrollTop() {
        listener?.onScrollTop()
    }

    @JavascriptInterface
    fun showSource(source: String) {
        listener?.onShowSource(source)
    }

    @JavascriptInterface
    fun submitParams(query: String) {
        listener?.onSubmitParams(query)
    }

    @JavascriptInterface
    fun titleFound(title: String) {
        listener?.onTitleFound(title)
    }

    @JavascriptInterface
    fun videoInfo(src: String) {
        listener?.onVideoInfo(src)
    }

    @JavascriptInterface
    fun videoPlay(src: String, position: String) {
        listener?.onVideoPlay(src, position)
    }

    /**
     * Receiver for every forwarded call; each method runs on whatever thread the bridge call
     * arrived on.
     */
    interface WebViewEventListener {
        fun call(func: String, ack: String, args: Array<out Any>)

        fun onArticleClicked(url: String)

        fun onArticleFound(title: String, prev: String, next: String, catalog: String, isBookPage: Boolean)

        fun onDetectResult(msg: String)

        fun onFloatAdFound(count: Int)

        fun onFocusToInputs()

        fun onFullScreenAdFound(count: Int)

        fun onImageFound(image: String)

        fun onPushState2(url: String, originUrl: String)

        fun onReplaceState2(url: String, originUrl: String)

        fun onScrollBottom()

        fun onScrollTop()

        fun onShowSource(source: String)

        fun onSubmitParams(query: String)

        fun onTitleFound(title: String)

        fun onTouchIconsFound(src: String, info: String)

        fun onVideoInfo(src: String)

        fun onVideoPlay(src: String, position: String)
    }
}
