/*
 * Runs the automatic book import page. The scan button starts a FileScanner, and its callbacks
 * fill the view model's scannedFiles. When the scan ends, completed txt and epub downloads are
 * merged in, then the list is sorted and shown. The adapter is built on that same list, so each
 * change is followed by notifyDataSetChanged. Four views are swapped by visibility:
 * relativeLayoutFourth before a scan, layoutThird while scanning, relativeLayoutSecond when
 * nothing was found and relativeLayoutThird for results. Most entry points return early unless the
 * fragment is added, attached and has its view ready, because scanner and download callbacks can
 * come after the view is gone.
 */
package com.solnevia.browser.reading.bookshelf

import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.databinding.FragmentAutoImportBinding
import com.solnevia.browser.download.DownloadController
import com.solnevia.browser.parcelable.ScanFile
import com.solnevia.browser.widgets.recyclerview.WrapLinearLayoutManager
import com.tencent.mmkv.MMKV
import app.download.DownloadStatus
import app.util3.ToastUtils
import app.util3.UrlUtils
import java.io.File
import kotlin.properties.Delegates

class AutoImportFragment : BaseFragment<FragmentAutoImportBinding>(R.layout.fragment_auto_import), FileScanner.ScanCallback {
    /**
     * Assigned in initViews. Any read before that throws IllegalStateException.
     */
    private var adapter: AutoImportAdapter by Delegates.notNull()

    private val viewModel: AutoImportFragmentModel by viewModels()

    /**
     * Lazy, so the cast runs only on first use. It throws ClassCastException if the parent is not
     * an ImportFragment.
     */
    private val importFragment: ImportFragment by lazy { parentFragment as ImportFragment }
    override val darkMode: Int
        get() = MMKV.defaultMMKV().getInt("reading_dark_mode", 1)

    override fun createBinding(view: View): FragmentAutoImportBinding {
        return FragmentAutoImportBinding.bind(view)
    }

    override fun initViews() {
        // Receives the view model's list, which this fragment later adds to, clears and sorts
        // before notifying the adapter.
        adapter = AutoImportAdapter(viewModel.scannedFiles, isDarkMode)
        binding.recyclerView.layoutManager = WrapLinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        adapter.setOnItemClickListener { _, _, pos ->
            if (pos < 0 || pos >= viewModel.scannedFiles.size) {
                return@setOnItemClickListener
            }

            adapter.check(pos, viewModel.scannedFiles[pos])
            updateButtons()
        }

        binding.button.setOnClickListener {
            binding.relativeLayoutFourth.visibility = View.GONE
            binding.layoutThird.visibility = View.VISIBLE
            // startScan ignores the click if a scan is already running.
            startScan()
        }

        binding.textViewFourth.setOnClickListener {
            adapter.let {
                it.checkAll()
                updateButtons()
            }
        }
        binding.textViewSecond.setOnClickListener {
            importFragment.importFiles(adapter.selectedFile)
        }

        // Deferred to the view's message queue. initList checks isViewAttached again because the
        // view may be gone by then.
        binding.recyclerView.post {
            initList()
        }
    }

    override val isDarkMode: Boolean
        get() = darkMode == 1

    override fun onFileFound(f: ScanFile) {
        if (!isAdded || isDetached || !isViewReady) {
            return
        }

        f.name
        f.path
        // Only stored here. The adapter is not notified until updateListState runs after the scan.
        viewModel.scannedFiles.add(f)
    }

    override fun onScanStarted() {
    }

    override fun onDestroyView() {
        // Cancels the scanner before the view is torn down, because the view model and its scanner
        // outlive the view.
        stopScan()
        super.onDestroyView()
    }

    val isScanning: Boolean
        get() = isAdded && !isDetached && isViewReady && viewModel.isScanning

    override fun onScanFinished() {
        if (!isAdded || isDetached || !isViewReady) {
            return
        }

        viewModel.isScanning = false
        // View.post runs requestDownloadStatus on the main thread, whichever thread delivered
        // onScanFinished.
        binding.layoutThird.post { requestDownloadStatus() }
    }

    private fun startScan() {
        if (viewModel.isScanning) {
            return
        }

        viewModel.isScanning = true
        // Old results are cleared before the new scanner starts, so two scans never mix.
        viewModel.scannedFiles.clear()
        val scanner = FileScanner(this)
        scanner.start()
        // Kept so stopScan and resetScan can cancel it later.
        viewModel.scanner = scanner
    }

    private fun stopScan() {
        viewModel.scanner?.cancel()
        viewModel.isScanning = false
    }

    private fun initList() {
        if (!isViewAttached()) {
            return
        }

        // hideFile is filled in this callback, which may arrive after the notify below.
        viewModel.getBooksOfCurrentUser().observeOnce(this) {
            replaceBookPaths(it)
        }

        adapter.selectedFile.clear()
        adapter.notifyDataSetChanged()
        updateButtons()
    }

    private fun replaceBookPaths(books: List<Book>) {
        adapter.hideFile.clear()
        for (book in books) {
            adapter.hideFile.add(book.path)
        }
    }

