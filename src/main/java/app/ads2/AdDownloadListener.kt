package app.ads2

import com.bytedance.sdk.openadsdk.TTAppDownloadListener

/** Listener given to download-type (interaction type 4) CSJ ads. */
class AdDownloadListener : TTAppDownloadListener
