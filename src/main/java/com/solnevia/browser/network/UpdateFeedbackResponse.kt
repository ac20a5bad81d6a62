package com.solnevia.browser.network

/**
 * 上传反馈--返回; callers read only the ApiResponse code around it.
 */
class UpdateFeedbackResponse