    /**
     * Returns the page to its pre-scan state: cancels the scanner, reloads hideFile, clears
     * results and selection, and shows relativeLayoutFourth again.
     */
    fun resetScan() {
        if (!isAdded || isDetached || !isViewReady) {
            return
        }

        viewModel.scanner?.cancel()
        viewModel.isScanning = false
        viewModel.getBooksOfCurrentUser().observeOnce(this) {
            replaceBookPaths(it)
        }
        viewModel.scannedFiles.clear()
        adapter.selectedFile.clear()
        adapter.notifyDataSetChanged()
        updateButtons()
        binding.relativeLayoutThird.visibility = View.GONE
        binding.relativeLayoutSecond.visibility = View.GONE
        binding.layoutThird.visibility = View.GONE
        binding.relativeLayoutFourth.visibility = View.VISIBLE
    }

    private fun updateButtons() {
        binding.textViewFourth.text =
            if (adapter.isAllChecked()) {
                getString(R.string.select_all_cancel)
            } else {
                getString(R.string.select_all)
            }

        binding.textViewSecond.text = if (adapter.selectedFile.isEmpty()) {
            getString(R.string.import_)
        } else {
            // With 3 files selected, the label becomes the import string followed by "(3)".
            String.format("%s(%d)", getString(R.string.import_), adapter.selectedFile.size)
        }

        binding.textViewSecond.isEnabled = adapter.selectedFile.isNotEmpty()
        // The import button is dimmed to half opacity while it is disabled.
        binding.textViewSecond.alpha =
            if (adapter.selectedFile.isNotEmpty()) {
                1.0f
            } else {
                0.5f
            }
    }

    private fun requestDownloadStatus() {
        if (!isAdded || isDetached || !isViewReady) {
            return
        }

        // Paths already found by the scan, used to skip downloads that are the same file.
        val lxPaths: MutableList<String?> = mutableListOf()
        for (file in viewModel.scannedFiles) {
            lxPaths.add(file.path)
        }

        DownloadController.getInstance()
            .getByStatus(DownloadStatus.COMPLETED) {
                for (info in it) {
                    val ext = UrlUtils.getFileExtension(info.file)
                    // The extension must equal "txt" or "epub" exactly.
                    if (ext == "txt" || ext == "epub") {
                        if (!lxPaths.contains(info.file)) {
                            val file = File(info.file)
                            // Size and modification time are read from the file on disk when the
                            // entry is created.
                            viewModel.scannedFiles.add(
                                ScanFile(
                                    1,
                                    0,
                                    file.name,
                                    file.path,
                                    file.length(),
                                    file.lastModified(),
                                    file.extension
                                )
                            )
                        }
                    }
                }

                ToastUtils.showToastResource(
                    this@AutoImportFragment,
                    R.string.flag_background_task_done
                )

                // Sorts the merged list and switches to the result or empty layout.
                updateListState()
            }
    }

    fun addScannedFiles(files: List<ScanFile>) {
        if (!isAdded || isDetached || !isViewReady) {
            return
        }

        for (file in files) {
            // Adds each path only once, so repeated calls do not duplicate entries in hideFile.
            if (!adapter.hideFile.contains(file.path)) {
                adapter.hideFile.add(file.path)
            }
        }

        // The selection is cleared and the buttons and list are redrawn.
        adapter.selectedFile.clear()
        updateButtons()
        updateListState()
    }

    private fun updateListState() {
        if (!isAdded || isDetached || !isViewReady) {
            return
        }

        binding.layoutThird.visibility = View.GONE
        // An empty list shows relativeLayoutSecond. This branch does not hide relativeLayoutThird.
        if (viewModel.scannedFiles.isEmpty()) {
            binding.relativeLayoutSecond.visibility = View.VISIBLE
        } else {
            binding.relativeLayoutSecond.visibility = View.GONE
            binding.relativeLayoutThird.visibility = View.VISIBLE
            viewModel.scannedFiles.let {
                if (it.size > 1) {
                    // Sorts in place by name. Lists of 0 or 1 items are left as they are.
                    it.sortBy { chapter -> chapter.name }
                }
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Uses the darkMode argument rather than the stored isDarkMode, and passes it on to the
     * adapter.
     */
    fun applyTheme(darkMode: Boolean) {
        if (!isAdded || isDetached || !isViewReady) {
            return
        }

        val text1 = ResourcesCompat.getColor(resources, if (darkMode) R.color.colorPrimaryDark else R.color.colorPrimary, null)
        val text2 = ResourcesCompat.getColor(resources, if (darkMode) R.color.textLight else R.color.textNormal, null)
        val text3 = ResourcesCompat.getColor(resources, if (darkMode) R.color.textAssistLight else R.color.textAssistNormal, null)
        val bg1 = ResourcesCompat.getColor(resources, if (darkMode) 2131099722 else 2131099721, null)
        val drawableBg = if (darkMode) R.drawable.btn_selector_radius2_dark else R.drawable.btn_selector_radius2

        binding.imageViewSecond.setImageResource(if (darkMode) R.drawable.ic_folder_dark else R.drawable.ic_folder)
        binding.textViewFifth.setTextColor(text2)
        binding.textViewThird.setTextColor(text3)
        binding.imageViewFirst.setImageResource(if (darkMode) R.drawable.ic_folder_dark else R.drawable.ic_folder)
        binding.textViewFirst.setTextColor(text2)
        binding.layoutFirst.setBackgroundColor(bg1)
        binding.textViewFourth.setBackgroundResource(drawableBg)
        binding.textViewFourth.setTextColor(text1)
        binding.textViewSecond.setBackgroundResource(drawableBg)
        binding.textViewSecond.setTextColor(text1)

        adapter.setDarkMode(darkMode)
        adapter.notifyDataSetChanged()
    }
}
