/*
 * Second feedback step, where the user picks one of four types, writes a description and attaches
 * up to four screenshots, and the fragment then hands these choices to its FeedbackActivity. The
 * shot grid is rebuilt from the FeedbackCache output paths on each add, delete and resume. Clicks
 * on grid cells go back to the activity, which picks a new image or opens an existing one.
 */
package com.solnevia.browser.report

import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.GridLayoutManager
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.databinding.FragmentFeedbackStepTwoBinding
import com.solnevia.browser.ui.popup.ToastCenter

/**
 * 反馈步骤二
 */
class FeedbackTwoFragment : BaseFragment<FragmentFeedbackStepTwoBinding>(R.layout.fragment_feedback_step_two) {

    /**
     * The fragment must be hosted by FeedbackActivity, because this cast fails in any other
     * activity on first use.
     */
    private val feedbackActivity: FeedbackActivity by lazy { activity as FeedbackActivity }

    lateinit var adapter: FeedbackShotAdapter

    private val pictures: MutableList<String> by lazy { ArrayList() }

    override fun createBinding(view: View): FragmentFeedbackStepTwoBinding {
        return FragmentFeedbackStepTwoBinding.bind(view)
    }

    override fun initViews() {
        adapter = FeedbackShotAdapter(pictures).apply {
            addChildClickViewIds(R.id.iv_shot_view, R.id.iv_add_shot_btn, R.id.iv_delete_shot_btn)
            setOnItemChildClickListener { _, view, position ->
                // 截屏被点击
                // 相机按钮被点击
                // 移除按钮被点击
                when (view.id) {
                    R.id.iv_add_shot_btn -> pickImage()
                    R.id.iv_delete_shot_btn -> deleteShot(position)
                    // Adapter positions match cache slot indices because used slots stay packed at
                    // the front of the cache.
                    R.id.iv_shot_view -> feedbackActivity.openScreenshot(position, true)
                }
            }
        }
        binding.rvShots.adapter = adapter
        binding.rvShots.layoutManager = GridLayoutManager(feedbackActivity, 4)
        binding.rvShots.isNestedScrollingEnabled = false

        binding.cbType0.setOnClickListener {
            selectOption(it as CheckBox)
        }

        binding.cbType1.setOnClickListener {
            selectOption(it as CheckBox)
        }

        binding.cbType2.setOnClickListener {
            selectOption(it as CheckBox)
        }

        binding.cbType3.setOnClickListener {
            selectOption(it as CheckBox)
        }

        binding.btnSubmit.setOnClickListener {
            submit()
        }
    }

    private fun submit() {
        if (getSelectedType() == -1) {
            ToastCenter.showByResId(feedbackActivity, R.string.feedback_type_hint)
            return
        }

        if (binding.etDescription.text.isEmpty()) {
            ToastCenter.showByResId(feedbackActivity, R.string.feedback_desc_hint)
            return
        }

        // 提交数据
        feedbackActivity.submitDetails(getSelectedType(), binding.etDescription.text.toString(), binding.etExtra.text.toString())
    }

    /**
     * 添加一张截图
     */
    fun addPicture(picturePath: String) {
        // Used slots stand at the front, so the new picture fills the first free cache slot, even
        // before a recreated page has rebuilt its list on resume.
        FeedbackCache.setPath(FeedbackCache.getOutputPathList().count { it.isNotEmpty() }, picturePath, true)
        refreshShots()
    }

    /**
     * Needs initViews to have run first, since it uses the lateinit adapter. Outputs [a, b, "",
     * ""] give [a, b, ""], where the trailing empty item becomes the add cell; that cell is left
     * out once all four slots are used.
     */
    fun refreshShots() {
        pictures.clear()
        FeedbackCache.getOutputPathList().forEach {
            if (it.isNotEmpty()) {
                pictures.add(it)
            }
        }
        if (pictures.size < 4) {
            pictures.add("")
        }
        adapter.notifyDataSetChanged()
    }

    private fun pickImage() {
        feedbackActivity.requestImagePermission()
    }

    /**
     * The click has already toggled the box. A newly checked box clears the others and is then set
     * again, while a click on the box that is already checked only re-checks it, so once a type is
     * picked one box stays selected.
     */
    private fun selectOption(checkbox: CheckBox) {
        if (checkbox.isChecked) {
            deselectAll()
        }
        checkbox.isChecked = true
    }

    private fun deselectAll() {
        binding.cbType0.isChecked = false
        binding.cbType1.isChecked = false
        binding.cbType2.isChecked = false
        binding.cbType3.isChecked = false
    }

    private fun deleteShot(index: Int) {
        FeedbackCache.removeShot(index)
        refreshShots()
    }

    /**
     * Returns the first checked box in order, or -1 when none is checked, which submit rejects.
     */
    private fun getSelectedType(): Int {
        if (binding.cbType0.isChecked) return 0
        if (binding.cbType1.isChecked) return 1
        if (binding.cbType2.isChecked) return 2
        if (binding.cbType3.isChecked) return 3
        return -1
    }

    override fun onResume() {
        super.onResume()
        refreshShots()
    }
}
