/*
 * Calls BrowserNetwork.multiDataExport once and emits one Result into the LiveData scope. Error
 * codes and thrown exceptions both become failures.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope
import com.google.gson.JsonObject
import kotlin.Result

suspend fun MultiDataExportFlow(
    scope: LiveDataScope<Result<JsonObject>>
) {
    val result = try {
        val response = BrowserNetwork.multiDataExport()
        // A zero code with null data also fails, and the message quotes that code.
        if (response.code == 0 && response.data != null) {
            Result.success(response.data)
        } else {
            Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
    scope.emit(result)
}
