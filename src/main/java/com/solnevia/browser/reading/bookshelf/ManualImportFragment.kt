/*
 * Lets the user browse external storage one folder at a time, pick .epub and .txt files, and pass
 * the selection to the parent ImportFragment. Navigation pushes or pops directories on
 * model.pathStack and then calls refreshAll. refreshAll rebuilds the breadcrumb labels, rescans
 * the top directory on the IO dispatcher and updates the select-all and import buttons. The
 * adapters were given the view model's lists, so those lists are changed in place and the adapters
 * are then notified. The public entry points return early unless the fragment is added and its
 * view is ready.
 */
package com.solnevia.browser.reading.bookshelf

import android.annotation.SuppressLint
import android.os.Environment
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.databinding.FragmentManualImportBinding
import com.solnevia.browser.parcelable.ScanFile
import com.solnevia.browser.widgets.recyclerview.WrapLinearLayoutManager
import com.tencent.mmkv.MMKV
import java.io.File
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ManualImportFragment 手动导入 Fragment
 *
 * 负责文件浏览器 UI，导入操作通过父 Fragment ImportFragment 完成。
 */
class ManualImportFragment : BaseFragment<FragmentManualImportBinding>(
	R.layout.fragment_manual_import
) {

	/**
	 * Assigned in initViews; reading it earlier throws IllegalStateException because of
	 * Delegates.notNull.
	 */
	private var adapter: ManualImportAdapter by Delegates.notNull()
	private var pathAdapter: PathAdapter by Delegates.notNull()
	/**
	 * The scan in progress; it is cancelled before each new scan so a slower, older result cannot
	 * fill the list for a newer directory.
	 */
	private var scanJob: Job? = null

	/**
	 * The cast throws ClassCastException if this fragment is hosted by anything other than
	 * ImportFragment.
	 */
	private val importParent by lazy { parentFragment as ImportFragment }
	private val model by viewModels<ManualImportFragmentModel>()

	/**
	 * Example: stack [/storage/emulated/0, /storage/emulated/0/Books] gives labels
	 * [innerStoragePath text, "Books"].
	 */
	private fun rebuildPathList() {
		model.pathLabels.clear()
		// Stack iterates from the bottom, so index 0 is the storage root pushed in onBooksLoaded.
		val allPath = model.pathStack.toMutableList()
		allPath.forEachIndexed { index, value ->
			if (index == 0) {
				model.pathLabels.add(getString(R.string.innerStoragePath))
			} else {
				// substringAfter 取得当前路径相对于前一个父路径新增的部分（即文件夹名称）
				model.pathLabels.add(value.substringAfter(allPath[index - 1]).removePrefix("/"))
			}
		}
		// pathAdapter was given model.pathLabels, which was refilled in place, so it must be told
		// to redraw.
		pathAdapter.notifyDataSetChanged()
	}

	@SuppressLint("SetTextI18n")
	private fun refreshButtons() {
		binding.subtitleText.text = if (adapter.isAllSelected()) getString(R.string.cancelAll)
		else getString(R.string.selectAll)
		val size = adapter.getSelectedFiles().size
		// With 3 files selected the button reads importAction followed by "(3)"; with none it
		// shows the bare label.
		binding.titleText.text = if (size == 0) getString(R.string.importAction)
		else "%s(%d)".format(getString(R.string.importAction), size)
		val enable = if (adapter.getSelectedFiles().isNotEmpty()) 1f else 0.5f
		// Import is disabled and drawn at half opacity while nothing is selected.
		binding.titleText.isEnabled = adapter.getSelectedFiles().isNotEmpty()
		binding.titleText.alpha = enable
	}

	private fun onBooksLoaded(books: List<Book>) {
		adapter.getExistingPaths().clear()
		// Already imported book paths are handed to the adapter; navigation is then reset to the
		// external storage root.
		books.forEach { adapter.getExistingPaths().add(it.path) }
		model.pathStack.clear()
		model.pathStack.push(Environment.getExternalStorageDirectory().path)
		refreshAll()
	}

	private fun onFileClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
		// Guards against a click that arrives after a new scan has cleared or shrunk
		// model.scanFiles.
		if (position in 0 until model.scanFiles.size) {
			val scanFile = model.scanFiles[position]
			// Type 0 is a folder and 1 is a file, as assigned in scanDirectory.
			when (scanFile.type) {
				0 -> {
					// 进入文件夹
					model.pathStack.push(scanFile.path)
					refreshAll()
				}

				1 -> {
					// 切换选择状态
					this.adapter.toggleSelection(position, scanFile)
					refreshButtons()
				}
			}
		}
	}

	private fun onPathClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
		if (view.id == R.id.path_text) {
			// 返回到指定路径
			var n = model.pathLabels.lastIndex - position
			if (n > 0) {
				while (n > 0) {
					n--
					model.pathStack.pop()
				}
				refreshAll()
			}
		}
	}

	private fun onClearClicked(view: View) {
		adapter.toggleSelectAll()
		refreshButtons()
	}

	private fun onConfirmClicked(view: View) {
		importParent.importFiles(adapter.getSelectedFiles())
	}

	private fun refreshAll() {
		// Buttons are refreshed after the scan starts, so they reflect the selection before the
		// new results arrive.
		rebuildPathList()
		scanDirectory()
		refreshButtons()
	}

	/**
	 * 扫描当前路径下的文件和文件夹
	 */
	private fun scanDirectory() {
		val path = model.pathStack.peek() ?: return
		val f = File(path)
		if (!f.exists() && !f.isDirectory) return
		// The old listing is cleared at once so it does not stay on screen while the new scan
		// runs.
		model.scanFiles.clear()
		adapter.clear()
		adapter.notifyDataSetChanged()
		scanJob?.cancel()
		// Launched in the view lifecycle scope, so the scan is cancelled when the view is
		// destroyed.
		scanJob = viewLifecycleOwner.lifecycleScope.launch {
			val scanFiles = withContext(Dispatchers.IO) {
				val scanFiles = ArrayList<ScanFile>()
				val files =
					ArrayList<File>()
				try {
					// listFiles returns null for an unreadable folder. Only non-hidden folders and
					// names ending in .epub or .txt are kept, and the match is case-sensitive.
					f.listFiles()?.forEach { sub ->
						if (!sub.isHidden) {
							if (sub.isDirectory) {
								files.add(sub)
							} else if (sub.name.endsWith(".epub") || sub.name.endsWith(".txt")) {
								files.add(sub)
							}
						}
					}
				} catch (e: Exception) {
					e.toString()
				}
				files.forEach { sub ->
					val type = if (sub.isDirectory) 0 else 1
					// For a folder, child counts its non-hidden subfolders plus the .epub and .txt
					// files directly inside it.
					var count = 0
					// 若是文件夹,统计其中子文件夹及epub、txt的数量
					if (sub.isDirectory) {
						try {
							sub.listFiles()?.forEach { s ->
								if (!s.isHidden) {
									if (s.isDirectory) count++
									else if (s.name.endsWith(".epub") || s.name.endsWith(".txt")) ++count
								}
							}
						} catch (e: Exception) {
							e.toString()
						}
					}
					// 把sub的信息,放到一个ScanFile对象中,在点击事件中使用
					val scanResult = ScanFile(
						type = type,
						child = count,
						name = sub.name,
						path = sub.path,
						size = sub.length(),
						dateModified = sub.lastModified(),
						extension = sub.extension
					)
					scanFiles.add(scanResult)
				}
				if (scanFiles.size > 1) {
					// sortBy is stable, so folders (type 0) come before files (type 1) and each
					// group keeps the order listFiles returned.
					scanFiles.sortBy { it.type }
				}
				scanFiles
			}

			// 检查 Fragment 是否仍然附加到 Activity 且未被 detached
			if (!isAdded || isDetached || !isViewReady) return@launch

			model.scanFiles.clear()
			model.scanFiles.addAll(scanFiles)
			adapter.getSelectableFiles().clear()
			// Only files go into the selectable set; folders are never selectable.
			adapter.getSelectableFiles().addAll(scanFiles.filter { it.type == 1 })
			adapter.notifyDataSetChanged()
		}
	}

	private fun loadBooks() {
		// observeOnce is used because the book list only needs to be read once per load.
		model.getBooksOfCurrentUser().observeOnce(this) {
			onBooksLoaded(it)
		}
	}

	/**
	 * 把父布局中已经导入的书再检查一遍
	 */
	fun reloadBooks() {
		if (!isAdded || isDetached || !isViewReady) return
		loadBooks()
	}

	/**
	 * 把新导入的文件加入已导入路径并刷新
	 */
	fun addScannedFiles(files: List<ScanFile>) {
		if (!isAdded || isDetached || !isViewReady) return
		// Adds newly imported paths without duplicates, then rescans so those entries show as
		// existing.
		for (file in files) {
			if (!adapter.getExistingPaths().contains(file.path)) {
				adapter.getExistingPaths().add(file.path)
			}
		}
		refreshAll()
	}

	override val darkMode: Int @SuppressLint("CommitPrefEdits") get() {
		val mmkv = MMKV.defaultMMKV()
		// The default of 1 means dark mode is on when the key has never been stored.
		return mmkv.getInt("reading_dark_mode", 1)
	}

	override fun initViews() {
		// Both adapters read the view model's lists directly, which is why scans and label
		// rebuilds notify them after changing those lists.
		adapter = ManualImportAdapter(model.scanFiles, isDarkMode)
		binding.firstList.layoutManager = WrapLinearLayoutManager(requireContext())
		binding.firstList.adapter = adapter
		adapter.setOnItemClickListener { adapter, view, position ->
			onFileClicked(adapter, view, position)
		}
		pathAdapter = PathAdapter(model.pathLabels, isDarkMode)
		binding.secondList.layoutManager = WrapLinearLayoutManager(
			requireContext(),
			LinearLayoutManager.HORIZONTAL,
			false
		)
		binding.secondList.adapter = pathAdapter
		// Only taps on the path_text child of a breadcrumb reach onPathClicked.
		pathAdapter.addChildClickViewIds(R.id.path_text)
		pathAdapter.setOnItemChildClickListener { adapter, view, position ->
			onPathClicked(adapter,view,position)
		}
		binding.subtitleText.setOnClickListener { onClearClicked(it) }
		binding.titleText.setOnClickListener { onConfirmClicked(it) }
		refreshButtons()
	}

	override val isDarkMode: Boolean get() = darkMode == 1

	/**
	 * 返回上一级目录
	 * @return true 已在非根目录已处理返回事件, false:需由父布局处理返回事件
	 */
	fun onBackPressed(): Boolean {
		if (!isAdded || isDetached || !isViewReady) return false
		// At the root, back is left to the parent; otherwise one level is popped and true is
		// returned.
		if (model.pathStack.size == 1) return false
		model.pathStack.pop()
		refreshAll()
		return true
	}

	override fun createBinding(view: View) = FragmentManualImportBinding.bind(view)

	@SuppressLint("NotifyDataSetChanged")
	fun applyTheme(darkMode: Boolean) {
		if (!isAdded || isDetached || !isViewReady) return
		val normalTextColor = ResourcesCompat.getColor(
			resources, if (darkMode) R.color.primaryWhite else R.color.primaryBlack, null
		)
		val normalBgColor = ResourcesCompat.getColor(
			resources, if (darkMode) R.color.colorFontDark else R.color.colorFontLight, null
		)
		val normalFormBtn = if (darkMode) R.drawable.selector_blue_item
		else R.drawable.selector_blue_item_dark

		binding.formLayout.setBackgroundColor(normalBgColor)
		binding.subtitleText.setBackgroundResource(normalFormBtn)
		binding.subtitleText.setTextColor(normalTextColor)
		binding.titleText.setBackgroundResource(normalFormBtn)
		binding.titleText.setTextColor(normalTextColor)

		val secondListColor = ResourcesCompat.getColor(
			resources, if (darkMode) R.color.colorFontDark else R.color.colorFontLight, null
		)
		binding.secondList.setBackgroundColor(secondListColor)

		// Both adapters receive the new theme flag and are fully redrawn.
		pathAdapter.setDarkMode(darkMode)
		pathAdapter.notifyDataSetChanged()
		adapter.setDarkMode(darkMode)
		adapter.notifyDataSetChanged()
	}
}
