/*
 * Syncs the site with the given id and emits one Result that holds only the SyncResult payload,
 * not the wrapping response.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

/**
 * 同步站点
 */
private suspend fun LiveDataScope<Result<SyncResult>>.SyncSiteBlock(id: Long) {
    /**
     * code 0 成功，其他失败
     */
    val result = try {
        val response = BrowserNetwork.syncSite(id)
        /**
         * code 0 成功
         */
        if (response.code == 0) {
            /**
             * 成功但没有数据时失败
             */
            if (response.data != null) {
                // Success needs both code 0 and a payload, so a code-0 reply without data is
                // emitted as a failure.
                Result.success(response.data)
            }else {
                Result.failure(RuntimeException("response no data"))
            }
        }else {
            Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }

    emit(result)
}
