/*
 * Drives page scripts in a WebView by evaluating JavaScript calls on the Addon object under the
 * global name passed in, for image counting and scanning, translation, article scanning, ad
 * hiding, image removal and content extraction. Results come back asynchronously through the
 * WebView's evaluateJavascript callback and are parsed before reaching the caller's callback.
 * Failures are reported through ErrorReporter, and callers that expect a value still receive a
 * fallback (0, an empty list or an empty string). detectTds and injectTextToSpeechScript instead
 * run whole scripts, and sendOptions passes Gson-serialized options to a page function named by
 * App.instance.pendingJs.
 */
package app.pages

import android.content.Context
import android.webkit.WebView
import activitytrack.ErrorReporter
import com.google.gson.Gson
import com.solnevia.browser.App
import com.solnevia.browser.parcelable.JsOptions
import logging.Logger
import java.nio.charset.Charset
import org.json.JSONArray
import w3.ContentDecoder

class JsInjector {
        companion object {
            /**
             * The WebView returns the script result as JSON text, so a count of 12 arrives as "12"
             * and parses to 12. An empty value gives 0, and a non-numeric value such as "null"
             * fails toInt, is logged and also yields 0.
             */
            fun countImages(global: String, view: WebView, callback: (Int) -> Unit) {
                try {
                    val js = "javascript:$global.Addon.countImages()"
                    view.evaluateJavascript(js) { value ->
                        try {
                            val count = if (value.isNullOrEmpty()) 0 else value.toInt()
                            callback(count)
                        } catch (e: Exception) {
                            Logger.log(ErrorReporter.report(this@Companion), "injectCountImages parse error: ${e.message}")
                            callback(0)
                        }
                    }
                    // Returning here skips the fallback below, so the callback runs once. The
                    // fallback call only runs when evaluateJavascript itself threw and the result
                    // lambda was never registered.
                    return
                } catch (e: Exception) {
                    Logger.log(ErrorReporter.report(this), "injectCountImages error: ${e.message}")
                }
                callback(0)
            }

            fun scanImages(global: String, view: WebView, callback: (List<String>) -> Unit) {
                try {
                    val js = "javascript:$global.Addon.scanImages()"
                    view.evaluateJavascript(js) { value ->
                        try {
                            // Parsing expects the page function to return a string holding a JSON
                            // array, which reaches Kotlin JSON-encoded a second time.
                            if (value.isNullOrEmpty()) {
                                callback(emptyList()); return@evaluateJavascript
                            }
                            // Example: the value "[\"a.jpg\",\"b.png\"]" with its outer quotes
                            // loses the first and last characters, and unescaping the inner quotes
                            // leaves ["a.jpg","b.png"].
                            val json = value.substring(1, value.length - 1)
                                .replace("\\\"", "\"")
                            val list = ArrayList<String>()
                            val array = JSONArray(json)
                            // Each array element is read with getString, so the list keeps the
                            // page's order; for the example above the callback receives [a.jpg,
                            // b.png].
                            for (i in 0 until array.length()) {
                                list.add(array.getString(i))
                            }
                            callback(list)
                        } catch (e: Exception) {
                            Logger.log(ErrorReporter.report(this@Companion), "injectScanImages parse error: ${e.message}")
                            callback(emptyList())
                        }
                    }
                    return
                } catch (e: Exception) {
                    Logger.log(ErrorReporter.report(this), "injectScanImages error: ${e.message}")
                }
                callback(emptyList())
            }


            /**
             * The call is fire-and-forget with no result callback; type is placed between double
             * quotes as the argument to transPage.
             */
            fun translatePage(global: String, type: String, view: WebView) {
                try {
                    val js = "javascript:$global.Addon.transPage(\"$type\")"
                    view.evaluateJavascript(js, null)
                    return
                } catch (e: Exception) {
                    ErrorReporter.report(this)
                }
            }

            /**
             * Like translatePage, the page function's return value is discarded, so any outcome
             * has to come back through the page itself.
             */
            fun scanNextArticle(global: String, view: WebView) {
                try {
                    val js = "javascript:$global.Addon.scanNextArticle()"
                    view.evaluateJavascript(js, null)
                    return
                } catch (e: Exception) {
                    ErrorReporter.report(this)
                }
            }

            fun detectTds(context: Context, view: WebView) {
                try {
                    // The script collects the class name of the first child of #result-icon, then
                    // the second cell of every row after the first in the #result-info table, then
                    // for #info-info either 'yes' followed by label:value pairs from each row or
                    // 'no'. The entries are joined with '#'.
                    val s = ("javascript: "
                            + "javascript:function enumTds() {\n"
                            + "    const msg = [];\n"
                            + "    var result_icon = document.getElementById(\"result-icon\");\n"
                            + "    if(result_icon != null) {\n"
                            + "        var icon = result_icon.children[0];\n"
                            + "        if(icon != null) {\n"
                            + "            msg.push(icon.className);\n"
                            + "        }\n"
                            + "    }\n"
                            + "    var result_info = document.getElementById(\"result-info\");\n"
                            + "    if(result_info != null) {\n"
                            + "        var table = result_info.children[0];\n"
                            + "        var trList = table.getElementsByTagName(\"tr\");\n"
                            + "        for(var i=1;i<trList.length;i++){\n"
                            + "            var tr = trList[i];\n"
                            + "            msg.push(tr.children[1].innerText);\n"
                            + "        }\n"
                            + "    }\n"
                            + "    var info_info = document.getElementById(\"info-info\");\n"
                            + "    if(info_info != null) {\n"
                            + "        var table = info_info.children[0];\n"
                            + "        if(table.tagName == \"TABLE\") {\n"
                            + "            msg.push('yes');\n"
                            + "            var trList = table.getElementsByTagName(\"tr\");\n"
                            + "            for(var i=0;i<trList.length;i++){\n"
                            + "                var tr = trList[i];\n"
                            + "                msg.push(tr.children[0].innerText + ':' + tr.children[1].innerText);\n"
                            + "            }\n"
                            + "        } else {\n"
                            + "            msg.push('no');\n"
                            + "        }\n"
                            + "    }\n"
                            + "    return msg.join('#');\n"
                            + "}\n"
                            + "function detect() {\n"
                            + "    const result = enumTds();\n"
                            + "    window.injectListener.detectResult(result)\n"
                            + "}\n"
                            + "detect();")
                    // loadUrl with a javascript: URL runs the script in the current page. Nothing
                    // is returned here; the joined string goes to
                    // window.injectListener.detectResult, for example "ok#A#B#yes#Name:X".
                    view.loadUrl(s)
                    return
                } catch (e: Exception) {
                    ErrorReporter.report(this@Companion)
                }
            }

            fun hideFullScreenAd(global: String, view: WebView) {
                try {
                    val js = "javascript:$global.Addon.hideFullScreenAd()"
                    view.evaluateJavascript(js, null)
                    return
                } catch (e: Exception) {
                    ErrorReporter.report(this@Companion)
                }
            }

            fun removeImage(global: String, view: WebView) {
                try {
                    val js = "javascript:$global.Addon.removeImage()"
                    view.evaluateJavascript(js, null)
                    return
                } catch (e: Exception) {
                    ErrorReporter.report(this@Companion)
                }
            }

            fun injectTextToSpeechScript(context: Context, view: WebView) {
                try {
                    // The t2s.js asset is read in a single read into a buffer sized by
                    // available(), then decoded as UTF-8 and evaluated as one script.
                    val `is` = context.assets.open("t2s.js")
                    val buffer = ByteArray(`is`.available())
                    `is`.read(buffer)
                    `is`.close()
                    val js = String(buffer, Charset.forName("utf8"))
                    view.evaluateJavascript("javascript:$js", null)
                    return
                } catch (e: Exception) {
                    ErrorReporter.report(this@Companion)
                }
            }


            /**
             * The raw evaluateJavascript value is passed through ContentDecoder.decode before
             * reaching the callback. The empty-string fallback is only delivered when
             * evaluateJavascript threw.
             */
            fun fetchContent(global: String, view: WebView, callback: (String) -> Unit) {
                try {
                    val injectJs = "javascript:$global.Addon.content()"
                    view.evaluateJavascript(injectJs) { value ->
                        val html = ContentDecoder.decode(value)
                        callback(html)
                    }
                    return
                } catch (e: Exception) {
                    ErrorReporter.report(this@Companion)
                }
                callback("")
            }


            /**
             * Adapts fetchContent for callers that supply an HtmlCallback object instead of a
             * Kotlin lambda, forwarding the decoded HTML unchanged.
             */
            fun fetchContentWithCallback(global: String, view: WebView, callback: HtmlCallback) {
                fetchContent(global, view) { html -> callback.onHtml(html) }
            }


            fun sendOptions(view: WebView, spt: JsOptions) {
                // The page function name comes from App.instance.pendingJs, and when it is empty
                // no script runs and the options are not serialized.
                val jsOptFunc = App.instance.pendingJs
                if (jsOptFunc.isNotEmpty()) {
                    val json = Gson().toJson(spt)
                    // The JSON's backslashes and double quotes are escaped so it fits inside a
                    // double-quoted JavaScript string. The page function receives the JSON as
                    // text, so {"a":1} is passed as "{\"a\":1}".
                    view.evaluateJavascript("javascript:$jsOptFunc(\"${json.replace("\\", "\\\\").replace("\"", "\\\"")}\")", null)
                }
            }

        }
    }
