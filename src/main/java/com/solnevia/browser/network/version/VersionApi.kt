package com.solnevia.browser.network.version

import i8.f_2

interface VersionApi {
    /**
     * Suspending, so callers must run it inside a coroutine or another suspend function.
     */
    @f_2("/version")
    suspend fun update(): Update
}
