package w3

import com.google.gson.Gson

/** Turns the JSON value WebView.evaluateJavascript reports into the plain string it holds. */
object ContentDecoder {
    fun decode(value: String?): String =
        runCatching { Gson().fromJson(value, String::class.java) }.getOrNull() ?: ""
}
