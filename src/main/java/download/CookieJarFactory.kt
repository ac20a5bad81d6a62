/*
 * Wraps the value of h_2.i in an OkHttp JavaNetCookieJar.
 */
package download

import com.tonyodev.fetch2core.h_2
import okhttp3.CookieJar
import okhttp3.JavaNetCookieJar

fun createCookieJar(): CookieJar {
    return JavaNetCookieJar(h_2.i())
}
