package com.solnevia.browser.download

/** DownloadUtils under the name some callers use (download(context, url, listener)). */
typealias DownloadHelper = DownloadUtils

/** A download's result with the saved path. */
typealias DownloadCallback = listener.PathCallback
