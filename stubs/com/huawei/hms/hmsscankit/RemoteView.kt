// Stand-in for HMS Scan Kit's camera scanning view (Huawei Scan Kit, not served): a plain view
// with no camera, so it never reports a scan or a dark scene.
package com.huawei.hms.hmsscankit

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.widget.FrameLayout
import com.huawei.hms.ml.scan.HmsScan

class RemoteView private constructor(context: Context, val boundingBox: Rect?, val formats: IntArray) : FrameLayout(context) {

    fun interface OnResultCallback {
        fun onResult(result: Array<HmsScan>?)
    }

    fun interface OnLightVisibleCallback {
        fun onVisibleChanged(visible: Boolean)
    }

    private var resultCallback: OnResultCallback? = null
    private var lightCallback: OnLightVisibleCallback? = null

    fun setOnResultCallback(callback: OnResultCallback?) {
        resultCallback = callback
    }

    fun setOnLightVisibleCallback(callback: OnLightVisibleCallback?) {
        lightCallback = callback
    }

    /** Returns the new torch state; without a camera it stays off. */
    fun switchLight(): Boolean = false

    fun onCreate(savedInstanceState: Bundle?) {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {
        resultCallback = null
        lightCallback = null
    }

    class Builder {
        private var context: Context? = null
        private var boundingBox: Rect? = null
        private var formats = intArrayOf(0)

        fun setContext(activity: Activity): Builder {
            context = activity
            return this
        }

        fun setBoundingBox(rect: Rect?): Builder {
            boundingBox = rect
            return this
        }

        fun setFormat(format: Int, vararg more: Int): Builder {
            formats = intArrayOf(format, *more)
            return this
        }

        fun build(): RemoteView = RemoteView(context!!, boundingBox, formats)
    }
}
