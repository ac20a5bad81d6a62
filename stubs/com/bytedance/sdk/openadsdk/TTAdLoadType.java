// Stand-in for Pangle's load type (outside ad service).
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
