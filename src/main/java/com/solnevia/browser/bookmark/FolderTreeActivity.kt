/*
 * Lets the user pick a bookmark or collect folder from an indented list and returns the choice to
 * the caller as a SelectFolderExtra result. setupToolbar copies the launching Intent's extras into
 * FolderTreeActivityModel, wires the adapter, then loads rows from the view model. The load
 * callback drops excluded entries, turns the rest into Folder objects, orders them with buildTree
 * and refills folderList in place. folderList is the same list handed to FolderTreeAdapter, so the
 * click handler can index it directly and notifyDataSetChanged shows the refill.
 */
package com.solnevia.browser.bookmark

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.bookmark.viewmodel.FolderTreeActivityModel
import com.solnevia.browser.databinding.ActivityBookmarkFolderTreeBinding
import com.solnevia.browser.parcelable.Folder
import com.solnevia.browser.parcelable.SelectFolderExtra
import app.util3.DensityUtils
import app.util2.ScreenUtils

class FolderTreeActivity : BaseActivity() {

    /**
     * Shared with the adapter below; it is cleared and refilled rather than replaced, so the
     * adapter keeps reading the same list.
     */
    private val folderList by lazy { mutableListOf<Folder>() }

    private val adapter by lazy { FolderTreeAdapter(folderList) }

    private val viewModel: FolderTreeActivityModel by viewModels()

    private lateinit var binding: ActivityBookmarkFolderTreeBinding

    // Links each folder to its parent and children, then flattens the tree depth-first from the roots.
    private fun buildTree(list: List<Folder>): List<Folder> {
        // With zero or one entry the input comes back unchanged, with no linking and no isRoot
        // filtering.
        if (list.size < 2) return list
        // i runs one ahead of the outer index, so the inner loop sees only later entries and each
        // pair is compared once; both directions are tested because a parent may come after its
        // child. For [C(self 3, father 2), B(self 2, father 1)], fa=C finds B.self == C.father, so
        // C goes into B.children.
        var i = 0
        for (fa in list) {
            i++
            for (ch in i until list.size) {
                val child = list[ch]
                if (child.father == fa.self) {
                    fa.children.add(child)
                    child.parent = fa
                } else if (child.self == fa.father) {
                    child.children.add(fa)
                    fa.parent = child
                }
            }

        }

        // Only entries whose isRoot is true start a walk, so a folder that is not a descendant of
        // one of them is left out of the result.
        val temp = mutableListOf<Folder>()
        for (folder in list) {
            if (folder.isRoot) {
                temp.add(folder)
            }
        }

        val dest = mutableListOf<Folder>()

        for (folder in temp) {
            addNodeRecursive(dest, folder)
        }

        return dest

    }

    /**
     * Pre-order walk: each folder is added before its descendants, so every subtree forms a
     * contiguous run right after its root.
     */
    private fun addNodeRecursive(dest: MutableList<Folder>, src: Folder) {
        dest.add(src)
        if (!src.isLeaf) {
            for (child in src.children) {
                addNodeRecursive(dest, child)
            }
        }
    }

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityBookmarkFolderTreeBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)

        val height = ScreenUtils.getStatusBarHeight(this)
        // The divider takes the status bar height only when the bar is taller than 20 dp;
        // otherwise the layout's own height stays.
        if (height > DensityUtils.dp2px(this, 20f)) {
            val lp = binding.bottomDivider.layoutParams
            lp.height = height
            binding.bottomDivider.layoutParams = lp
        }

        binding.vDarkMask.visibility = if (isDarkMode()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Extras are read before the list loads because isEditing picks the data source, and
        // viewModel.folders and currentFolder drive the filtering and the initial check mark
        // below.
        intent.getStringExtra("action")?.let {
            viewModel.mode = it
        }

        intent.getStringExtra("type")?.let {
            if (it == "bookmark") {
                viewModel.isEditing = true
            }
        }

        // These entries are later matched by level, father and self, not by id.
        val excludes: ArrayList<Folder>? = intent.getParcelableArrayListExtra("exclude")
        excludes?.let {
            for (exclude in it) {
                viewModel.folders.add(exclude)
            }
        }

        val folder: Folder? = intent.getParcelableExtra("folder")
        folder?.let {
            viewModel.currentFolder = it
        }

        binding.toolbar.tvTitle.text = getString(R.string.select_folder)

        binding.toolbar.btnBack.setOnClickListener {
            // Backing out returns the unchanged currentFolder with an empty list under
            // RESULT_CANCELED.
            val extra = SelectFolderExtra(arrayListOf(), viewModel.currentFolder)
            val i = Intent().apply {
                putExtra("extra", extra)
            }
            setResult(RESULT_CANCELED, i)
            finish()
        }

        adapter.run {
            val v = layoutInflater.inflate(R.layout.cell_folder_header, null)
            addHeaderView(v)

            setOnItemClickListener { _, _, position ->
                val folder1 = folderList[position]
                // Only the five stored fields are copied into a new Folder; the parent and
                // children links set by buildTree are not passed to it.
                val extra = SelectFolderExtra(
                    arrayListOf(),
                    Folder(folder1.id, folder1.level, folder1.father, folder1.self, folder1.title)
                )
                val i = Intent().apply {
                    putExtra("extra", extra)
                }
                setResult(RESULT_OK, i)
                finish()
            }
        }

        binding.folderList.layoutManager = LinearLayoutManager(this)
        binding.folderList.adapter = adapter

        // Both branches run the same filter, build and refill steps and differ only in reading
        // bookmarks or collects, so the two must be edited together to stay alike.
        if (viewModel.isEditing) {
            viewModel.getBookmarks(getCurrentUserId()).observeOnce(this) {
                val folders = mutableListOf<Folder>()
                for (bookmark in it) {
                    var exclude = false
                    for (folder1 in viewModel.folders) {
                        if (folder1.level == bookmark.level && folder1.father == bookmark.father && folder1.self == bookmark.self) {
                            exclude = true
                        }
                    }

                    if (exclude) {
                        continue
                    }

                    val folder = Folder(bookmark.id, bookmark.level, bookmark.father, bookmark.self, bookmark.title)

                    folders.add(folder)
                }

                val tree = buildTree(folders)

                folderList.clear()
                folderList.addAll(tree)

                // selectedId must be set before notifyDataSetChanged, because setSelectedId itself
                // does not refresh any row.
                adapter.setSelectedId(viewModel.currentFolder.id)
                adapter.notifyDataSetChanged()
            }
        } else {
            viewModel.getCollects(getCurrentUserId()).observeOnce(this) {
                val folders = mutableListOf<Folder>()
                for (collect in it) {
                    var exclude = false
                    for (folder1 in viewModel.folders) {
                        if (folder1.level == collect.level && folder1.father == collect.father && folder1.self == collect.self) {
                            exclude = true
                        }
                    }

                    if (exclude) {
                        continue
                    }

                    val folder = Folder(collect.id, collect.level, collect.father, collect.self, collect.title)
                    folders.add(folder)
                }

                val tree = buildTree(folders)

                folderList.clear()
                folderList.addAll(tree)

                adapter.setSelectedId(viewModel.currentFolder.id)
                adapter.notifyDataSetChanged()
            }
        }

    }

}
