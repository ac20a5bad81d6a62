/*
 * Edits one feedback screenshot slot: it loads the slot's image into an ImageLabelView, restores
 * the rectangle labels saved for that slot, and lets the user add a centered rectangle or delete
 * the selected one. Confirm captures the frame layout to a bitmap, stores it and the rectangle
 * labels in FeedbackCache, and returns RESULT_OK. Cancel returns RESULT_CANCELED and writes
 * nothing. The slot index comes from the intent extras read in setupToolbar.
 */
package com.solnevia.browser.report

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityReportShotBinding
import com.solnevia.browser.widgets.imagelabel.ImageLabelView
import shape.PointerTool
import shape.RectCropTool
import app.util3.captureView

/**
 * 反馈会话的截屏编辑、打框
 */
class ReportShotActivity : BaseActivity() {

    /**
     * Slot index into FeedbackCache, 0 when the extra is missing; it selects both the image that
     * is read and the slot that is written.
     */
    private var index = 0
    private var review = false

    lateinit var binding: ActivityReportShotBinding

    companion object {
        fun start(activity: BaseActivity, index: Int, review: Boolean) {
            val intent = Intent(activity, ReportShotActivity::class.java)
            intent.putExtra("index", index)
            intent.putExtra("review", review)
            // The caller gets the outcome in onActivityResult under request code 30013.
            activity.startActivityForResult(intent, 30013)
        }
    }

    override fun createContentView(inflater: LayoutInflater): View? {
        binding = ActivityReportShotBinding.inflate(inflater)
        return binding.root
    }

    private fun onCancelClicked(clickedView: View) {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun onConfirmClicked(clickedView: View) {
        // do confirm, save the screenshot
        saveScreenshot()
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * On an 800 by 1200 frame the center is (400, 600), the smaller half is 400 and expect is 100.
     * The square therefore runs from (300, 500) to (500, 700), with a side a quarter of the
     * frame's shorter side.
     */
    private fun addCenterLabel(clickedView: View) {
        val width = binding.frameLayout.width.toFloat()
        val height = binding.frameLayout.height.toFloat()
        val canvasCenterX = width / 2F
        val canvasCenterY = height / 2F
        val minSize = canvasCenterX.coerceAtMost(canvasCenterY)
        val expect = minSize / 4F
        val tlx = canvasCenterX - expect
        val tly = canvasCenterY - expect
        val tl = PointF(tlx, tly)
        val brx = canvasCenterX + expect
        val bry = canvasCenterY + expect
        val br = PointF(brx, bry)
        // 添加插图至编辑界面
        binding.imageLabelView.addRectLabel(tl, br)
        // Switches the view to mode 2 only when it is in another mode, and restoreLabels does the
        // same.
        if (binding.imageLabelView.mode != 2) {
            binding.imageLabelView.mode = 2
        }
    }

    private fun deleteSelectedLabel(clickedView: View) {
        binding.imageLabelView.removeSelectedLabel()
    }

    private fun restoreLabels() {
        val bitmap = loadBitmap()
        if (bitmap != null) {
            binding.imageLabelView.bitmap = bitmap
        }
        // getLabels returns null for an index outside 0 to 3, and then no labels are added.
        FeedbackCache.getLabels(index)?.forEach {
            binding.imageLabelView.addLabel(it)
        }
        if (binding.imageLabelView.mode != 2) {
            binding.imageLabelView.mode = 2
        }
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)

        if (intent != null) {
            index = intent.getIntExtra("index", 0)
            review = intent.getBooleanExtra("review", false)
        }

        binding.btnCancel.setOnClickListener {
            onCancelClicked(it)
        }

        binding.btnConfirm.setOnClickListener {
            onConfirmClicked(it)
        }

        // Labels the user draws are rectangles with stroke width 3 and the greenA40 overlay, which
        // is the same type that saveLabels keeps.
        binding.imageLabelView.labelCreator = object : ImageLabelView.LabelCreator {
            override fun createLabel(): RectCropTool? {
                return RectCropTool().apply {
                    setStrokeWidth(3F)
                    setOverlayColor(ResourcesCompat.getColor(resources, R.color.greenA40, null))
                }
            }
        }

        binding.imageLabelView.labelDrawListener = object : ImageLabelView.LabelDrawListener {
            override fun onLabelFinished(deselected: Boolean, label: PointerTool<*>?) {
            }

            override fun onDragStart(down: PointF, label: PointerTool<*>?) {
            }

            override fun onDragEnd(up: PointF, label: PointerTool<*>?) {
            }
        }

        binding.imageLabelView.labelSelectListener = object : ImageLabelView.LabelSelectListener {
            override fun onLabelSelected(label: PointerTool<*>) {
            }

            override fun onLabelDeselected(label: PointerTool<*>) {
            }
        }

        binding.imageLabelView.labelUpdateListener = object : ImageLabelView.LabelUpdateListener {
            override fun onLabelUpdated(label: PointerTool<*>) {

            }

            override fun onLabelDeleted(label: PointerTool<*>) {
            }
        }

        binding.imageLabelView.modeChangeListener = object : ImageLabelView.ModeChangeListener {
            override fun onModeChanged(from: Int, to: Int) {
                ImageLabelView.modeName(to)
            }
        }

        binding.btnAdd.setOnClickListener {
            addCenterLabel(it)
        }

        binding.btnDelete.setOnClickListener {
            deleteSelectedLabel(it)
        }

        // Image and labels are restored 500 ms after setup through the view's message queue, not
        // during setupToolbar.
        binding.imageLabelView.postDelayed({
            restoreLabels()
        }, 500L)
    }

    private fun saveScreenshot() {
        // Only a non-null capture is saved, while confirm sets RESULT_OK and finishes whether or
        // not a bitmap arrives.
        binding.frameLayout.captureView(this) {
            if (it != null) saveLabels(it)
        }
    }

    private fun saveLabels(bitmap: Bitmap) {
        FeedbackCache.saveBitmap(index, bitmap)
        // Only RectCropTool labels are kept. They are appended to the slot's existing list, not
        // written in place of it, and labels already in that list are not added again.
        val saved = FeedbackCache.getLabels(index)
        binding.imageLabelView.getLabelGroups().forEach { tools ->
            tools.forEach {
                if (it is RectCropTool && saved?.contains(it) != true) {
                    FeedbackCache.addLabel(index, it)
                }
            }
        }
    }

    private fun loadBitmap(): Bitmap? {
        // Decodes the slot's source path, not the PNG that saveBitmap writes to the output path. A
        // failed decode returns null, and restoreLabels then keeps the view's current bitmap.
        return BitmapFactory.decodeFile(FeedbackCache.getShotPath(index))
    }
}
