package com.solnevia.browser.network

/**
 * imageList may be empty but is never null.
 */
data class SubmitFeedbackRequest (

    val phone: String, // 手机号

    val type: Int, // 反馈类型

    val description: String, // 反馈描述

    val contact: String, // 联系方式

    val url: String, // URL

    val imageList: List<String>, // 截图

)
