/*
 * A shared callback that discards an API string response result unread.
 */
package com.solnevia.browser

import com.solnevia.browser.network.ApiResponse

internal object NoOpResultLambda : (Result<ApiResponse<String>>) -> Unit {

    override fun invoke(response: Result<ApiResponse<String>>) {}

}
