// Stand-in for Pangle's download-type ad listener (outside ad service); the stand-in downloads nothing.
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
}
