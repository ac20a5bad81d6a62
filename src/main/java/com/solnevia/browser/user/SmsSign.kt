package com.solnevia.browser.user

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** HMAC-SHA256 of [text] under [key], lower-case hex: the signature part of the SMS anti-bot token
 *  "static:<seconds>:<sign(R.string.st_k, seconds)>". */
fun hmacSha256(key: String, text: String): String {
    val mac = Mac.getInstance("HmacSHA256")
    mac.init(SecretKeySpec(key.toByteArray(), "HmacSHA256"))
    return mac.doFinal(text.toByteArray()).joinToString("") { "%02x".format(it) }
}

fun sign(key: String, text: String): String = hmacSha256(key, text)
