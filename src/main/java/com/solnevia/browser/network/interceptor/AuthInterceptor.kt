/*
 * Checks each response after it returns. A 401 asks the top activity to log out; any other status
 * decodes a URL-encoded X-Notify header and shows it in a dialog. The response itself always
 * passes through unchanged.
 */
package com.solnevia.browser.network.interceptor

import activitytrack.ActivityStack
import java.net.URLDecoder
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response: Response = chain.proceed(chain.request())
        if (response.code == 401) {
            // peek() may give null when no activity is tracked, and then the 401 triggers nothing.
            val ac = ActivityStack.peek()
            ac?.logout()
        }else{
            val msg = response.header("X-Notify")
            msg?.let{
                val s = URLDecoder.decode(it,"UTF-8")

                val ac = ActivityStack.peek()
                ac?.showNotifyDialog(s)
            }

        }
        return response
    }
}
