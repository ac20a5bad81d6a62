package com.solnevia.browser.network

import d8.f_2

interface ConfigApi {
    /**
     * Suspend call whose ConfigResult arrives wrapped in ApiResponse.
     */
    @f_2("conf/app")
    suspend fun appConfig(): ApiResponse<ConfigResult>
}
