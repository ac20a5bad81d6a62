package com.solnevia.browser.network

import d8.f_2
import d8.t_2

/**
 * The cb default "suggestion" matches the prefix SuggestionInterceptor strips.
 */
interface SuggestionApi {

    /**
     * 建议
     */
    @f_2("/su")
    suspend fun suggestion(
        @t_2("wd") keyword: String,
        @t_2("cb") suggestion: String = "suggestion"
    ): Suggestion
}
