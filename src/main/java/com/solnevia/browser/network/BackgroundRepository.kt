/*
 * Turns each suspend call on BrowserNetwork into a Kotlin Result, so callers branch on success or
 * failure instead of catching exceptions. Every method makes exactly one BrowserNetwork call. A
 * response with code 0 becomes a success holding the whole ApiResponse. Any other code becomes a
 * failure holding a RuntimeException built from code and msg, and any Exception thrown by the call
 * is returned as a failure too. The object keeps no fields, so the methods share no state and need
 * no call order.
 */
package com.solnevia.browser.network

/**
 * A singleton object, so callers use the methods directly as BackgroundRepository.allowed() and so
 * on, with no instance to create or inject.
 */
object BackgroundRepository {

    /**
     * Fetches the AdDomainList payload with no arguments. Like every method here, the success
     * value is the full ApiResponse, so the caller reads the list from it rather than getting the
     * list directly.
     */
    suspend fun allowed(): Result<ApiResponse<AdDomainList>> {
        return try {
            val response: ApiResponse<AdDomainList> = BrowserNetwork.allowed()
            // Code 0 is the only value treated as success, and msg is not checked on this path.
            // For example, code 0 yields Result.success(response), while code 1001 with msg
            // "denied" yields a failure.
            if (response.code == 0) {
                Result.success(response)
            } else {
                // For the code 1001 example, the exception message is "error code: 1001, msg:
                // denied". If msg is null, string templates render it as "null", so the failure is
                // still built.
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            // Network, parsing or other exceptions from the call are returned rather than
            // rethrown. Only Exception subclasses are caught, so an Error thrown by the call still
            // propagates to the caller.
            Result.failure(e)
        }
    }

    /**
     * Same wrapping applied to the ConfigResult call. A failure here carries either the
     * RuntimeException from a non-zero code or whatever exception the call threw.
     */
    suspend fun appConfig(): Result<ApiResponse<ConfigResult>> {
        return try {
            val response: ApiResponse<ConfigResult> = BrowserNetwork.appConfig()
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Uploads a SubmitRequest of DBook. The reply is typed as a SyncDownResponse of the same DBook
     * type, matching what syncDownBook returns.
     */
    suspend fun submitBook(request: SubmitRequest<DBook>): Result<ApiResponse<SyncDownResponse<DBook>>> {
        return try {
            val response: ApiResponse<SyncDownResponse<DBook>> = BrowserNetwork.submitBook(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Bookmark counterpart of submitBook. It pairs a SubmitRequest of DBookmark with a
     * SyncDownResponse of DBookmark and applies the same code-0 rule.
     */
    suspend fun submitBookmark(request: SubmitRequest<DBookmark>): Result<ApiResponse<SyncDownResponse<DBookmark>>> {
        return try {
            val response: ApiResponse<SyncDownResponse<DBookmark>> = BrowserNetwork.submitBookmark(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Uploads DChapterBookmark items. On success the ApiResponse is passed through unchanged.
     */
    suspend fun submitChapterBookmark(request: SubmitRequest<DChapterBookmark>): Result<ApiResponse<SyncDownResponse<DChapterBookmark>>> {
        return try {
            val response: ApiResponse<SyncDownResponse<DChapterBookmark>> = BrowserNetwork.submitChapterBookmark(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Uploads DChapterHistory items through BrowserNetwork.submitChapterHistory, with the same
     * failure message format as the other methods.
     */
    suspend fun submitChapterHistory(request: SubmitRequest<DChapterHistory>): Result<ApiResponse<SyncDownResponse<DChapterHistory>>> {
        return try {
            val response: ApiResponse<SyncDownResponse<DChapterHistory>> = BrowserNetwork.submitChapterHistory(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Uploads DCollect items. The caller must still read the SyncDownResponse out of the returned
     * ApiResponse.
     */
    suspend fun submitCollect(request: SubmitRequest<DCollect>): Result<ApiResponse<SyncDownResponse<DCollect>>> {
        return try {
            val response: ApiResponse<SyncDownResponse<DCollect>> = BrowserNetwork.submitCollect(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Uploads DHistory items through BrowserNetwork.submitHistory.
     */
    suspend fun submitHistory(request: SubmitRequest<DHistory>): Result<ApiResponse<SyncDownResponse<DHistory>>> {
        return try {
            val response: ApiResponse<SyncDownResponse<DHistory>> = BrowserNetwork.submitHistory(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Uploads DReading items and is the last submit method. Each submit method has a syncDown
     * method for the same item type further below.
     */
    suspend fun submitReading(request: SubmitRequest<DReading>): Result<ApiResponse<SyncDownResponse<DReading>>> {
        return try {
            val response: ApiResponse<SyncDownResponse<DReading>> = BrowserNetwork.submitReading(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * The syncDown methods all take the same untyped SyncDownRequest. Only the BrowserNetwork
     * function chosen fixes the item type of the response, here DBook.
     */
    suspend fun syncDownBook(request: SyncDownRequest): Result<ApiResponse<SyncDownResponse<DBook>>> {
        return try {
            val response: ApiResponse<SyncDownResponse<DBook>> = BrowserNetwork.syncDownBook(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Fetches DBookmark items with a SyncDownRequest. The request is passed to BrowserNetwork
     * untouched.
     */
    suspend fun syncDownBookmark(request: SyncDownRequest): Result<ApiResponse<SyncDownResponse<DBookmark>>> {
        return try {
            val response: ApiResponse<SyncDownResponse<DBookmark>> = BrowserNetwork.syncDownBookmark(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Fetches DChapterBookmark items.
     */
    suspend fun syncDownChapterBookmark(request: SyncDownRequest): Result<ApiResponse<SyncDownResponse<DChapterBookmark>>> {
        return try {
            val response: ApiResponse<SyncDownResponse<DChapterBookmark>> = BrowserNetwork.syncDownChapterBookmark(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Fetches DChapterHistory items.
     */
    suspend fun syncDownChapterHistory(request: SyncDownRequest): Result<ApiResponse<SyncDownResponse<DChapterHistory>>> {
        return try {
            val response: ApiResponse<SyncDownResponse<DChapterHistory>> = BrowserNetwork.syncDownChapterHistory(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Fetches DCollect items.
     */
    suspend fun syncDownCollect(request: SyncDownRequest): Result<ApiResponse<SyncDownResponse<DCollect>>> {
        return try {
            val response: ApiResponse<SyncDownResponse<DCollect>> = BrowserNetwork.syncDownCollect(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Fetches DHistory items.
     */
    suspend fun syncDownHistory(request: SyncDownRequest): Result<ApiResponse<SyncDownResponse<DHistory>>> {
        return try {
            val response: ApiResponse<SyncDownResponse<DHistory>> = BrowserNetwork.syncDownHistory(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Fetches DReading items and is the last of the syncDown methods.
     */
    suspend fun syncDownReading(request: SyncDownRequest): Result<ApiResponse<SyncDownResponse<DReading>>> {
        return try {
            val response: ApiResponse<SyncDownResponse<DReading>> = BrowserNetwork.syncDownReading(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Despite its name, this method delegates to BrowserNetwork.syncBookmarkHost. It forwards the
     * timestamp unchanged and returns a SyncResult payload, as syncRule and syncSite do.
     */
    suspend fun syncHost(timestamp: Long): Result<ApiResponse<SyncResult>> {
        return try {
            val response: ApiResponse<SyncResult> = BrowserNetwork.syncBookmarkHost(timestamp)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Takes no arguments and returns a plain String payload. As elsewhere, success depends only on
     * code 0, not on the contents of that string.
     */
    suspend fun syncReady(): Result<ApiResponse<String>> {
        return try {
            val response: ApiResponse<String> = BrowserNetwork.syncReady()
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Passes both type and timestamp straight to BrowserNetwork.syncRule, with no checks on either
     * value before the call.
     */
    suspend fun syncRule(type: Int, timestamp: Long): Result<ApiResponse<SyncResult>> {
        return try {
            val response: ApiResponse<SyncResult> = BrowserNetwork.syncRule(type, timestamp)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Forwards the timestamp to BrowserNetwork.syncSite and applies the same code-0 rule to the
     * SyncResult response.
     */
    suspend fun syncSite(timestamp: Long): Result<ApiResponse<SyncResult>> {
        return try {
            val response: ApiResponse<SyncResult> = BrowserNetwork.syncSite(timestamp)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

}
