package com.solnevia.browser.network

/**
 * 上传反馈--返回: the address of the uploaded file.
 */
class UpdateFeedbackResponse(val url: String = "")
