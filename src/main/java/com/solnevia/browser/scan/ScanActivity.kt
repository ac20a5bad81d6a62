/*
 * Runs a full-screen QR code scanner built on HMS Scan Kit's RemoteView and hands the first
 * decoded code back to the caller. onCreate sizes a centered square scan box, builds the
 * RemoteView, registers its callbacks and adds it to the frame layout. The lifecycle overrides
 * then forward each event to that view. A code from the live camera, or from an image picked in
 * the gallery, is returned under "SCAN_RESULT" with RESULT_OK, and the activity finishes. Because
 * remoteView is only assigned in onCreate, nothing may touch it before then.
 */
package com.solnevia.browser.scan

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityScanBinding
import kotlin.properties.Delegates
import app.util3.DensityUtils
import app.util2.ScreenUtils

class ScanActivity: BaseActivity() {
    private lateinit var binding: ActivityScanBinding
    /**
     * Delegates.notNull throws IllegalStateException if this is read before onCreate assigns it,
     * so the torch button and every lifecycle forwarder depend on that ordering.
     */
    private var remoteView by Delegates.notNull<RemoteView>()
    private fun onBackClick(v:View) {
        finish()
    }
    private fun toggleLight(v:View) {
        remoteView.switchLight()
    }
    private fun openGallery(v:View) {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        // 10003 is the request code that onActivityResult checks before decoding the picked image.
        startActivityForResult(intent, 10003)
    }
    /**
     * The scanner layout brings its own back, torch and gallery buttons, so the shared toolbar is
     * hidden.
     */
    override fun shouldShowToolbar(): Boolean = false

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityScanBinding.inflate(inflater)
        return binding.root
    }
    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)

        // binding is lateinit, so these listeners can only be wired after createContentView has
        // inflated it.
        binding.firstImage.setOnClickListener(this::onBackClick)
        binding.secondImage.setOnClickListener(this::toggleLight)
        binding.thirdImage.setOnClickListener(this::openGallery)

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, another request code or a missing intent returns early and leaves the
        // camera scanner running.
        if (resultCode != Activity.RESULT_OK || requestCode != 10003 || data == null) {
            return
        }
        try {
            val uri: Uri? = data.data
            val bitmap: Bitmap? =
                MediaStore.Images.Media.getBitmap(contentResolver, uri)

            // Photo mode makes the analyzer treat the input as a single still image rather than a
            // camera frame stream.
            val options = HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create()
            val hmsScans = ScanUtil.decodeWithBitmap(this, bitmap, options)
            // If the image holds no readable code, the method returns without feedback and the
            // activity stays open.
            if (hmsScans == null || hmsScans.isEmpty() || hmsScans[0] == null || hmsScans[0].originalValue.isEmpty()) {
                return
            }
            val intent = Intent()
            intent.putExtra("SCAN_RESULT", hmsScans[0])
            setResult(RESULT_OK, intent)
            finish()
            return
        } catch (e: java.lang.Exception) {
            return
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            // On API 28 and above, content may extend into the display cutout on the short edges,
            // matching the fullscreen flag above.
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }


        val statusBarHeight = ScreenUtils.getStatusBarHeight(this)
        // When the status bar is taller than 20dp, the divider is stretched to the status bar's
        // height; otherwise it keeps its layout height.
        if (statusBarHeight > DensityUtils.dp2px(this, 20f)) {
            var layoutParams: ViewGroup.LayoutParams =
                binding.secondDivider.layoutParams
            layoutParams.height = statusBarHeight
            binding.secondDivider.layoutParams = layoutParams
        }

        val density = resources.displayMetrics.density
        val width = resources.displayMetrics.widthPixels
        val height = resources.displayMetrics.heightPixels
        // The box is 240dp square, centered on the screen; for example, with density 3 and a
        // 1080x2340 screen, the size is 720, the half-size is 360 and the box is left 180, top
        // 810, right 900, bottom 1530.
        val scanFrameSize = (density * 240).toInt()
        //矩形宽，高一半
        val scanFrameRadius = scanFrameSize / 2
        val rectLeft = width / 2 - scanFrameRadius
        val rectRight = width / 2 + scanFrameRadius
        val rectTop = height / 2 - scanFrameRadius
        val rectBottom = height / 2 + scanFrameRadius
        val rect = Rect()
        // Kotlin's indexed-set syntax calls Rect.set(left, top, right, bottom).
        rect[rectLeft, rectTop, rectRight] = rectBottom

        // 初始化RemoteView并设置参数
        remoteView = RemoteView.Builder()
            .setContext(this)
            .setBoundingBox(rect)
            .setFormat(HmsScanBase.QRCODE_SCAN_TYPE)//设置扫描增添为二维码
            .build()

        //设置闪光灯的开关按钮可见性
        remoteView.setOnLightVisibleCallback { visible ->
            if (visible) {
                // The section is only ever shown here; a false callback leaves its visibility
                // unchanged.
                binding.firstSection.visibility = View.VISIBLE
            }
        }

        // 设置回调以获取扫码结果
        remoteView.setOnResultCallback { result ->
            run {
                //判断是否扫码成功
                if (result != null && result.size > 0 && result[0] != null &&
                    result[0].originalValue.isNotEmpty()
                ) {
                    // Uses the same extra key as the gallery path, so the caller reads both
                    // results the same way.
                    val intent = Intent()
                    intent.putExtra("SCAN_RESULT", result[0])
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }

        //加载生命周期
        remoteView.onCreate(savedInstanceState)
        val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The view fills the frame, while decoding stays limited to the bounding box computed from
        // the screen metrics.
        binding.frameLayout.addView(remoteView, params)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Each lifecycle override passes its event on to the RemoteView so the camera is opened,
        // paused and released along with the activity.
        remoteView.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        remoteView.onPause()
    }

    override fun onResume() {
        super.onResume()
        remoteView.onResume()
    }

    override fun onStart() {
        super.onStart()
        remoteView.onStart()
    }

    override fun onStop() {
        super.onStop()
        remoteView.onStop()
    }
}
