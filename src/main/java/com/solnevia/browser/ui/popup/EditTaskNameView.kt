/*
 * Shows a bottom popup for renaming a download task held in a Progress record, prefilled with its
 * file name. Submitting through the cancelButton handler first rejects empty input. For tasks
 * whose extra1 is "m3u8" it changes only fileName. For other tasks it renames the file on disk
 * under progress.folder, then updates filePath and fileName. Either branch then saves through
 * DownloadManager: only a successful save fires confirmListener and closes the popup, while each
 * failure shows a toast and fires cancelListener. Since progress is lateinit, it must be set
 * through the secondary constructor or the property before Q runs.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import activitytrack.ActivityStack
import listener.CancelListener
import listener.ConfirmListener
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupEditTaskNameBinding
import com.lxj.xpopup.core.BottomPopupView
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import java.io.File
import app.util3.Placeholder
import app.util3.Success

class EditTaskNameView(context: Context?) : BottomPopupView(context) {

    var confirmListener: ConfirmListener? = null
    var cancelListener: CancelListener? = null
    lateinit var progress: Progress
    private lateinit var binding: PopupEditTaskNameBinding

    /**
     * Sets the lateinit progress that Q reads. The one-argument constructor leaves it unset.
     */
    constructor(context: Context, progress: Progress) : this(context) {
        this.progress = progress
    }

    /**
     * Stores both listeners and returns this for chaining.
     */
    fun setCallbacks(confirmListener: ConfirmListener, cancelListener: CancelListener): EditTaskNameView {
        this.confirmListener = confirmListener
        this.cancelListener = cancelListener
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_edit_task_name
    }

    override fun Q() {
        super.Q()
        binding = PopupEditTaskNameBinding.bind(popupImplView)

        binding.nameInput.setText(progress.fileName)
        val name = progress.fileName
        // For "video.mp4" the cursor goes to index 5, just before ".mp4", so typing edits the base
        // name. A name with no dot puts the cursor at the end.
        if (name.contains(".")) {
            binding.nameInput.setSelection(name.lastIndexOf("."))
        } else {
            binding.nameInput.setSelection(progress.fileName.length)
        }

        binding.nameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                binding.inputContainer.visibility = if (text.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // 清空文件名，仅保留扩展名
        binding.inputContainer.setOnClickListener {
            val text = binding.nameInput.text
            if (text != null) {
                val contains = text.toString().contains(".")
                if (contains) {
                    // For "a.b.txt", lastIndexOf gives 3 and the field becomes ".txt". A null
                    // Editable leaves the field unchanged.
                    val name = text.subSequence(text.lastIndexOf("."), text.length).toString()
                    binding.nameInput.setText(name)
                } else {
                    binding.nameInput.setText("")
                }
            }
        }

        binding.cancelButton.setOnClickListener {
            val input = binding.nameInput.text.toString()
            if (input.isEmpty()) {
                // If peek() returns null, no toast is shown, but the early return below still
                // happens.
                ActivityStack.peek()?.let { activity -> activity.runOnUiThread {
                    ToastCenter.show(
                        activity,
                        2131886358
                    )
                }}
                return@setOnClickListener
            }
    
            // 处理 M3U8 逻辑
            if (progress.extra1 == "m3u8") {
                // M3U8 任务只更新数据库，不重命名本地文件
                progress.fileName = input
            } else {
                // 普通文件任务：执行重命名
                val newFile = File(progress.folder + File.separator + input)
        
                // An existing target aborts before the old file is touched. cancelListener fires,
                // but dismiss() is not called.
                if (newFile.exists()) {
                    ActivityStack.peek()?.let { activity -> activity.runOnUiThread {
                        ToastCenter.show(
                            activity,
                            2131886359
                        )
                    }}
                    cancelListener?.onCancel()
                    return@setOnClickListener
                }

                val oldFile = File(progress.filePath)
                // A missing old file counts as success, so only the record's path and name change.
                // A false result from renameTo maps to Placeholder.
                val renameResult = if (oldFile.exists()) {
                    if (oldFile.renameTo(newFile)) Success(Unit) else Placeholder
                } else {
                    Success(Unit)
                }
        
                // At this point progress has not been modified. The popup stays open, so the user
                // can try another name.
                if (renameResult is Placeholder) {
                     ActivityStack.peek()?.let { activity -> activity.runOnUiThread {
                        ToastCenter.show(
                            activity,
                            2131886360
                        )
                    }}
                    cancelListener?.onCancel()
                    return@setOnClickListener
                }
                
                // The record takes the new path and name only after a successful rename, or when
                // there was no file to move.
                progress.filePath = newFile.absolutePath
                progress.fileName = newFile.name
            }

            // 统一保存数据库
            if (DownloadManager.getInstance().update(progress)) {
                ActivityStack.peek()?.let { activity -> activity.runOnUiThread {
                    ToastCenter.show(
                        activity,
                        2131886361
                    )
                }}
                // Only a successful database update reaches the confirm listener and dismiss().
                confirmListener?.onConfirm()
                dismiss()
            } else {
                ActivityStack.peek()?.let { activity -> activity.runOnUiThread {
                    ToastCenter.show(
                        activity,
                        2131886360
                    )
                }}
                cancelListener?.onCancel()
            }
        }

        // This handler only fires cancelListener and closes the popup. It never touches progress
        // or the file.
        binding.confirmButton.setOnClickListener {
            cancelListener?.onCancel()
            dismiss()
        }
    }
}
